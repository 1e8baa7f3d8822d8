/*
 * Stand-in for the TalkingData analytics agent TCAgent: it sends nothing anywhere and only keeps the
 * page (activity) that is currently shown.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public class TCAgent {

	private static String currentPage;

	public static void init(Context context) {
	}

	public static void onResume(Activity activity) {
		currentPage = activity.getClass().getName();
	}

	public static void onPause(Activity activity) {
		currentPage = null;
	}
}
