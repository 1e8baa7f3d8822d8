package com.valmelor.xiaobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.alipay.AliPayActivity;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.app.activity.MyImageGalleryActivity;
import com.norvevik.webapp.app.activity.SelectCityActivity;
import com.norvevik.webapp.app.activity.UploadImageSelectActivity;
import com.norvevik.webapp.app.activity.WebviewActivity;
import com.norvevik.webapp.dto.WaAlipayDto;
import com.norvevik.webapp.login.util.LoginUtil;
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
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The page commands of the web container, made as the page makes them, and what the page hears back. */
public class PageCommandTest extends HostTest {

	static <T extends WebviewActivity> T open(Class<T> cls, String app) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(WebviewActivity.BUNDLE_KEY_WEB_APP_NAME, app);
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static void page(WebviewActivity a, String url) {
		shadowOf((WebView) a.mWebView).getWebViewClient().shouldOverrideUrlLoading(a.mWebView, url);
	}

	/** wa://name/json, the JSON (written with ' for ") encoded as the page encodes it. */
	static void wa(WebviewActivity a, String name, String json) throws Exception {
		page(a, "wa://" + name + "/" + URLEncoder.encode(json.replace('\'', '"'), "UTF-8"));
	}

	/** The page's call of a method of its interface androidWa. */
	static void androidWa(WebviewActivity a, String method, String arg) throws Exception {
		Object wa = shadowOf((WebView) a.mWebView).getJavascriptInterface("androidWa");
		Method m = wa.getClass().getMethod(method, String.class);
		m.setAccessible(true);
		m.invoke(wa, arg);
	}

	static String js(WebviewActivity a) {
		return shadowOf((WebView) a.mWebView).getLastLoadedUrl();
	}

	static String awaitJs(final WebviewActivity a, final String fn) throws Exception {
		waitUntil(() -> js(a).startsWith("javascript:wa." + fn + "("));
		return js(a);
	}

