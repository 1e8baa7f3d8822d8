/*
 * Gives one entry point for inflating layouts, so the optional app font is applied the same way
 * everywhere.
 */
package com.norvevik.webapp.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.norvevik.webapp.AppCommon;

/**
 * 布局加载：inflates with the given context (views such as BaseWebView need their Activity) and,
 * when AppCommon.applyFont is set, applies the app font to every TextView of the layout.
 */
public class LayoutInflaterUtil {

	public static View inflate(Context context, int layoutId) {
		// With a null root, the layout's own layout_width and layout_height are not applied.
		// Callers size the view themselves, as the PopupWindows here do with MATCH_PARENT.
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		if (AppCommon.applyFont) {
			FontUtil.applyFont(context, view);
		}
		return view;
	}
}
