/*
 * Debug-only file logging: appends text to a file in AppCommon.APP_CACHE_DIRECTORY, creating the
 * folder first.
 */
package com.norvevik.webapp.util;

import com.norvevik.webapp.AppCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 文件工具
 */
public class IOUtils {

	/**
	 * 记录测试信息: in a debug build, appends the text to the named file in the app cache folder.
	 * A failed write is only printed.
	 */
	public static void writeTestInfo(String fileName, String text) {
		// Release builds write nothing.
		if (!AppCommon.DEBUG) {
			return;
		}
		try {
			File dir = new File(AppCommon.APP_CACHE_DIRECTORY);
			dir.mkdirs();
			// Passing true opens the file in append mode, so repeated calls add to the same file.
			// No line break is inserted between calls.
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName), true), "UTF-8");
			try {
				writer.write(text);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
