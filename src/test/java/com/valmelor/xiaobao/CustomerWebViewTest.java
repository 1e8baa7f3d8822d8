/*
 * Drives one CustomerWebViewActivity through a chain of page commands and checks the JavaScript
 * callbacks it loads into its WebView. When a command opens another screen, the test builds that
 * screen from the started intent and hands its result back with receiveResult, so the activity's
 * result handling runs as on a device. The steps share session state: the WeChat bind and the
 * login store a user. The order screen built first puts a booked order in the session, and later
 * commands name that order.
 */
package com.valmelor.xiaobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norvevik.webapp.AppCommon;
import com.valmelor.xiaobao.activity.CustomerWebViewActivity;
import com.valmelor.xiaobao.activity.LoginActivity;
import com.valmelor.xiaobao.activity.OrderDetailActivity;
import com.valmelor.xiaobao.app.MyAppCommon;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

public class CustomerWebViewTest extends HostTest {

	@Test
	public void pageCommandsAndTheResultsOfThePagesItOpened() throws Exception {
		Intent start = new Intent(app, AppCommon.customerWebView);
		start.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", "item");
		// The parameters name restaurant r01, whose name the order screens show later.
		start.putExtra("BUNDLE_KEY_WEB_APP_PARAM", "{\"eleType\":\"getResInfo\",\"resId\":\"r01\",\"center\":\"老弄堂外滩店\"}");
		CustomerWebViewActivity web = Robolectric.buildActivity(CustomerWebViewActivity.class, start).setup().get();
		ShadowWebView page = shadowOf(web.mWebView);
		ShadowActivity shadow = shadowOf(web);

		// binding WeChat with no user logged in signs in a new WeChat user
		OrderTest.request(web, "wa://bindToWeixin");
		next(web, WXEntryActivity.class);
		// The test waits until the page's last load is the bind callback with code 200.
		waitUntil(() -> page.getLastLoadedUrl().startsWith("javascript:wa.finishBindToWeixin({\"code\":200"));
		assertTrue(page.getLastLoadedUrl().contains("\"weixinBindTag\":true"));
		assertTrue(MySession.getInstance_2().getUserInfo(app).isWeixinBindTag());

		// the page asks for a login; the login screen's end sends the stored user to the page
		OrderTest.request(web, "wa://XBlogin");
		ShadowActivity.IntentForResult toLogin = shadow.getNextStartedActivityForResult();
		// The login screen is started for result with request code 10009.
		assertEquals(10009, toLogin.requestCode);
		LoginTest.logIn(Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get(), "13800138000");
		// The login result is cancelled and carries no data, yet the page still gets code 200. The
		// user comes from the session, so the token must be the stored one.
		shadow.receiveResult(toLogin.intent, Activity.RESULT_CANCELED, null);
		String token = MySession.getInstance_2().getUserInfo(app).getToken();
		assertTrue(page.getLastLoadedUrl().startsWith("javascript:wa.finishLogin({\"code\":200"));
		assertTrue(page.getLastLoadedUrl().contains("\"token\":\"" + token + "\""));

		// currTime is 60000 ms after startTime. The command keeps currTime as a number in
		// MyAppCommon, and the timer both there and in the session.
		OrderTest.request(web, "wa://saveTimerInfo/{\"startTime\":1700000000000,\"resId\":\"r01\","
				+ "\"orderId\":\"O1\",\"maxTimeInMilliSecond\":5400000,\"currTime\":1700000060000}");
		assertEquals("r01", MyAppCommon.duringTimerInfoDto.resId);
		assertEquals(1700000060000.0, MyAppCommon.currTimerTime, 0);
		assertEquals("r01", MySession.getInstance_2().getDuringTimerInfoDto(app).resId);

		OrderTest.request(web, "wa://phones/[\"02155510001\",\"02155510009\"]");
		// The phones command shows a panel of the numbers, and tapping the second one starts a
		// direct call to it.
		OrderTest.tapPanelRow("02155510009");
		Intent dial = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:02155510009", dial.getDataString());

		// the page shows the user's order, and hears when its screen closes
		Robolectric.buildActivity(OrderDetailActivity.class).setup();
		// The screen built just above has no intent. Loading it puts the user's booked order in
		// the session, and that order's id then goes into the command.
		waitUntil(() -> MySession.getInstance_2().getBookOrderInfoDTO(app) != null);
		// isFirstBook is filled in on each use: false gives request code 1102, and true gives
		// 1101.
		String order = "{\"isFromWeb\":true,\"isFirstBook\":%s,\"orderId\":\""
				+ MySession.getInstance_2().getBookOrderInfoDTO(app).orderId + "\",\"resId\":\"r01\"}";
		OrderTest.request(web, "wa://toOrderInfo/" + String.format(order, false));
		ShadowActivity.IntentForResult toOrder = shadow.getNextStartedActivityForResult();
		assertEquals(1102, toOrder.requestCode);
		final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, toOrder.intent).setup().get();
		waitUntil(() -> OrderTest.text(detail, R.id.tv_res_name).equals("老弄堂外滩店"));
		assertEquals("订单详情", OrderTest.text(detail, R.id.tv_title));
		detail.findViewById(R.id.iv_back).performClick();
		// The detail screen's own result is handed back, so the page hears that it closed.
		shadow.receiveResult(toOrder.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertTrue(page.getLastLoadedUrl().startsWith("javascript:wa.finishToOrderInfo({\"code\":200,\"msg\":\""));

		// after a first booking the order screen shows the success, and its close closes the page
		OrderTest.request(web, "wa://toOrderInfo/" + String.format(order, true));
		toOrder = shadow.getNextStartedActivityForResult();
		assertEquals(1101, toOrder.requestCode);
		final OrderDetailActivity booked = Robolectric.buildActivity(OrderDetailActivity.class, toOrder.intent).setup().get();
		waitUntil(() -> OrderTest.text(booked, R.id.tv_res_name).equals("老弄堂外滩店"));
		booked.findViewById(R.id.iv_back).performClick();
		shadow.receiveResult(toOrder.intent, shadowOf(booked).getResultCode(), shadowOf(booked).getResultIntent());
		// After a first booking, closing the order screen finishes the web page with result code
		// 233.
		assertTrue(web.isFinishing());
		assertEquals(233, shadow.getResultCode());
	}
}
