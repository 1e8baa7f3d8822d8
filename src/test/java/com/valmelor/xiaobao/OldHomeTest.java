/*
 * Covers the older tab-host home: the booking list with pull-to-refresh paging and categories, the
 * order tab's login gate, and the floating timer window. tab builds the current tab's activity
 * from its stored intent. The other helpers set the city, read list names, simulate drags, build
 * camera frames carrying a QR code, and start a timer through the web page's JavaScript interface.
 * The helpers are static so HomeTest and other test classes can call them.
 */
package com.valmelor.xiaobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.dto.CityInfo;
import com.valmelor.xiaobao.activity.CustomerWebViewActivity;
import com.valmelor.xiaobao.activity.IndexActivity;
import com.valmelor.xiaobao.activity.LoginActivity;
import com.valmelor.xiaobao.activity.MainActivity;
import com.valmelor.xiaobao.activity.OrderDetailActivity;
import com.valmelor.xiaobao.activity.SearchRestActivity;
import com.valmelor.xiaobao.activity.TimeDiscoutSearchActivity;
import com.valmelor.xiaobao.app.MyAppCommon;
import com.valmelor.xiaobao.dto.NearbyRestListData;
import com.valmelor.xiaobao.dto.RestListData;
import com.valmelor.zxing.MipcaActivityCapture;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The older tab home, started directly. Robolectric's TabHost keeps a tab's intent without
 * starting it, so a test starts the shown tab's activity from that intent, as the host would.
 * Hangzhou has 22 restaurants of one chain with timers, "1号店" to "22号店" (odd ones nearer).
 * TimerTabTest runs the timer tab on statics as fresh as the process: here logins change them.
 */
public class OldHomeTest extends HostTest {

	/**
	 * The extra under which a started intent names the web app it opens.
	 */
	private static final String NAME = "BUNDLE_KEY_WEB_APP_NAMEL";