	static void deliver(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Taps the row of the bottom panel that shows the text. */
	static void panel(String row) {
		ArrayList<View> found = new ArrayList<View>();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewsWithText(found, row, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	static void logIn(final String tel) throws Exception {
		LoginUtil.LoginListener none = new LoginUtil.LoginListener() {
			public void onSuccess(Object result) {
			}

			public void onError(String errorMsg) {
			}
		};
		LoginUtil.getVerifyCodeByPhoneNum("", 1, tel, none);
		waitUntil(() -> StubServer.getLastSmsCode(tel) != null);
		LoginUtil.loginByPhoneNum("", 1, tel, StubServer.getLastSmsCode(tel), none);
		waitUntil(() -> BaseSessionManager.getInstance().isUserLogin(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void navToOpensTheWebAppWithItsParamAndNavBackHandsAParamBack() throws Exception {
		WebviewActivity a = open(WebviewActivity.class, "item");
		wa(a, "navTo", "{'appName':'timing','navStyle':'fadeIn','param':'{\\'resId\\':\\'r/01\\'}'}");
		assertEquals(R.anim.alpha_slide_in, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
		CustomerWebViewActivity child = next(a, CustomerWebViewActivity.class);
		assertTrue(js(child).endsWith("/xiaobao/webApp/timing/1.0.0/index.html"));
		assertEquals("{\"resId\":\"r/01\"}", child.getIntent().getStringExtra(WebviewActivity.BUNDLE_KEY_WEB_APP_PARAM));

		wa(child, "navBack", "{'navStyle':'topToBottom','param':'done'}");
		deliver(a, child);
		assertEquals("javascript:wa.finishAfterPageNavBack({\"code\":200,\"currTime\":0.0,\"obj\":{\"param\":\"done\"}})", js(a));
	}

	@Test
	public void linksOpenWebAppsTheMapAndTheDialer() throws Exception {
		CustomerWebViewActivity a = open(CustomerWebViewActivity.class, "item");
		page(a, "xms://webapp/timing/bottomToTop");
		assertEquals(R.anim.bottom_slide_in, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
		assertEquals("timing", next(a, CustomerWebViewActivity.class).getIntent().getStringExtra(WebviewActivity.BUNDLE_KEY_WEB_APP_NAME));
		page(a, "xb://webapp/item/default/" + URLEncoder.encode("{\"resId\":\"r02\"}", "UTF-8"));
		assertEquals("{\"resId\":\"r02\"}", next(a, CustomerWebViewActivity.class).getIntent().getStringExtra(WebviewActivity.BUNDLE_KEY_WEB_APP_PARAM));
		page(a, "xb://restmap/3/" + URLEncoder.encode("老弄堂", "UTF-8") + "/x/121.5/31.25");
		assertEquals("geo:31.25,121.5?q=31.25%2C121.5(%E8%80%81%E5%BC%84%E5%A0%82)", shadowOf(a).getNextStartedActivity().getDataString());
		page(a, "tel:13800138000");
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138000", call.getDataString());
		page(a, "tel:12345");
		assertNull(shadowOf(a).getNextStartedActivity());
		page(a, "wa://navTo");
		assertEquals("解析参数错误！", ShadowToast.getTextOfLatestToast());
		page(a, "wa://fly");
		assertEquals("不支持的WA协议!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void textCacheTakesTheTextFromThePageAndGivesItBack() throws Exception {
		WebviewActivity a = open(WebviewActivity.class, "item");
		wa(a, "saveTextToCache", "{'key':'note','text':''}");
		assertEquals("javascript:wa.getSaveTextToCacheTextForAndroid()", js(a));
		androidWa(a, "getSaveTextToCacheTextForAndroid", "明天 7点");
		assertEquals("javascript:wa.finishSaveTextToCache({\"code\":200,\"currTime\":0.0,\"obj\":{\"key\":\"note\"}})",
				awaitJs(a, "finishSaveTextToCache"));
		wa(a, "getTextFromCache", "{'key':'note'}");
		assertTrue(js(a).endsWith("{\"key\":\"note\",\"text\":\"明天 7点\"}})"));
		wa(a, "getTextFromCache", "{'key':'other'}");
		assertTrue(js(a).endsWith("{\"key\":\"other\",\"text\":\"\"}})"));
	}

	@Test
	public void httpQuerySendsThePagesParamAndAnswersWithTheServersValue() throws Exception {
		WebviewActivity a = open(WebviewActivity.class, "item");
		wa(a, "httpQuery", "{'type':'get','name':'startTimer'}");
		assertEquals("javascript:wa.getHttpQueryParamForAndroid()", js(a));
		androidWa(a, "getHttpQueryParamForAndroid", "{\"resId\":\"r01\"}");
		assertTrue(awaitJs(a, "finishHttpQuery").startsWith("javascript:wa.finishHttpQuery({\"code\":500,\"msg\":\"请先登录\""));

		logIn("13600000101");
		wa(a, "httpQuery", "{'type':'post','name':'startTimer'}");
		androidWa(a, "getHttpQueryParamForAndroid", "{\"resId\":\"r01\",\"peopleNum\":2}");
		String started = awaitJs(a, "finishHttpQuery");
		assertTrue(started, started.contains("\"resId\":\"r01\",\"orderId\":\"O"));
		String orderId = started.replaceAll(".*\"orderId\":\"(O\\d+)\".*", "$1");
		wa(a, "httpQuery", "{'type':'get','name':'getOrderList'}");
		androidWa(a, "getHttpQueryParamForAndroid", "{\"pageIndex\":1}");
		waitUntil(() -> js(a).contains("listCount"));
		assertTrue(js(a).contains("{\"orderId\":\"" + orderId + "\",\"resName\":\"老弄堂外滩店\""));
	}

	/** The device's media scanner, which the platform asks about a camera's output file. */
	public static class MediaScanner extends ContentProvider {
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void uploadPicSendsThePhotoTakenAndAnswersWithItsUrl() throws Exception {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		WebviewActivity a = open(WebviewActivity.class, "item");
		logIn("13600000102");
		wa(a, "uploadPic", "{'uuid':'p1','selectType':'','maxSelectPicNum':'1'}");
		panel("取消");
		assertEquals("javascript:wa.finishUploadPic({\"code\":201,\"currTime\":0.0})", js(a));
		wa(a, "uploadPic", "{'uuid':'p2','selectType':'album','maxSelectPicNum':'3'}");
		assertEquals(929, shadowOf(a).getNextStartedActivityForResult().requestCode);

		wa(a, "uploadPic", "{'uuid':'p3','selectType':'','maxSelectPicNum':'1'}");
		panel("拍照");
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		byte[] photo = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, 1, 2, 3, 4};
		Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photo);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		waitUntil(() -> js(a).contains("\"code\":200"));
		String done = js(a);
		assertTrue(done, done.matches(".*\\{\"code\":200,.*\"list\":\\[\\{\"picUrl\":\"http://127.0.0.1:18080/files/pic/p\\d+\\.jpg\"}]}}\\)"));
		InputStream in = new URL(done.replaceAll(".*\"picUrl\":\"([^\"]+)\".*", "$1")).openStream();
		assertEquals(new String(photo, "ISO-8859-1"), new String(in.readAllBytes(), "ISO-8859-1"));
	}

	@Test
	public void downloadPicSavesTheImageOrReportsTheFailure() throws Exception {
		WebviewActivity a = open(WebviewActivity.class, "item");
		wa(a, "downloadPic", "{'picUrl':'http://127.0.0.1:18080/img/rest_r03.png'}");
		assertEquals("javascript:wa.finishDownloadPic({\"code\":200,\"currTime\":0.0})", awaitJs(a, "finishDownloadPic"));
		assertTrue(new File(AppCommon.IMAGE_DOWNLOAD_DIRECTORY, "rest_r03.png").length() > 0);
		wa(a, "downloadPic", "{'picUrl':'http://127.0.0.1:18080/img/none.png'}");
		waitUntil(() -> js(a).contains("\"code\":500"));
		assertEquals("javascript:wa.finishDownloadPic({\"code\":500,\"msg\":\"图片下载失败\",\"currTime\":0.0})", js(a));
	}

	@Test
	public void shareHandsTheServersTextToTheChosenChannel() throws Exception {
		WebviewActivity a = open(WebviewActivity.class, "item");
		wa(a, "share", "{'uuid':'r01','sms':true,'email':false,'weibo':false,'weixin':false,'pengyouquan':false}");
		assertEquals("javascript:wa.finishShare({\"code\":200,\"currTime\":0.0,\"obj\":{\"key\":\"sms\"}})", js(a));
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		assertEquals("推荐一家餐厅：老弄堂外滩店，8.5折，地址：上海中山东一路18号3楼。http://127.0.0.1:18080/s/Ka7Qp2",
				sms.getStringExtra("sms_body"));

		wa(a, "share", "{'uuid':'r04','sms':false,'email':true,'weibo':false,'weixin':true,'pengyouquan':false}");
		panel("通过邮件");
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("推荐一家餐厅：鮨一陆家嘴店"));
		assertTrue(js(a).endsWith("{\"key\":\"email\"}})"));

		wa(a, "share", "{'uuid':'nothing','sms':false,'email':false,'weibo':false,'weixin':true,'pengyouquan':false}");
		waitUntil(() -> js(a).contains("\"code\":500"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void viewPicShowsTheGalleryAndTellsThePageWhenItCloses() throws Exception {
		WebviewActivity a = open(WebviewActivity.class, "item");
		wa(a, "viewPic", "{'currentIdx':0,'list':[{'picUrl':'http://127.0.0.1:18080/img/rest_r01.png','picHint':'外滩'}]}");
		MyImageGalleryActivity gallery = next(a, MyImageGalleryActivity.class);
		gallery.onBackPressed();
		deliver(a, gallery);
		assertEquals("javascript:wa.finishViewPic()", js(a));
	}

	@Test
	public void loginCommandsOpenTheLoginScreenAndReportTheUser() throws Exception {
		CustomerWebViewActivity a = open(CustomerWebViewActivity.class, "item");
		page(a, "wa://login");
		assertFalse(js(a).contains("uuid"));
		next(a, LoginActivity.class);
		page(a, "wa://logout/{}");
		assertTrue(js(a).startsWith("javascript:wa.finishLogin"));

		page(a, "wa://XBlogin");
		LoginActivity login = next(a, LoginActivity.class);
		String tel = "13600000103";
		((EditText) login.findViewById(R.id.et_input_phone)).setText(tel);
		login.findViewById(R.id.tv_get_code).performClick();
		waitUntil(() -> StubServer.getLastSmsCode(tel) != null);
		((EditText) login.findViewById(R.id.et_input_pwd)).setText(StubServer.getLastSmsCode(tel));
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(login::isFinishing);
		shadowOf(a).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertTrue(js(a), js(a).matches("javascript:wa.finishLogin\\(\\{\"code\":200,.*\"tel\":\"" + tel + "\".*"));

		page(a, "wa://logout");
		assertEquals("javascript:wa.finishLogout()", js(a));
		assertFalse(BaseSessionManager.getInstance().isUserLogin(a));
	}

	@Test
	public void selectCitySendsTheChosenCityOrACancel() throws Exception {
		WebviewActivity a = open(WebviewActivity.class, "item");
		page(a, "wa://selectCity");
		SelectCityActivity cities = next(a, SelectCityActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.lv_select_cities);
		waitUntil(() -> list.getAdapter().getCount() > 1);
		shadowOf(list).performItemClick(1);
		deliver(a, cities);
		assertTrue(js(a), js(a).matches("javascript:wa.finishSelectCity\\(\\{\"code\":200,.*\"cityId\":\"100000\",\"cityName\":\"北京\".*"));

		page(a, "wa://selectCity/{}");
		cities = next(a, SelectCityActivity.class);
		cities.onBackPressed();
		deliver(a, cities);
		assertEquals("javascript:wa.finishSelectCity({\"code\":201,\"currTime\":0.0})", js(a));
	}

	@Test
	public void bindCommandsSignInAtTheWeiboAndBindTheAccount() throws Exception {
		WebviewActivity a = open(WebviewActivity.class, "item");
		logIn("13600000104");
		page(a, "wa://bindToSinaWeibo");
		waitUntil(next(a, SinaSSOAuthActivity.class)::isFinishing);
		assertTrue(awaitJs(a, "finishBindToSinaWeibo").contains("\"sinaBindTag\":true"));

		page(a, "wa://bindToQqWeibo");
		TencentSSOAuthActivity auth = next(a, TencentSSOAuthActivity.class);
		WebView web = (WebView) auth.findViewById(R.id.weibo_login_webview);
		HttpURLConnection signIn = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		signIn.setInstanceFollowRedirects(false);
		String back = signIn.getHeaderField("Location");
		assertTrue(back, back.startsWith("http://127.0.0.1:18080/wap/tencentWeiboAuthBack?code="));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
		waitUntil(auth::isFinishing);
		String bound = awaitJs(a, "finishBindToQqWeibo");
		assertTrue(bound, bound.contains("\"qqBindTag\":true,\"qqAccount\":\"qq"));
		assertTrue(BaseSessionManager.getInstance().getUserInfo(a).isTencentBindTag());
	}

	@Test
	public void saveUserInfoReloadAndAlipay() throws Exception {
		WebviewActivity a = open(WebviewActivity.class, "item");
		page(a, "wa://saveUserInfo");
		assertEquals("javascript:wa.getSaveUserInfoForAndroid()", js(a));
		androidWa(a, "getSaveUserInfoForAndroid", "{\"uuid\":\"u9\",\"token\":\"t9\",\"nickName\":\"小宝\",\"qqBindTag\":true}");
		assertEquals("javascript:wa.finishSaveUserInfo()", awaitJs(a, "finishSaveUserInfo"));
		assertEquals("小宝", BaseSessionManager.getInstance().getUserInfo(a).getNickName());
		assertTrue(BaseSessionManager.getInstance().getUserInfo(a).isTencentBindTag());

		page(a, "wa://reload");
		assertEquals(1, shadowOf((WebView) a.mWebView).getReloadInvocations());
		wa(a, "alipay", "{'uuid':'O1','isCanDiscount':true,'discount':0.8,'isCanInputPrice':false,'price':120.5}");
		WaAlipayDto order = (WaAlipayDto) next(a, AliPayActivity.class).getIntent().getSerializableExtra("WaAlipayDto");
		assertEquals(120.5, order.price, 0);
		assertEquals(0.8, order.discount, 0);
		assertTrue(order.isCanDiscount);
	}

	@Test
	public void pageAlertAndConfirmShowTheAppDialogAndReturnTheAnswer() throws Exception {
		WebviewActivity a = open(WebviewActivity.class, "item");
		WebChromeClient chrome = shadowOf((WebView) a.mWebView).getWebChromeClient();
		JsResult ok = new JsResult(r -> { });
		chrome.onJsAlert(a.mWebView, "", "已保存", ok);
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("已保存", ((TextView) alert.findViewById(R.id.tv_dialog_msg)).getText().toString());
		assertEquals(View.GONE, alert.findViewById(R.id.tv_dialog_cancle).getVisibility());
		alert.findViewById(R.id.tv_dialog_ok).performClick();
		assertTrue(ok.getResult());

		JsResult no = new JsResult(r -> { });
		chrome.onJsConfirm(a.mWebView, "", "确定取消订单？", no);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.tv_dialog_cancle).performClick();
		assertTrue(shadowOf(no).wasCancelled());
		assertFalse(alert.isShowing() || confirm.isShowing());
	}
}
