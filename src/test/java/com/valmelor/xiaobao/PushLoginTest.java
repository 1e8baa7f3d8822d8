/*
 * Drives the login helper against the local server. It checks that a wrong SMS code is refused,
 * that a right code and an e-mail login each fill the session, and that logout answers. Then it
 * drives the push client: its id binding shows up in the request log, and a push broadcast becomes
 * both a notification and a feedback receipt. The notification's tap intent opens the pushed
 * address, and a payload that lacks fields raises the parse-error toast.
 */
package com.valmelor.xiaobao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.app.BaseApplication;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.app.activity.WebviewActivity;
import com.norvevik.webapp.login.util.LoginUtil;
import com.valmelor.xiaobao.activity.CustomerWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PushLoginTest extends PageHost {

	@Test
	public void phoneLoginRefusesAWrongCodeAndLogoutEndsTheSession() throws Exception {
		// Success is stored as text and errors get an "error " prefix, so one string comparison
		// tells the two apart.
		final String[] got = new String[1];
		LoginUtil.LoginListener l = new LoginUtil.LoginListener() {
			@Override
			public void onSuccess(Object result) {
				got[0] = String.valueOf(result);
			}

			@Override
			public void onError(String errorMsg) {
				got[0] = "error " + errorMsg;
			}
		};
		openPage();
		LoginUtil.getVerifyCodeByPhoneNum("正在发送", 1, "13700000603", l);
		waitUntil(() -> got[0] != null);
		// Cleared before each call so that each wait ends on that call's own answer.
		got[0] = null;
		// "x" is not the code the server sent, so the login is refused with the server's
		// wrong-code message.
		LoginUtil.loginByPhoneNum("正在登录", 1, "13700000603", "x", l);
		waitUntil(() -> got[0] != null);
		assertEquals("error 验证码错误，请重新输入", got[0]);

		login("13700000603");
		// The session now holds the phone that signed in.
		assertEquals("13700000603", BaseSessionManager.getInstance().getUserInfo(app).getTel());
		got[0] = null;
		LoginUtil.logout("", l);
		waitUntil(() -> got[0] != null);
		assertTrue(got[0], got[0].contains("已退出登录"));

		// The e-mail login carries the password in the request body, not in the address.
		List<String> addresses = new ArrayList<String>();
		// The request line's URI includes any query string, so a password sent as an address
		// parameter would appear in this list.
		BaseApplication.mHttpClient.addRequestInterceptor((request, context) -> addresses.add(request.getRequestLine().getUri()));
		got[0] = null;
		LoginUtil.loginByEmial("正在登录", "zhangsan@example.com", "123456", l);
		waitUntil(() -> got[0] != null);
		// The e-mail account's phone differs from the one signed in earlier, which shows the
		// session was replaced.
		assertEquals("13800138000", BaseSessionManager.getInstance().getUserInfo(app).getTel());
		assertTrue(addresses.toString(), addresses.toString().contains("/loginByEmail") && !addresses.toString().contains("123456"));
	}

	private static Intent push(int action) {
		Intent intent = new Intent("com.igexin.sdk.action.localpushid");
		// setPackage limits delivery to this app's own receivers.
		intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		intent.putExtra("action", action);
		return intent;
	}

	@Test
	public void clientIdIsBoundAndAMessageOpensItsPage() throws Exception {
		// Only text logged after this point counts, so an entry left from earlier cannot end the
		// wait.
		final int logged = AppCommon.REQUEST_LOG.length();
		PushManager.getInstance().initialize(app);
		waitUntil(() -> AppCommon.REQUEST_LOG.substring(logged).contains("小秘书推送绑定 成功"));

		String url = "http://127.0.0.1:18080/wap/news";
		Intent message = push(10001).putExtra("taskid", "t1").putExtra("messageid", "m1").putExtra("payload",
				("{\"Title\":\"新优惠\",\"Message\":\"外滩店八折\",\"Url\":\"" + url + "\",\"Type\":\"0\"}").getBytes("UTF-8"));
		app.sendBroadcast(message);
		waitUntil(() -> !shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
		List<String[]> receipts = PushManager.getInstance().getFeedbackMessages();
		// The newest receipt must carry the task and message ids sent in this broadcast.
		assertArrayEquals(new String[] {"t1", "m1", "90001"}, receipts.get(receipts.size() - 1));
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		// The pending intent's saved intent is what a tap would launch; starting the page with it
		// must load the pushed Url.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		WebviewActivity page = Robolectric.buildActivity(CustomerWebViewActivity.class, tap).setup().get();
		assertEquals(url, shadowOf(page.mWebView).getLastLoadedUrl());

		// This payload has no Message or Url, and the broadcast has no task or message ids.
		app.sendBroadcast(push(10001).putExtra("payload", "{\"Title\":\"缺少字段\"}".getBytes("UTF-8")));
		waitUntil(() -> "服务器数据解析异常".equals(ShadowToast.getTextOfLatestToast()));
	}
}
