/*
 * Unpacks a zip from app assets or from a file path by handing the stream to one shared unZip,
 * which writes each entry under the destination folder. The stream is closed here in finally.
 */
package com.norvevik.webapp.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压工具: unpacks into the destination folder, creating the folders the entries need. An entry
 * whose path would leave the destination folder stops the unpacking with an IOException.
 */
public class ZipUtils {

	/**
	 * 解压 assets 中的 zip 包
	 */
	public static void unZipfromAssert(Context context, String assetName, String destDir) throws IOException {
		InputStream in = context.getAssets().open(assetName);
		try {
			unZip(in, destDir);
		} finally {
			in.close();
		}
	}

	/**
	 * 解压 SD 卡上的 zip 文件
	 */
	public static void unZipfromSdcard(String zipPath, String destDir) throws IOException {
		InputStream in = new FileInputStream(zipPath);
		try {
			unZip(in, destDir);
		} finally {
			in.close();
		}
	}

	private static void unZip(InputStream in, String destDir) throws IOException {
		File dest = new File(destDir);
		dest.mkdirs();
		// The canonical path resolves "..". The separator at the end makes "/data/out2/a" fail the
		// check against "/data/out/".
		String destPath = dest.getCanonicalPath() + File.separator;
		ZipInputStream zis = new ZipInputStream(in);
		byte[] buffer = new byte[8192];
		ZipEntry entry;
		while ((entry = zis.getNextEntry()) != null) {
			File file = new File(dest, entry.getName());
			// Example: the entry "../x.txt" resolves outside dest and stops the unpack. Files
			// already written before it stay.
			if (!file.getCanonicalPath().startsWith(destPath)) {
				throw new IOException("zip entry outside of the destination: " + entry.getName());
			}
			if (entry.isDirectory()) {
				file.mkdirs();
			} else {
				// Parent folders are created here too, because a zip may list a file without
				// listing its folder first.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					int len;
					// zis.read returns -1 at the end of the current entry, not at the end of the
					// whole archive.
					while ((len = zis.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
			}
			zis.closeEntry();
		}
	}
}
