/*
 * Applies one custom typeface from the app's assets to every TextView under a view, loading it
 * once and caching it in a static field.
 */
package com.norvevik.webapp.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontUtil {
	
	private static final String TAG = FontUtil.class.getSimpleName();
	private static final String fontNameLtxh = "font/ltxh.ttf";
	
	private static Typeface ltxhTypeface = null;

	/**
	 * Loaded on first use only; later calls reuse the same Typeface whatever context they pass.
	 */
	public static Typeface getTypeface(Context context) {
		
		if (ltxhTypeface == null) {
			ltxhTypeface = Typeface.createFromAsset(context.getAssets(), fontNameLtxh);
		}
		
		return ltxhTypeface;
	}
	
	/**
	 * 应用字体，View如果是ViewGroup 就直接获取子VIEW进行循环 设置字体
	 * 
	 * @param context 上下文
	 * @param root view
	 */
	public static void applyFont(Context context, View root) {
		
		if(root==null){
			return ;
		}
		try {
			// Containers are walked recursively, so nested TextView subclasses such as buttons
			// also get the font, and other views are left alone.
			if (root instanceof ViewGroup) {
				
				ViewGroup viewGroup = (ViewGroup) root;
				
				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					applyFont(context, viewGroup.getChildAt(i));
				}	
				
			} else if (root instanceof TextView) {
				
				ltxhTypeface = getTypeface(context);
				
				((TextView) root).setTypeface(ltxhTypeface);
			}
		} catch (Exception e) {
			// Each recursive call catches its own errors, so a failing view is logged and skipped
			// while the rest of the tree is still processed.
			Log.e(TAG, String.format("应用字体失败（字体：%s--View ：%s）  ", fontNameLtxh, root));
			e.printStackTrace();
		}
	}
}
