/*
 * Reads and writes typed values in one private SharedPreferences file. Every save opens an editor,
 * sets one key and commits.
 */
package com.norvevik.webapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具. Every value lives in the one preferences file PREF_NAME, which
 * PrefUtils uses too.
 */
public class SharedprefUtil {

	public static final String PREF_NAME = "webapp_shared_pref";

	private static SharedPreferences getPref(Context context) {
		// Within a process, getSharedPreferences returns the same cached instance for the same
		// name, so calling it on every access does not re-read the file.
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String get(Context context, String key, String defValue) {
		// defValue is returned when the key is missing. A key stored with another type throws
		// ClassCastException.
		return getPref(context).getString(key, defValue);
	}

	public static void save(Context context, String key, String value) {
		// commit writes to disk before it returns, so the next get reads the new value. It blocks
		// the calling thread while it writes.
		getPref(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return getPref(context).getInt(key, defValue);
	}

	public static void saveInt(Context context, String key, int value) {
		getPref(context).edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPref(context).getBoolean(key, defValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		getPref(context).edit().putBoolean(key, value).commit();
	}

	public static void remove(Context context, String key) {
		// Removing a key that is not there changes nothing.
		getPref(context).edit().remove(key).commit();
	}
}
