/*
 * A string-only front for SharedprefUtil. Every call is passed on with the same key, so both
 * classes see one set of values.
 */
package com.norvevik.webapp.util;

import android.content.Context;

/**
 * SharedPreferences 读写工具, the same file as SharedprefUtil (a value written through one is read
 * through the other).
 */
public class PrefUtils {

	public static String getString(Context context, String key, String defValue) {
		return SharedprefUtil.get(context, key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		SharedprefUtil.save(context, key, value);
	}

	public static void remove(Context context, String key) {
		SharedprefUtil.remove(context, key);
	}
}
