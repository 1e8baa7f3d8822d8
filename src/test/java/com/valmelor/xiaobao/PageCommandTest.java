package com.valmelor.xiaobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.app.activity.WebviewActivity;
import com.norvevik.webapp.share.weibo.activity.SinaSSOAuthActivity;
import com.norvevik.webapp.share.weibo.activity.TencentSSOAuthActivity;
import com.valmelor.xiaobao.activity.CustomerWebViewActivity;
import com.valmelor.xiaobao.activity.LoginActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The page commands of the web container, made as the page makes them, and what the page hears back. */
public class PageCommandTest extends PageHost {

	/** wa://name/json, the JSON (written with ' for ") encoded as the page encodes it. */
	static void wa(WebviewActivity a, String name, String json) throws Exception {
		// Single quotes let tests write JSON without escaping. Every ' becomes ", including those
		// escaped for a nested JSON string, before URL-encoding. Worked example: {'a':'b'} becomes
		// {"a":"b"} and then %7B%22a%22%3A%22b%22%7D.
		command(a, "wa://" + name + "/" + URLEncoder.encode(json.replace('\'', '"'), "UTF-8"));
	}

	/** The page's call of a method of its interface androidWa. */
	static void androidWa(WebviewActivity a, String method, String arg) throws Exception {
		// This is the object that the container registered on its WebView under the name the page
		// script calls.
		Object wa = shadowOf((WebView) a.mWebView).getJavascriptInterface("androidWa");
		// getMethod finds only public methods that take one String. setAccessible lets invoke
		// succeed even when the object's class is not public.
		Method m = wa.getClass().getMethod(method, String.class);
		m.setAccessible(true);
		m.invoke(wa, arg);
	}

	static String awaitJs(final WebviewActivity a, final String fn) throws Exception {
		// Replies that wait on the server arrive later, so this polls until the last loaded script
		// calls wa.fn, then returns that script.
		waitUntil(() -> lastJs(a).startsWith("javascript:wa." + fn + "("));
		return lastJs(a);
	}

	static void cancelPanel() {
		// Closes the latest bottom panel through its cancel row, which the tests below see
		// answered with code 201.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.function_cancle).performClick();
	}

