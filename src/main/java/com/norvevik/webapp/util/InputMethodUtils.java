/*
 * Hides the soft keyboard of an Activity's window.
 */
package com.norvevik.webapp.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class InputMethodUtils {

	/**
	 * 隐藏软键盘 of the activity's window.
	 */
	public static void hide(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The cast requires the context to be an Activity. The decor view's token names the whole
		// window, so the keyboard closes whichever view has focus.
		imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
	}
}
