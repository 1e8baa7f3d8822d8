/*
 * Disables a view for a short time to block repeated taps.
 */
package com.norvevik.webapp.util;

import android.view.View;

/**
 * View 工具
 */
public class ViewUtils {

	/**
	 * 防止重复点击: the view is disabled for the given milliseconds.
	 */
	public static void preventViewMultipleClick(final View view, int millis) {
		view.setEnabled(false);
		// The view is enabled again on the UI thread after millis, for example 1000 for one
		// second. Calling this again in the meantime adds a second timer, and whichever fires
		// first enables the view.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(true);
			}
		}, millis);
	}
}
