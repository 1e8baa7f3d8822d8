/*
 * Converts dp to pixels and reads the screen size from the context's display metrics.
 */
package com.norvevik.webapp.util;

import android.content.Context;

/**
 * 尺寸单位工具
 */
public class UnitUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 50 dp at density 2.75 is 137.5
		// px, which gives 138.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
