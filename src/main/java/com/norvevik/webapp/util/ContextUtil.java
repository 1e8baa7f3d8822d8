/*
 * Holds one Context in a static field: each init call overwrites it, and getContext returns the
 * latest one, or null before any init.
 */
package com.norvevik.webapp.util;

import android.content.Context;

/**
 * 全局上下文：keeps the context last given to init, as given (the Application at start, then each
 * activity as it is created).
 */
public class ContextUtil {

	private static Context context;

	public static void init(Context ctx) {
		context = ctx;
	}

	public static Context getContext() {
		return context;
	}
}
