/*
 * Checks connectivity by asking ConnectivityManager for the active network.
 */
package com.norvevik.webapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具
 */
public class NetWorkUtil {

	/**
	 * Whether a network is connected now.
	 */
	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null and so false. An active network that is not yet connected
		// also gives false.
		return info != null && info.isConnected();
	}
}
