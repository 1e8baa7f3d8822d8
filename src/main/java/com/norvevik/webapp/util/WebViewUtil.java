/*
 * Navigation helpers and shared static state for the app's web container. navTo launches the
 * configured web view activity for a result, passing the web-app name and optional params. navBack
 * sets a result carrying a parameter and finishes the current activity. Both then apply a
 * transition animation chosen by a style string. isSameURL debounces repeated page callbacks using
 * a static last URL and time, and other static fields hold the current webview, the webview list
 * and the back parameter for the process.
 */
package com.norvevik.webapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.app.activity.WebviewActivity;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.view.BaseWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: WebViewUtil.java
 * @Description: WebView页面跳转工具类
 */
public class WebViewUtil {

	private static long oldTimeMillis, newTimeMillis;
	private static String oldURL = "";

	public static BaseWebView currBaseWebView;// 当前的webview视图

	/* 返回时传给web页面的参数 */
	public static String navBackParam = "";
	public static List<String> webAppNameList = new ArrayList<String>(); // web容器中的内部webapp
	public static String currWebAppName = "普通web页面";// 当前的web
	public static List<BaseWebView> baseWebViewList = new ArrayList<BaseWebView>(); // 存放所有的webview
	public static String currWebAppVersion = ""; // 当前的版本
	/**
	 *
	 * @Description: 转入窗口
	 *
	 */
	public static void navTo(Context context, String newwebAppName,
			String navstyle, String params) {
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity parent = (Activity) context;

		Intent i = new Intent(context, AppCommon.customerWebView)
				.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", newwebAppName);

		// The params extra is added only when non-empty, so the receiver sees it as absent rather
		// than empty.
		if (!CheckUtil.isEmpty(params)) {
			i.putExtra("BUNDLE_KEY_WEB_APP_PARAM", params);
		}

		// ACTIVITY_REQUEST_CODE here pairs with the ACTIVITY_RESULT_CODE set in navBack.
		parent.startActivityForResult(i, WebviewActivity.ACTIVITY_REQUEST_CODE);

		// Runs right after startActivityForResult, because overridePendingTransition only affects
		// a transition that has just been started or finished.
		dealNavstyle(parent, navstyle);

	}

	/**
	 *
	 * @Description: 页面对应的切换动画
	 *
	 */
	private static void dealNavstyle(Activity parent, String navstyle) {
		// 窗体切换动画
		if ("default".equals(navstyle)
				|| "noEffect".equals(navstyle)) {
			// The null-safe literal equals means a null or unknown style also changes nothing and
			// keeps the platform's default animation.
			return;
		} else if ("topToBottom".equals(navstyle)) {
			ActivityUtil.overridePendingTransition(parent, R.anim.stay_same_anim,
					R.anim.top_slide_out);
		} else if ("fadeOut".equals(navstyle)) {
			ActivityUtil.overridePendingTransition(parent, R.anim.stay_same_anim,
					R.anim.alpha_slide_out);
		} else if ("bottomToTop".equals(navstyle)) {
			// 由下向上进入，原窗口不动，覆盖在原窗口
			ActivityUtil.overridePendingTransition(parent,
					R.anim.bottom_slide_in, R.anim.stay_same_anim);
		} else if ("fadeIn".equals(navstyle)) {
			ActivityUtil.overridePendingTransition(parent, R.anim.alpha_slide_in,
					R.anim.stay_same_anim);
		}
	}

	/**
	 *
	 * @Description: 后退
	 *
	 */
	public static void navBack(BaseWebView currBaseWebView, Context context,
			String navstyle, String param, Boolean isCloseWebView) {

		Activity parent = (Activity) context;
		// isCloseWebView is unboxed here, so a null value throws NullPointerException.
		if (isCloseWebView) {
			// The parameter is kept both in this static field and in the result Bundle under
			// "param".
			navBackParam = param;
			// 返回到上一个页面
			Intent intent = new Intent().setClass(context,
					AppCommon.customerWebView);
            Bundle bundle = new Bundle();
            bundle.putString("param", param);
            intent.putExtras(bundle);
			parent.setResult(WebviewActivity.ACTIVITY_RESULT_CODE, intent);

			parent.finish();
		}

		// The animation is applied even when the window is not closed.
		dealNavstyle(parent, navstyle);
	}

	/**
	 * 处理网页中元素多次触发 react 的事件。 URL相同且两次调用间隔小于800毫秒，则认为是同一次react
	 *
	 * @param urlString
	 *            网页元素回调的URL
	 * @return 是否为同一次触发
	 */
	public static boolean isSameURL(String urlString) {
		newTimeMillis = System.currentTimeMillis();

		// oldTimeMillis starts at 0, so the first call returns false. For example, the same URL at
		// t=1000 and t=1500 returns true without moving the window, and at t=1900 (900 ms later)
		// returns false. A null URL throws.
		if (newTimeMillis - oldTimeMillis < 800
				&& urlString.equals(oldURL)) {
			return true; // 不执行react
		} else {
			oldURL = urlString;
			oldTimeMillis = System.currentTimeMillis();
			return false;
		}
	}

}
