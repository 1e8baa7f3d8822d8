/*
 * Handles push SDK broadcasts by their integer "action" extra. For action 10001 it sends a
 * feedback receipt and turns a JSON payload into a system notification. For action 10002 it
 * registers the reported client id with the server through BindGeTuiPush, if
 * PushUtil.checkPushAppId passes. All other actions are ignored. A notification either sends an
 * in-package broadcast (Type 1) or opens AppCommon.customerWebView with the URL. The static
 * counter pushRequestCode gives each notification its own id and PendingIntent request code. The
 * bind outcome is only appended to AppCommon.REQUEST_LOG.
 */
package com.norvevik.webapp.push.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.analytics.OpenPageDataTracer;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.push.task.BindGeTuiPush;
import com.norvevik.webapp.push.util.PushUtil;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推Receiver类
 */
public class GeTuiPushReceiver extends BroadcastReceiver {

	/**
	 * The counter is static, so every instance in the process shares it. It starts again at 0 when
	 * the process restarts, and it is advanced only after a notification is posted.
	 */
	public static int pushRequestCode = 0;
	public static StringBuilder payloadData = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		// If the extras have no "action" key, getInt returns 0, which falls to default.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传（payload）数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
			if (payload != null) {
				String data = new String(payload);
				try {
					// Title, Message, Url and Type must all be present. A missing key or a Type that
					// is not a number shows a toast and skips the notification.
					JSONObject jsonobj = new JSONObject(data);
					String title = jsonobj.getString("Title");
					String message = jsonobj.getString("Message");
					String url = jsonobj.getString("Url");
					// getString also returns a JSON number as text, so both "Type":"1" and
					// "Type":1 select the broadcast path. Any other integer, such as 0 or 5, opens
					// the web page.
					int type = Integer.parseInt(jsonobj.getString("Type"));// 1-客户端跳转广播，0-跳转网页
					shownotification(context, title, message, url, type);
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					DialogUtil.showToastShort(context, "服务器数据解析异常");
				}
			}
			break;

		case 10002:
			// The client id is sent as both cid and userTag.
			String cid = bundle.getString("clientid");
			Log.i("test", "cid==============" + cid);
			if (PushUtil.checkPushAppId()) {
				excuteBindGeTuiPush(context, PushUtil.PUSH_APP_ID,
						cid, cid);
			} else {
				DialogUtil.showToastShort(context, "个推的AppId没有配置");
			}
			break;

		default:
			break;
		}
	}

	private void excuteBindGeTuiPush(Context context, String appId,
			String cid, String userTag) {
		// The request flag is an empty string here.
		new BindGeTuiPush("", context, appId, cid, userTag,
				new BaseTask.HttpRequestListener() {
					@Override
					public void onRequestTimeOut() {
						// Timeout and disconnect reuse the failure branch, so the log shows an
						// empty reason for both.
						onRequestFailure("");
					}

					@Override
					public void onRequestSuccess(JsonPack result) {
						String log = "\n------小秘书推送绑定 成功---------\n";
						AppCommon.REQUEST_LOG.append(log);
					}

					@Override
					public void onRequestFailure(String errorMsg) {
						String log = "\n------小秘书推送绑定失败:" + errorMsg
								+ "---------\n";
						AppCommon.REQUEST_LOG.append(log);
					}

					@Override
					public void onNetWorkDisconnect() {
						onRequestFailure("");
					}
				}).execute();
	}

	private void shownotification(Context context, String title,
			String content, String url, int type) {
		// 添加统计数据
		OpenPageDataTracer.getInstance().addEvent("推送消息", url);

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The icon comes from AppCommon.pushIconId. FLAG_AUTO_CANCEL removes the notification once
		// it is tapped.
		Notification n = new Notification(AppCommon.pushIconId, title,
				System.currentTimeMillis());
		n.flags = Notification.FLAG_AUTO_CANCEL;
		Bundle bd = new Bundle();
		bd.putString("BUNDLE_KEY_WEB_URL", url);
		Intent intentjump = new Intent(context, AppCommon.customerWebView);
		intentjump.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentjump.putExtras(bd);
		// setFlags replaces the flag added just above, leaving NEW_TASK|CLEAR_TOP. NEW_TASK is
		// required because a receiver's context is not an activity.
		intentjump.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Intent intentxmsjump = new Intent();
		intentxmsjump.putExtra("Url", url);
		intentxmsjump.setAction("android.xms.tuisong");
		// setPackage limits the "android.xms.tuisong" broadcast to receivers in this app.
		intentxmsjump.setPackage(context.getPackageName());
		PendingIntent pendingIntent;
		// Suppose pushRequestCode is 3 and type is 1. The broadcast PendingIntent gets request
		// code 3 with FLAG_UPDATE_CURRENT, and the notification gets id 3. Otherwise an activity
		// PendingIntent with FLAG_CANCEL_CURRENT is used.
		if (type == 1) {
			// 客户端跳转，广播
			pendingIntent = PendingIntent.getBroadcast(context,
					pushRequestCode, intentxmsjump,
					PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			pendingIntent = PendingIntent.getActivity(context, pushRequestCode,
					intentjump, PendingIntent.FLAG_CANCEL_CURRENT);
		}
		n.setLatestEventInfo(context, title, content, pendingIntent);
		nm.notify(pushRequestCode, n);
		// Advancing the counter keeps the next message from replacing this notification and from
		// overwriting the extras of its PendingIntent.
		pushRequestCode++;
	}

	/**
	 * Posts a notification with fixed text and id 1, so each call replaces the last one.
	 * DEFAULT_ALL turns on the default sound, vibration and lights.
	 */
	public void show(Context context) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setSmallIcon(R.drawable.push).setTicker("新消息提示")
				.setContentTitle("contenttetle");
		Notification notification = builder.build();
		notification.defaults = Notification.DEFAULT_ALL;

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(1, notification);
	}
}
