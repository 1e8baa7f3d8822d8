/*
 * Stand-in for the GeTui push SDK's PushManager: initialize() hands the app its client id the way the
 * push service does, by a broadcast to the app's own package for the action "com.igexin.sdk.action."
 * + <meta-data PUSH_APPID> with the extras "action" = 10002 and "clientid"; sendFeedbackMessage()
 * records the receipt (taskid, messageid, actionid) and accepts it.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {

	private static PushManager instance;

	private String clientId;
	private final List<String[]> feedbackMessages = new ArrayList<String[]>();

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
		}
		ApplicationInfo info;
		try {
			info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Intent intent = new Intent("com.igexin.sdk.action." + info.metaData.getString("PUSH_APPID"));
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", clientId);
		context.sendBroadcast(intent);
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		feedbackMessages.add(new String[] { taskid, messageid, String.valueOf(actionid) });
		return true;
	}

	/** The receipts sent so far, each as { taskid, messageid, actionid }. */
	public List<String[]> getFeedbackMessages() {
		return feedbackMessages;
	}
}
