/*
 * Builds pinyin strings one character at a time from HanziUtil.toPinyin.
 */
package com.norvevik.webapp.util;

/**
 * 拼音工具: Chinese characters become their pinyin, every other character is kept in lower case.
 */
public class PinYinUtil {

	/**
	 * 全拼，如 "张三" gives "zhangsan".
	 */
	public static String getPinYin(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String pinyin = HanziUtil.toPinyin(c);
			// Mixed text works: "张A1" gives "zhanga1".
			sb.append(pinyin != null ? pinyin : String.valueOf(Character.toLowerCase(c)));
		}
		return sb.toString();
	}

	/**
	 * 首字母，如 "张三" gives "zs" and "Tom" gives "tom"; never empty for a non-empty text.
	 */
	public static String getPinYinHeadChar(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String pinyin = HanziUtil.toPinyin(c);
			// Takes the first letter of each reading, so the result has exactly one character per
			// char of the input. An empty text gives "".
			sb.append(pinyin != null ? pinyin.charAt(0) : Character.toLowerCase(c));
		}
		return sb.toString();
	}
}