	@Test
	public void navToOpensTheWebAppWithItsParamAndNavBackHandsAParamBack() throws Exception {
		WebviewActivity a = openPage();
		wa(a, "navTo", "{'appName':'timing','navStyle':'fadeIn','param':'{\\'resId\\':\\'r/01\\'}'}");
		// navStyle fadeIn selects the alpha_slide_in enter transition.
		assertEquals(R.anim.alpha_slide_in, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
		CustomerWebViewActivity child = next(a, CustomerWebViewActivity.class);
		// The child page loads the named web app's index page from a versioned path.
		assertTrue(lastJs(child).endsWith("/xiaobao/webApp/timing/1.0.0/index.html"));
		// The nested param reaches the child unescaped, as its param extra.
		assertEquals("{\"resId\":\"r/01\"}", child.getIntent().getStringExtra(WebviewActivity.BUNDLE_KEY_WEB_APP_PARAM));

		wa(child, "navBack", "{'navStyle':'topToBottom','param':'done'}");
		// The child's navBack result goes to the parent, which passes the param on to
		// finishAfterPageNavBack.
		deliver(a, child);
		assertEquals("javascript:wa.finishAfterPageNavBack({\"code\":200,\"currTime\":0.0,\"obj\":{\"param\":\"done\"}})", lastJs(a));
	}

	@Test
	public void linksOpenWebAppsTheMapAndTheDialer() throws Exception {
		WebviewActivity a = openPage();
		command(a, "xms://webapp/timing/" + URLEncoder.encode("{\"resId\":\"r03\"}", "UTF-8"));
		Intent timing = next(a, CustomerWebViewActivity.class).getIntent();
		assertEquals("timing", timing.getStringExtra(WebviewActivity.BUNDLE_KEY_WEB_APP_NAME));
		assertEquals("{\"resId\":\"r03\"}", timing.getStringExtra(WebviewActivity.BUNDLE_KEY_WEB_APP_PARAM));
		command(a, "xb://webapp/item/default/" + URLEncoder.encode("{\"resId\":\"r02\"}", "UTF-8"));
		assertEquals("{\"resId\":\"r02\"}", next(a, CustomerWebViewActivity.class).getIntent().getStringExtra(WebviewActivity.BUNDLE_KEY_WEB_APP_PARAM));
		// The restmap link gives longitude before latitude, while the geo URI gives latitude
		// first, so 121.5/31.25 becomes geo:31.25,121.5.
		command(a, "xb://restmap/3/" + URLEncoder.encode("老弄堂", "UTF-8") + "/x/121.5/31.25");
		assertEquals("geo:31.25,121.5?q=31.25%2C121.5(%E8%80%81%E5%BC%84%E5%A0%82)", shadowOf(a).getNextStartedActivity().getDataString());
		command(a, "tel:13800138000");
		Intent call = shadowOf(a).getNextStartedActivity();
		// The number is dialled with ACTION_DIAL, which opens the dialer rather than calling.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13800138000", call.getDataString());
		command(a, "tel:12345");
		// This tel: number starts nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
		command(a, "wa://navTo");
		// A wa command with no parameter, like an unknown command name, only shows a toast.
		assertEquals("解析参数错误！", ShadowToast.getTextOfLatestToast());
		command(a, "wa://fly");
		assertEquals("不支持的WA协议!", ShadowToast.getTextOfLatestToast());
		// A command whose parameter is not JSON is not loaded as a page.
		command(a, "wa://navTo/%7BappName");
		assertFalse(lastJs(a).startsWith("wa://"));
		// File pages must also not have universal access.
		assertFalse(a.mWebView.getSettings().getAllowUniversalAccessFromFileURLs());
	}

	@Test
	public void thePageHearsWhenTheAppGoesToTheBackgroundAndComesBack() throws Exception {
		ActivityController<WebviewActivity> c = pageController();
		// Pausing and then stopping sends the app to the background; restart through resume brings
		// it back. The page hears of each change.
		c.pause().stop();
		assertTrue(lastJs(c.get()).startsWith("javascript:wa.finishAppEnterBackground("));
		c.restart().start().resume();
		assertTrue(lastJs(c.get()).startsWith("javascript:wa.finishAppEnterForeground("));
	}

	@Test
	public void textCacheTakesTheTextFromThePageAndGivesItBack() throws Exception {
		WebviewActivity a = openPage();
		// The text is never in the command itself: the container asks the page for it, and the
		// test answers as the page would.
		wa(a, "saveTextToCache", "{'key':'note','text':''}");
		assertEquals("javascript:wa.getSaveTextToCacheTextForAndroid()", lastJs(a));
		androidWa(a, "getSaveTextToCacheTextForAndroid", "明天 7点");
		// The save reply names only the key; the text is checked through getTextFromCache.
		assertEquals("javascript:wa.finishSaveTextToCache({\"code\":200,\"currTime\":0.0,\"obj\":{\"key\":\"note\"}})",
				awaitJs(a, "finishSaveTextToCache"));
		wa(a, "getTextFromCache", "{'key':'note'}");
		assertTrue(lastJs(a).endsWith("{\"key\":\"note\",\"text\":\"明天 7点\"}})"));
		wa(a, "getTextFromCache", "{'key':'other'}");
		// An unknown key is answered with an empty text, not with an error.
		assertTrue(lastJs(a).endsWith("{\"key\":\"other\",\"text\":\"\"}})"));
		// A save that names no key leaves the text saved under the earlier key.
		wa(a, "saveTextToCache", "{'text':''}");
		androidWa(a, "getSaveTextToCacheTextForAndroid", "改到 8点");
		awaitJs(a, "finishSaveTextToCache");
		wa(a, "getTextFromCache", "{'key':'note'}");
		assertTrue(lastJs(a).endsWith("{\"key\":\"note\",\"text\":\"明天 7点\"}})"));
	}

	@Test
	public void httpQuerySendsThePagesParamAndAnswersWithTheServersValue() throws Exception {
		WebviewActivity a = openPage();
		wa(a, "httpQuery", "{'type':'get','name':'startTimer'}");
		// As with the text cache, the query's parameter is asked of the page after the command.
		assertEquals("javascript:wa.getHttpQueryParamForAndroid()", lastJs(a));
		androidWa(a, "getHttpQueryParamForAndroid", "{\"resId\":\"r01\"}");
		// Without a logged-in user the server answers 500 with its message, and the finish
		// callback still arrives.
		assertTrue(awaitJs(a, "finishHttpQuery").startsWith("javascript:wa.finishHttpQuery({\"code\":500,\"msg\":\"请先登录\""));

		login("13600000101");
		wa(a, "httpQuery", "{'type':'post','name':'startTimer'}");
		androidWa(a, "getHttpQueryParamForAndroid", "{\"resId\":\"r01\",\"peopleNum\":2}");
		String started = awaitJs(a, "finishHttpQuery");
		assertTrue(started, started.contains("\"resId\":\"r01\",\"orderId\":\"O"));
		// The greedy match keeps only the last O-numbered id. For example …"orderId":"O42"}})
		// becomes O42.
		String orderId = started.replaceAll(".*\"orderId\":\"(O\\d+)\".*", "$1");
		wa(a, "httpQuery", "{'type':'get','name':'getOrderList'}");
		androidWa(a, "getHttpQueryParamForAndroid", "{\"pageIndex\":1}");
		waitUntil(() -> lastJs(a).contains("listCount"));
		// The new order must appear in the list under its restaurant name, which shows that the
		// POST reached the server.
		assertTrue(lastJs(a).contains("{\"orderId\":\"" + orderId + "\",\"resName\":\"老弄堂外滩店\""));
	}

	/** The device's media store, which the platform asks to scan a camera's output file. */
	public static class MediaScanner extends TableProvider {
		protected String schema() {
			return "create table t(path text)";
		}

		/**
		 * The scan answer wraps the path it is given in a file Uri under EXTRA_STREAM.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
	}

	@Test
	public void uploadPicSendsThePhotoTakenAndAnswersWithItsUrl() throws Exception {
		// Registered under MediaStore.AUTHORITY, the provider stands where the media store would
		// be for the rest of the test.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		WebviewActivity a = openPage();
		login("13600000102");
		wa(a, "uploadPic", "{'uuid':'p1','selectType':'','maxSelectPicNum':'1'}");
		// Cancelling the panel ends the upload with code 201 and no list.
		cancelPanel();
		assertEquals("javascript:wa.finishUploadPic({\"code\":201,\"currTime\":0.0})", lastJs(a));

		wa(a, "uploadPic", "{'uuid':'p3','selectType':'','maxSelectPicNum':'1'}");
		OrderTest.tapPanelRow("拍照");
		// The row starts a camera capture, whose output file the container names in EXTRA_OUTPUT.
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		byte[] photo = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, 1, 2, 3, 4};
		// The test acts as the camera by writing the bytes into that file before reporting
		// success.
		Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photo);
		// The result carries no data intent, because the picture is already in the output file.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		waitUntil(() -> lastJs(a).contains("\"code\":200"));
		String done = lastJs(a);
		// The reply lists one picUrl that the host serves under files/pic, with a numbered name.
		assertTrue(done, done.matches(".*\\{\"code\":200,.*\"list\":\\[\\{\"picUrl\":\"http://127.0.0.1:18080/files/pic/p\\d+\\.jpg\"}]}}\\)"));
		InputStream in = new URL(done.replaceAll(".*\"picUrl\":\"([^\"]+)\".*", "$1")).openStream();
		// ISO-8859-1 maps each byte to one char, so comparing the strings compares the uploaded
		// bytes exactly.
		assertEquals(new String(photo, "ISO-8859-1"), new String(in.readAllBytes(), "ISO-8859-1"));
	}

	@Test
	public void downloadPicSavesTheImageOrReportsTheFailure() throws Exception {
		WebviewActivity a = openPage();
		wa(a, "downloadPic", "{'picUrl':'http://127.0.0.1:18080/img/rest_r03.png'}");
		// The reply is awaited. The file is then found in the download directory under the URL's
		// last path segment.
		assertEquals("javascript:wa.finishDownloadPic({\"code\":200,\"currTime\":0.0})", awaitJs(a, "finishDownloadPic"));
		assertTrue(new File(AppCommon.IMAGE_DOWNLOAD_DIRECTORY, "rest_r03.png").length() > 0);
		wa(a, "downloadPic", "{'picUrl':'http://127.0.0.1:18080/img/none.png'}");
		waitUntil(() -> lastJs(a).contains("\"code\":500"));
		assertEquals("javascript:wa.finishDownloadPic({\"code\":500,\"msg\":\"图片下载失败\",\"currTime\":0.0})", lastJs(a));
	}

	@Test
	public void shareOfSeveralChannelsAsksWhichAndReportsAFailedFetch() throws Exception {
		WebviewActivity a = openPage();
		// With more than one channel set, a panel asks which one to use. The reply names the
		// chosen key first, and the email intent follows later.
		wa(a, "share", "{'uuid':'r04','sms':false,'email':true,'weibo':false,'weixin':true,'pengyouquan':false}");
		OrderTest.tapPanelRow("通过邮件");
		assertEquals("javascript:wa.finishShare({\"code\":200,\"currTime\":0.0,\"obj\":{\"key\":\"email\"}})", lastJs(a));
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("推荐一家餐厅：鮨一陆家嘴店"));
		wa(a, "share", "{'uuid':'r04','sms':true,'email':true,'weibo':false,'weixin':false,'pengyouquan':false}");
		cancelPanel();
		// Cancelling this panel is answered with 201.
		assertEquals("javascript:wa.finishShare({\"code\":201,\"currTime\":0.0})", lastJs(a));

		// A single channel opens no panel here. An unknown uuid makes the fetch fail with 500, and
		// nothing is started.
		wa(a, "share", "{'uuid':'nothing','sms':false,'email':false,'weibo':false,'weixin':true,'pengyouquan':false}");
		waitUntil(() -> lastJs(a).contains("\"code\":500"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void loginOpensTheLoginScreenAndLogoutClearsTheUser() throws Exception {
		WebviewActivity a = openPage();
		command(a, "wa://login");
		// Logged out, login is answered with 200 and no uuid, and the login screen opens.
		assertTrue(lastJs(a).startsWith("javascript:wa.finishLogin({\"code\":200,"));
		assertFalse(lastJs(a).contains("uuid"));
		next(a, LoginActivity.class);
		command(a, "wa://logout");
		// Logging out with no user is also answered with finishLogin; only a logged-in user gets
		// finishLogout.
		assertTrue(lastJs(a).startsWith("javascript:wa.finishLogin"));

		login("13600000103");
		command(a, "wa://logout/{}");
		assertEquals("javascript:wa.finishLogout()", lastJs(a));
		assertFalse(BaseSessionManager.getInstance().isUserLogin(a));
	}

	@Test
	public void bindCommandsSignInAtTheWeiboAndBindTheAccount() throws Exception {
		WebviewActivity a = openPage();
		login("13600000104");
		command(a, "wa://bindToSinaWeibo");
		// The Sina sign-in screen finishes on its own, and the bind result then reaches the page.
		waitUntil(next(a, SinaSSOAuthActivity.class)::isFinishing);
		assertTrue(awaitJs(a, "finishBindToSinaWeibo").contains("\"sinaBindTag\":true"));

		command(a, "wa://bindToQqWeibo");
		TencentSSOAuthActivity auth = next(a, TencentSSOAuthActivity.class);
		WebView web = (WebView) auth.findViewById(R.id.weibo_login_webview);
		// The Tencent screen's WebView only records the URL it loads. The test therefore opens the
		// sign-in itself over HTTP and stops at the redirect, so the Location can be handed to the
		// WebView client.
		HttpURLConnection signIn = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		signIn.setInstanceFollowRedirects(false);
		String back = signIn.getHeaderField("Location");
		assertTrue(back, back.startsWith("http://127.0.0.1:18080/wap/tencentWeiboAuthBack?code="));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
		waitUntil(auth::isFinishing);
		String bound = awaitJs(a, "finishBindToQqWeibo");
		assertTrue(bound, bound.contains("\"qqBindTag\":true,\"qqAccount\":\"qq"));
		// The bind is stored in the session's user as well as reported to the page.
		assertTrue(BaseSessionManager.getInstance().getUserInfo(a).isTencentBindTag());
	}

	@Test
	public void savedUserReachesUpdateAppParamsAndReloadReloads() throws Exception {
		WebviewActivity a = openPage();
		command(a, "wa://saveUserInfo");
		assertEquals("javascript:wa.getSaveUserInfoForAndroid()", lastJs(a));
		// As with the cache, the user comes from the page through androidWa after the command.
		androidWa(a, "getSaveUserInfoForAndroid", "{\"uuid\":\"u9\",\"token\":\"t9\",\"nickName\":\"小宝\",\"qqBindTag\":true}");
		assertEquals("javascript:wa.finishSaveUserInfo()", awaitJs(a, "finishSaveUserInfo"));
		assertEquals("小宝", BaseSessionManager.getInstance().getUserInfo(a).getNickName());
		assertTrue(BaseSessionManager.getInstance().getUserInfo(a).isTencentBindTag());
		command(a, "wa://updateAppParams");
		// updateAppParams reports the saved user's fields next to app values such as cityId.
		assertTrue(lastJs(a), lastJs(a).matches("javascript:wa.finishUpdateAppParams\\(\\{\"code\":200,.*\"cityId\":\"200000\".*\"uuid\":\"u9\".*\"nickName\":\"小宝\".*"));

		command(a, "wa://reload");
		// reload makes exactly one reload call on the WebView.
		assertEquals(1, shadowOf((WebView) a.mWebView).getReloadInvocations());
	}

	@Test
	public void pageAlertAndConfirmShowTheAppDialogAndReturnTheAnswer() throws Exception {
		WebviewActivity a = openPage();
		WebChromeClient chrome = shadowOf((WebView) a.mWebView).getWebChromeClient();
		// The receiver does nothing; the answer is read from the JsResult itself.
		JsResult ok = new JsResult(r -> { });
		chrome.onJsAlert(a.mWebView, "", "已保存", ok);
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("已保存", ((TextView) alert.findViewById(R.id.tv_dialog_msg)).getText().toString());
		// An alert hides the cancel button and leaves only OK.
		assertEquals(View.GONE, alert.findViewById(R.id.tv_dialog_cancle).getVisibility());
		alert.findViewById(R.id.tv_dialog_ok).performClick();
		// OK confirms the result.
		assertTrue(ok.getResult());

		JsResult no = new JsResult(r -> { });
		chrome.onJsConfirm(a.mWebView, "", "确定取消订单？", no);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.tv_dialog_cancle).performClick();
		// The confirm's cancel button cancels the result.
		assertTrue(shadowOf(no).wasCancelled());
		// Either button also closes its dialog.
		assertFalse(alert.isShowing() || confirm.isShowing());
	}
}
