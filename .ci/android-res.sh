#!/bin/sh
# Build step (run by the pom): puts the classes of the AAR dependencies on the class paths, packs
# src/main/res with the resources of those AARs into target/resources.ap_ with aapt, and fails when
# a packaged id differs from the committed com.valmelor.xiaobao.R.
# Usage: android-res.sh <target dir> <framework-res.apk>
set -e
target=$(cd "$1" && pwd)
fwres=$2
base=$(pwd)

unpack() { # unpack <aar folder> <class folder> [aar folder to skip]
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ -n "$3" ] && [ -e "$3/$(basename "$aar")" ] && continue
    (cd "$2" && jar xf "$aar" classes.jar && if [ -f classes.jar ]; then jar xf classes.jar; rm classes.jar; fi)
  done
}
unpack "$target/aar-compile" "$target/classes"
unpack "$target/aar-test" "$target/test-classes" "$target/aar-compile"

res_dirs=""
packages=""
for aar in "$target"/aar-compile/*.aar; do
  [ -e "$aar" ] || continue
  dir="$target/aar-res/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar" AndroidManifest.xml res 2>/dev/null || true)
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
  case "$pkg" in androidx.*|"") continue ;; esac
  res_dirs="$res_dirs -S $dir/res"
  packages="${packages:+$packages:}$pkg"
done

gen="$target/generated-sources/r"
rm -rf "$gen"
mkdir -p "$gen"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $res_dirs \
  -I "$fwres" -F "$target/resources.ap_" -J "$gen" ${packages:+--extra-packages $packages}

# Every name in both R classes must carry the same number.
ids() {
  awk 'function num(v,  i, n) {
         if (v !~ /^0x/) return v + 0
         n = 0; v = tolower(substr(v, 3))
         for (i = 1; i <= length(v); i++) n = n * 16 + index("0123456789abcdef", substr(v, i, 1)) - 1
         return n
       }
       /class [a-z]+ *\{/ { match($0, /class [a-z]+/); type = substr($0, RSTART + 6, RLENGTH - 6) }
       /static final int [A-Za-z0-9_]+ *= *[-0-9a-fx]+;/ {
         match($0, /int [A-Za-z0-9_]+/); name = substr($0, RSTART + 4, RLENGTH - 4)
         match($0, /= *[-0-9a-fx]+;/); v = substr($0, RSTART, RLENGTH); gsub(/[= ;]/, "", v)
         printf "%s.%s %d\n", type, name, num(v)
       }' "$1" | sort
}
ids "$gen/com/valmelor/xiaobao/R.java" > "$target/r-packaged.txt"
ids "$base/src/main/java/com/valmelor/xiaobao/R.java" > "$target/r-committed.txt"
join "$target/r-packaged.txt" "$target/r-committed.txt" | awk '$2 != $3 { print "resource id differs from the committed R: " $1 " packaged " $2 ", committed " $3; bad = 1 } END { exit bad }'
rm -f "$gen/com/valmelor/xiaobao/R.java" "$gen/com/valmelor/xiaobao/Manifest.java"
