/*
 * Passes info-level messages straight to android.util.Log.
 */
package com.norvevik.webapp.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LoggerUtil {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