	static <T extends Activity> ActivityController<T> tab(MainActivity main, Class<T> type) {
		TabHost host = (TabHost) main.findViewById(R.id.tabhost);
		// The current tab spec's content intent, read from its shadow.
		Intent intent = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	static void inCity(String id, String name) {
		CityInfo c = new CityInfo();
		c.id = id;
		c.name = name;
		// Sets the GPS city and the chosen city alike, so a screen reading either one sees the
		// same city.
		BaseSessionManager.getInstance().setGpsCity(RuntimeEnvironment.getApplication(), c);
		BaseSessionManager.getInstance().setCityInfo(RuntimeEnvironment.getApplication(), c);
	}

	/** The branch names of the list's restaurant rows. */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			// Null items are skipped; every other item is a RestListData or a NearbyRestListData.
			if (row != null) {
				names.add(row instanceof RestListData ? ((RestListData) row).restName : ((NearbyRestListData) row).restName);
			}
		}
		return names;
	}

	/** "n号店" for n = from, from + 2, ... to. */
	static List<String> shops(int from, int to) {
		List<String> l = new ArrayList<String>();
		// Steps by 2: shops(1, 7) gives 1号店, 3号店, 5号店, 7号店; with an odd from, an even to is left
		// out.
		for (int i = from; i <= to; i += 2) {
			l.add(i + "号店");
		}
		return l;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(View v, int action, long t, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** A finger drawn from fromY to toY, held still before it lifts. */
	static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, t, 100, fromY);
		// A small first step of 50 px in the drag's direction, then the jump to toY.
		touch(v, MotionEvent.ACTION_MOVE, t + 10, 100, fromY + (toY > fromY ? 50 : -50));
		touch(v, MotionEvent.ACTION_MOVE, t + 20, 100, toY);
		// A last move a second later at the same point, before the finger lifts.
		touch(v, MotionEvent.ACTION_MOVE, t + 1000, 100, toY);
		touch(v, MotionEvent.ACTION_UP, t + 1000, 100, toY);
	}

	static String label(ListView list, int position) {
		// Builds a fresh view for the position and reads the pull indicator's text; the tests use
		// it on the first and last positions.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.pull_to_refresh_text)).getText().toString();
	}

	/** The param of the web page that the activity started (waited for), after checking its web app. */
	static String param(final Activity from, String app) throws Exception {
		// Waits for a started intent that carries a web app name, since the start may come after
		// background work.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null
				&& shadowOf(from).peekNextStartedActivity().hasExtra(NAME));
		// Takes the intent the wait found, so a later call sees the next start.
		Intent page = shadowOf(from).getNextStartedActivity();
		assertEquals(app, page.getStringExtra(NAME));
		return page.getStringExtra("BUNDLE_KEY_WEB_APP_PARAM");
	}

	/** An NV21 preview frame of the size, grey, with the text's QR code on it when there is one. */
	static byte[] frame(String text, Camera.Size size) throws Exception {
		// NV21 holds a full-size luma plane followed by a half-height interleaved chroma plane,
		// hence width * height * 3 / 2 bytes, e.g. 640x480 gives 460800.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// 128 in every byte gives mid-grey luma and neutral chroma.
		Arrays.fill(nv21, (byte) 128);
		if (text != null) {
			// Encodes the code at the frame's full size, so each pixel maps to one luma byte.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
			for (int y = 0; y < size.height; y++) {
				for (int x = 0; x < size.width; x++) {
					// Only the luma plane is written: dark modules 0, light 255; the chroma plane
					// stays neutral.
					nv21[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
				}
			}
		}
		return nv21;
	}

	/** The QR button, the camera showing a frame without a code and then the text's code. */
	static String scan(TimeDiscoutSearchActivity timer, String text, String app) throws Exception {
		timer.findViewById(R.id.tv_qr_code).performClick();
		IntentForResult scan = shadowOf(timer).getNextStartedActivityForResult();
		// The QR screen is started for a result with request code 1.
		assertEquals(1, scan.requestCode);
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
		// The capture activity's private camera field gives the camera whose shadow is fed frames.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A frame without a code must not end the capture.
		shadowOf(camera).invokePreviewCallback(frame(null, size));
		assertFalse(capture.isFinishing());
		shadowOf(camera).invokePreviewCallback(frame(text, size));
		// Passes the capture's result back to the timer tab, which then opens the page whose param
		// is returned.
		shadowOf(timer).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		return param(timer, app);
	}

	/** The logged-in user starts the restaurant's timer from its start-timer page. */
	static void startTimer(String resId) throws Exception {
		// The start-timer web page for the restaurant, built the way the app opens it.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CustomerWebViewActivity.class).putExtra(NAME, "startTimer")
				.putExtra("BUNDLE_KEY_WEB_APP_PARAM", "{\"eleType\":\"Timer\",\"resId\":\"" + resId + "\"}");
		final CustomerWebViewActivity page = Robolectric.buildActivity(CustomerWebViewActivity.class, start).setup().get();
		OrderTest.request(page, "wa://httpQuery/{\"type\":\"get\",\"name\":\"startTimer\"}");
		// The object registered as androidWa; its method is called by reflection, as the page's
		// script would call it, with the query's parameters.
		Object wa = shadowOf(page.mWebView).getJavascriptInterface("androidWa");
		Method answer = wa.getClass().getMethod("getHttpQueryParamForAndroid", String.class);
		answer.setAccessible(true);
		answer.invoke(wa, "{\"resId\":\"" + resId + "\"}");
		// Done when the page's script receives a finishHttpQuery call whose JSON begins with code
		// 200.
		waitUntil(() -> shadowOf(page.mWebView).getLastLoadedUrl().startsWith("javascript:wa.finishHttpQuery({\"code\":200"));
	}

	@Test
	public void bookTabRefreshesPagesChoosesACategoryAndOpensItsScreens() throws Exception {
		inCity("310000", "杭州");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		IndexActivity book = tab(main, IndexActivity.class).get();
		final ListView list = (ListView) book.findViewById(android.R.id.list);
		View pull = book.findViewById(R.id.lv_rest_list);
		// The first page holds 20 rows, beginning with 22号店.
		waitUntil(() -> names(list).size() == 20);
		assertEquals("22号店", names(list).get(0));
		// Waits for the alert dialog the book tab shows, before the list is pulled.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		// pull down reloads the list
		final Object shown = list.getAdapter();
		drag(pull, 100, 400);
		// While reloading, position 0 shows the loading text.
		assertEquals("正在加载…", label(list, 0));
		waitUntil(() -> list.getAdapter() != shown);
		assertEquals("下拉刷新", label(list, 0));

		// the row after the pull header opens its restaurant
		shadowOf(list).performItemClick(2);
		assertEquals("{\"eleType\":\"getResInfo\",\"resId\":\"r31\",\"center\":\"知味面馆\",\"orderId\":\"\",\"isReorderTag\":\"\"}",
				param(book, "item"));

		// pull up at the end loads the next page; on the last page it only closes the indicator
		for (int page = 1; page <= 2; page++) {
			// Scrolls near the end and lets the list settle before dragging up from 350 to 20.
			list.setSelection(list.getCount() - 2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			drag(pull, 350, 20);
			assertEquals("正在加载…", label(list, list.getCount() - 1));
			// Both rounds end at 22 rows: the first adds the last page, the second finds no more.
			waitUntil(() -> names(list).size() == 22);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Half a second later the footer is back to its idle text.
		assertEquals("上拉加载更多", label(list, list.getCount() - 1));
		// The list runs from 22号店 at index 0 down to 1号店 at index 21.
		assertEquals("1号店", names(list).get(21));

		// the category popup highlights the server's choice; a pick reloads that type's
		// restaurants (Hangzhou has no 西餐) and keeps its name; 全部 brings them all back
		TextView category = (TextView) book.findViewById(R.id.tv_rest_category);
		assertEquals("全部", category.getText().toString());
		category.performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup types = (ViewGroup) popup.getContentView().findViewById(R.id.function_contain);
		// Five category rows; row 0, 全部, has the highlight background.
		assertEquals(5, types.getChildCount());
		assertEquals(R.color.gray_pure, shadowOf(types.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals("西餐", ((TextView) types.getChildAt(2)).getText().toString());
		types.getChildAt(2).performClick();
		assertFalse(popup.isShowing());
		// The empty answer clears the list and shows the empty tip.
		waitUntil(() -> names(list).isEmpty());
		assertEquals(View.VISIBLE, book.findViewById(R.id.iv_empty_tip).getVisibility());
		assertEquals("西餐", category.getText().toString());
		category.performClick();
		types = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.function_contain);
		// The highlight has moved to the picked row 2.
		assertEquals(R.color.gray_pure, shadowOf(types.getChildAt(2).getBackground()).getCreatedFromResId());
		types.getChildAt(0).performClick();
		waitUntil(() -> names(list).size() == 20);
		assertEquals("全部", category.getText().toString());

		// a city picked after paging lists that city from its first row
		inCity("200000", "上海");
		// Calls onActivityResult directly with the request code, result code and selectedCity
		// extra that the tab reacts to, as if the city screen had returned.
		ReflectionHelpers.callInstanceMethod(book, "onActivityResult", ClassParameter.from(int.class, 260),
				ClassParameter.from(int.class, 261), ClassParameter.from(Intent.class, new Intent().putExtra("selectedCity", "上海")));
		// The list restarts with Shanghai's four rows instead of keeping the paged Hangzhou rows.
		waitUntil(() -> names(list).size() == 4);

		book.findViewById(R.id.rl_search).performClick();
		next(book, SearchRestActivity.class);
		book.findViewById(R.id.iv_person_center).performClick();
		// Logged out, both the person icon and the bill icon open the login screen.
		next(book, LoginActivity.class);
		book.findViewById(R.id.iv_person_bill).performClick();
		next(book, LoginActivity.class);

		// The first back only shows a toast; a second back finishes the activity.
		book.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(book.isFinishing());
		book.onBackPressed();
		assertTrue(book.isFinishing());
	}

	@Test
	public void bookTabOfAUserWithOrdersShowsBubblesTheUserCentreAndTheLatestOrder() throws Exception {
		// Logs in the user who has orders before the home is built, so the bubbles show.
		LoginTest.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		IndexActivity book = tab(main, IndexActivity.class).get();
		final View centre = book.findViewById(R.id.iv_person_center_bubble);
		final View bill = book.findViewById(R.id.iv_person_bill_bubble);
		waitUntil(() -> centre.getVisibility() == View.VISIBLE && bill.getVisibility() == View.VISIBLE);
		book.findViewById(R.id.iv_person_center).performClick();
		assertEquals("{\"eleType\":\"userCenter\"}", param(book, "item"));
		// Opening the user centre hides its bubble; the bill button does the same for its own.
		assertEquals(View.INVISIBLE, centre.getVisibility());
		book.findViewById(R.id.iv_person_bill).performClick();
		assertEquals("{\"eleType\":\"toLatestOrderInfo\"}", param(book, "item"));
		assertEquals(View.INVISIBLE, bill.getVisibility());
	}

	@Test
	public void orderTabAsksForALoginFirstThenShowsTheLatestOrderUncovered() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost host = (TabHost) main.findViewById(R.id.tabhost);
		// Shows the timer tab first, so there is a tab to fall back to.
		main.findViewById(R.id.rbtn_timer).performClick();
		idle();
		RadioButton order = (RadioButton) main.findViewById(R.id.rbtn_order);

		// no login: back on the tab shown before
		order.performClick();
		IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
		assertEquals(1101, toLogin.requestCode);
		// A cancelled login leaves the timer tab checked and shown.
		shadowOf(main).receiveResult(toLogin.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertTrue(((RadioButton) main.findViewById(R.id.rbtn_timer)).isChecked());
		assertEquals("timer", host.getCurrentTabTag());

		order.performClick();
		toLogin = shadowOf(main).getNextStartedActivityForResult();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
		LoginTest.logIn(login, "13800138000");
		// Passing the finished login's result back switches the host to the order tab.
		shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals("order", host.getCurrentTabTag());
		ActivityController<OrderDetailActivity> detailRun = tab(main, OrderDetailActivity.class);
		final OrderDetailActivity detail = detailRun.get();
		waitUntil(() -> OrderTest.text(detail, R.id.tv_res_name).equals("老弄堂外滩店"));

		// the cover shown the first time the button opens the tab goes when the tab shows
		main.findViewById(R.id.rbtn_book).performClick();
		order.performClick();
		assertEquals(View.VISIBLE, main.llOrderDetail.getVisibility());
		idle();
		assertEquals("order", host.getCurrentTabTag());
		detailRun.pause().resume();
		assertEquals(View.GONE, main.llOrderDetail.getVisibility());
	}

	/** The floating timer window, while it is shown. */
	static View overlay() {
		// Looks through the views the shadow window manager holds for one containing tv_timer;
		// null when none is attached.
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v.findViewById(R.id.tv_timer) != null) {
				return v;
			}
		}
		return null;
	}

	static int seconds(View overlay) {
		// Parses hh:mm:ss, e.g. 00:59:59 gives 0*3600 + 59*60 + 59 = 3599.
		String[] hms = ((TextView) overlay.findViewById(R.id.tv_timer)).getText().toString().split(":");
		return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
	}

	@Test
	public void theFloatingTimerGoesWithTheScreenThatShowsIt() throws Exception {
		LoginTest.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13600000103");
		startTimer("r04");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits until the loaded timer info has a start time.
		waitUntil(() -> MyAppCommon.duringTimerInfoDto.startTime > 0);
		// One second of looper time lets the window be added.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(overlay() != null);
		// Destroying the activity must remove the window.
		main.pause().stop().destroy();
		assertNull(overlay());
	}

	@Test
	public void theRunningTimerFloatsCountsMovesOpensItsPageAndGoesWhenItsTimeIsUp() throws Exception {
		inCity("200000", "上海");
		LoginTest.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13600000102");
		// the start-timer page of r04 (60 minutes) starts its timer
		startTimer("r04");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> MyAppCommon.duringTimerInfoDto.startTime > 0);
		// No window yet; it appears after a second of looper time.
		assertNull(overlay());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View overlay = overlay();
		int s = seconds(overlay);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// One more second of looper time adds one to the shown clock.
		assertEquals(s + 1, seconds(overlay));

		// a drag moves it and opens nothing; a tap opens the timing page
		View floating = overlay.findViewById(R.id.ll_floating);
		long t = SystemClock.uptimeMillis();
		touch(floating, MotionEvent.ACTION_DOWN, t, 20, 20);
		// Down at (20, 20), then a move to (120, 220) at the same time: a drag.
		touch(floating, MotionEvent.ACTION_MOVE, t, 120, 220);
		touch(floating, MotionEvent.ACTION_UP, t, 120, 220);
		idle();
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) overlay.getLayoutParams();
		// The window is centred on the finger and raised 50 px more: x = 120 - width / 2, and a
		// height of 100 gives y = 220 - 50 - 50 = 120.
		assertEquals(120 - overlay.getWidth() / 2, at.x);
		assertEquals(220 - overlay.getHeight() / 2 - 50, at.y);
		// The drag started no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		// Down and up at one point counts as a tap.
		touch(floating, MotionEvent.ACTION_DOWN, t, 120, 220);
		touch(floating, MotionEvent.ACTION_UP, t, 120, 220);
		idle();
		String timing = "{\"eleType\":\"getDiscountListProcessing\",\"resId\":\"r04\",\"hasExistingOrder\":\"\",\"orderId\":\"\"}";
		assertEquals(timing, param(main, "timing"));

		// its restaurant's row and scanned code open its timing page, another code that one's start
		main.findViewById(R.id.rbtn_timer).performClick();
		idle();
		final TimeDiscoutSearchActivity timer = tab(main, TimeDiscoutSearchActivity.class).get();
		final ListView list = (ListView) timer.findViewById(R.id.lv_restaurant_list);
		// Shanghai's three timer restaurants; row 1 is r04's.
		waitUntil(() -> names(list).equals(Arrays.asList("外滩店", "陆家嘴店", "徐家汇店")));
		// Lays out the list's child views so getChildAt returns a row.
		shadowOf(list).populateItems();
		list.getChildAt(1).performClick();
		assertEquals(timing, param(timer, "timing"));
		// Scanning the timed restaurant's code opens its timing page; another restaurant's code
		// opens that one's start page with hasExistingOrder 1.
		assertEquals(timing, scan(timer, "Zc5Nd1", "timing"));
		assertEquals("{\"eleType\":\"StartTime\",\"resId\":\"r01\",\"hasExistingOrder\":\"1\",\"orderId\":\"\"}",
				scan(timer, "Ka7Qp2", "startTimer"));

		// each tick adds a second to the clock it counts on; the window goes at the 60th minute
		for (int i = 0; i < 70 && overlay() != null; i++) {
			assertTrue(MyAppCommon.isShowTimer);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		}
		assertNull(overlay());
		// The removed window's clock keeps its last value, 00:59:59, one second short of 60
		// minutes.
		assertEquals("00:59:59", ((TextView) overlay.findViewById(R.id.tv_timer)).getText().toString());
		// Removing the window also turns isShowTimer off.
		assertFalse(MyAppCommon.isShowTimer);
	}
}
