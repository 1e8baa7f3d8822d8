package com.valmelor.xiaobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.app.activity.WebviewActivity;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.login.util.LoginUtil;
import com.norvevik.webapp.share.weibo.activity.ShareToWeiBoActivity;
import com.norvevik.webapp.share.weibo.activity.SinaSSOAuthActivity;
import com.norvevik.webapp.share.weibo.activity.TencentSSOAuthActivity;
import com.norvevik.webapp.share.weibo.util.TencentWeiboUtil;
import com.norvevik.webapp.share.weixin.activity.ShareToWeiXinActivity;
import com.norvevik.webapp.share.weixin.util.WeixinUtils;
import com.norvevik.webapp.wxapi.WeiXinListener;
import com.valmelor.xiaobao.activity.CustomerWebViewActivity;
import com.valmelor.xiaobao.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends PageHost {

	/**
	 * Five %b slots, in the order sms, email, weibo, weixin, pengyouquan. share fills them by
	 * position.
	 */
	private static final String SHARE = "wa://share/{\"uuid\":\"r01\",\"sms\":%b,\"email\":%b,\"weibo\":%b,\"weixin\":%b,\"pengyouquan\":%b}";

	/** The page asks to share restaurant r01 to the one target set, and the share data arrives. */
	private static Intent share(WebviewActivity wa, boolean... to) throws Exception {
		// Reads to[0] to to[4] directly, so every caller must pass all five flags.
		command(wa, String.format(SHARE, to[0], to[1], to[2], to[3], to[4]));
		// Peeks first, so the wait does not consume the Intent, then pops it; each call returns
		// the one Intent its command started.
		waitUntil(() -> shadowOf(wa).peekNextStartedActivity() != null);
		return shadowOf(wa).getNextStartedActivity();
	}

	@Test
	public void smsAndEmailCarryTheShareText() throws Exception {
		WebviewActivity wa = openPage();
		// With only sms set, the page sends an ACTION_SENDTO intent to the bare smsto: scheme,
		// with the text in sms_body.
		Intent sms = share(wa, true, false, false, false, false);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").startsWith("推荐一家餐厅：老弄堂外滩店"));
		Intent mail = share(wa, false, true, false, false, false);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("详情请看："));
	}

	@Test
	public void weiboShareBindsSinaFirstThenPosts() throws Exception {
		// Opened without share data, the screen has no toggles to refresh when it shows.
		Robolectric.buildActivity(ShareToWeiBoActivity.class, new Intent().putExtra("from", "push")).setup();
		WebviewActivity wa = openPage();
		// Built with the share Intent, so the detail text names the restaurant.
		ActivityController<ShareToWeiBoActivity> c = Robolectric.buildActivity(ShareToWeiBoActivity.class,
				share(wa, false, false, true, false, false)).setup();
		final ShareToWeiBoActivity sw = c.get();
		assertTrue(((TextView) sw.findViewById(R.id.share_to_weibo_detail)).getText().toString().contains("老弄堂外滩店"));
		// Submitting with no account toggled is refused with a toast.
		sw.findViewById(R.id.share_to_weibo_submit).performClick();
		assertEquals("请先选择要分享的微博", ShadowToast.getTextOfLatestToast());

		ToggleButton sina = (ToggleButton) sw.findViewById(R.id.share_to_weibo_sina_tv);
		// On an unbound Sina toggle, the click starts the sign-in screen rather than checking the
		// toggle; the test waits for that screen to finish itself.
		sina.performClick();
		final SinaSSOAuthActivity sso = next(sw, SinaSSOAuthActivity.class);
		waitUntil(() -> sso.isFinishing());
		assertEquals("微博绑定成功", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming makes the screen refresh its toggles from the session, where the
		// bind flag is now set.
		c.pause().resume();
		assertTrue(BaseSessionManager.getInstance().getUserInfo(sw).isSinaBindTag());
		// Once bound, the click checks the toggle, and submit posts the share and finishes the
		// screen.
		sina.performClick();
		assertTrue(sina.isChecked());
		sw.findViewById(R.id.share_to_weibo_submit).performClick();
		waitUntil(() -> sw.isFinishing());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tencentRedirectCodeBindsTheAccount() throws Exception {
		// Logs in first, so there is a user whose Tencent bind flag the redirect can set.
		login("13700000602");
		// Sets the auth page to load and the redirect prefix that the web view client watches for.
		TencentWeiboUtil.init("http://127.0.0.1:18080/wap/qqAuth", "http://127.0.0.1:18080/wap/qqAuthBack");
		WebviewActivity wa = openPage();
		final String[] got = new String[1];
		LoginUtil.LoginListener l = new LoginUtil.LoginListener() {
			@Override
			public void onSuccess(Object result) {
				got[0] = "ok";
			}

			@Override
			public void onError(String errorMsg) {
				got[0] = errorMsg;
			}
		};
		LoginUtil.loginByTencentWeiBo(wa, l);
		TencentSSOAuthActivity qq = next(wa, TencentSSOAuthActivity.class);
		WebView page = (WebView) qq.findViewById(R.id.weibo_login_webview);
		assertEquals("http://127.0.0.1:18080/wap/qqAuth", shadowOf(page).getLastLoadedUrl());
		// Plays the web view following the redirect. A code in the query is exchanged, and the
		// listener hears success.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:18080/wap/qqAuthBack?code=qq601");
		waitUntil(() -> got[0] != null);
		assertEquals("ok", got[0]);
		assertTrue(BaseSessionManager.getInstance().getUserInfo(wa).isTencentBindTag());

		// A redirect without a code is a refusal.
		got[0] = null;
		LoginUtil.loginByTencentWeiBo(wa, l);
		qq = next(wa, TencentSSOAuthActivity.class);
		page = (WebView) qq.findViewById(R.id.weibo_login_webview);
		// Without a code the listener already holds the failure, with no wait, unlike the success
		// path.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:18080/wap/qqAuthBack?error=denied");
		assertEquals("腾讯微博登录失败", got[0]);
	}

	@Test
	public void weixinShareGoesToFriendsOrTimelineAndWeixinAnswers() throws Exception {
		WebviewActivity wa = openPage();
		// type 1 sets the weixin flag and type 2 the pengyouquan flag. The share screen records
		// the type in wxTypeTag, finishes at once and starts the app's WXEntryActivity, which
		// finishes too.
		for (int type = 1; type <= 2; type++) {
			Intent send = share(wa, false, false, false, type == 1, type == 2);
			ShareToWeiXinActivity sx = Robolectric.buildActivity(ShareToWeiXinActivity.class, send).setup().get();
			assertTrue(sx.isFinishing());
			// This static field belongs to the framework's WXEntryActivity, not the app's class of
			// the same name imported above.
			assertEquals(type, com.norvevik.webapp.wxapi.WXEntryActivity.wxTypeTag);
			assertTrue(next(sx, WXEntryActivity.class).isFinishing());
		}
	}

	@Test
	public void weixinSignInFromThePageBindsTheAccount() throws Exception {
		// Opens the app's own web view subclass on a stub page. bindToWeixin passes through the
		// app's WXEntryActivity, and the result returns to the page as a javascript call.
		Intent intent = new Intent(app, CustomerWebViewActivity.class);
		intent.putExtra(WebviewActivity.BUNDLE_KEY_WEB_URL, "http://127.0.0.1:18080/wap/page");
		final CustomerWebViewActivity cw = Robolectric.buildActivity(CustomerWebViewActivity.class, intent).setup().get();
		command(cw, "wa://bindToWeixin");
		next(cw, WXEntryActivity.class);
		waitUntil(() -> lastJs(cw).startsWith("javascript:wa.finishBindToWeixin("));
		// The JS text is the failure message, so a mismatch shows what the page received.
		assertTrue(lastJs(cw), lastJs(cw).contains("\"code\":200,"));
		assertTrue(BaseSessionManager.getInstance().getUserInfo(cw).isWeixinBindTag());
	}

	@Test
	public void frameworkWeixinEntryBindsOnceForEachCode() throws Exception {
		final String[] got = new String[1];
		// The listener is static on the framework entry activity, so it must be set before sign-in
		// starts.
		com.norvevik.webapp.wxapi.WXEntryActivity.setWeiXinListener(new WeiXinListener() {
			@Override
			public void onSuccess() {
				got[0] = "ok";
			}

			@Override
			public void onError(String msg) {
				got[0] = msg;
			}
		});
		Activity page = openPage();
		WeixinUtils.WeixinLogin(page);
		// Retargeted at the framework entry activity, the Intent that WeixinLogin started stands
		// in for the answer coming back.
		Intent answer = shadowOf(page).getNextStartedActivity();
		answer.setClass(app, com.norvevik.webapp.wxapi.WXEntryActivity.class);
		// The same Intent, and so the same code, is delivered twice: the first delivery binds, and
		// the second gets the server's used-code error.
		for (String expected : new String[] {"ok", "微信授权码已使用，请重新授权"}) {
			got[0] = null;
			Robolectric.buildActivity(com.norvevik.webapp.wxapi.WXEntryActivity.class, answer).setup();
			waitUntil(() -> got[0] != null);
			assertEquals(expected, got[0]);
		}
	}
}
