/*
 * Drives the launcher chain and the tabbed home under Robolectric against the stub API server that
 * HostTest starts, and checks views, started intents and session state. Each test builds its
 * activities, clicks or pulls, then polls with waitUntil until the server's answers have reached
 * the adapters. The helpers set a city, log a phone in through the two SMS tasks, unwrap the
 * lists' wrapped adapters and check that the "item" web app was opened with the expected element
 * type and restaurant. The session keeps the city and the list filter across tests in one JVM, so
 * the @After method clears both. The lists' paging checks reuse SearchTest's helpers.
 */
package com.valmelor.xiaobao;

import static org.junit.Assert.assertArrayEquals;
import static com.valmelor.xiaobao.SearchTest.pageWhileSlow;
import static com.valmelor.xiaobao.SearchTest.rows;
import static com.valmelor.xiaobao.SearchTest.scrollToEnd;
import static com.valmelor.xiaobao.SearchTest.shops;
import static com.valmelor.xiaobao.SearchTest.tapRow;
import static com.valmelor.xiaobao.SearchTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.app.BaseApplication;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.app.activity.SelectCityActivity;
import com.norvevik.webapp.app.activity.UploadImageSelectActivity;
import com.norvevik.webapp.dto.CityInfo;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.valmelor.xiaobao.activity.AdvActivity;
import com.valmelor.xiaobao.activity.CustomerWebViewActivity;
import com.valmelor.xiaobao.activity.GuideActivity;
import com.valmelor.xiaobao.activity.LoginActivity;
import com.valmelor.xiaobao.activity.NewFeaturesActivity;
import com.valmelor.xiaobao.activity.NewMainActivity;
import com.valmelor.xiaobao.activity.OrderDetailActivity;
import com.valmelor.xiaobao.activity.SearchAllResActivity;
import com.valmelor.xiaobao.activity.SplashActivity;
import com.valmelor.xiaobao.adapter.MyCollectionListAdapter;
import com.valmelor.xiaobao.adapter.RecomRestAdapter;
import com.valmelor.xiaobao.adapter.ResOrderListAdapter;
import com.valmelor.xiaobao.adapter.RestListAdapter;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.dto.FromWebOrderInfo;
import com.valmelor.xiaobao.dto.MyCollectionResDTO;
import com.valmelor.xiaobao.dto.ResOrderDTO;
import com.valmelor.xiaobao.dto.RestFeature;
import com.valmelor.xiaobao.dto.RestListData;
import com.valmelor.xiaobao.http.task.SendVerifyCodeToTelTask;
import com.valmelor.xiaobao.http.task.VerifyTelCodeTask;
import com.valmelor.xiaobao.view.ViewFlow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.apache.http.params.HttpConnectionParams;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The start, the launcher chain and the home screen with its three pages. */
@Config(shadows = AppStart.DevicePosition.class)
public class HomeTest extends HostTest {

	/** The session keeps the city and the list filter in memory for the whole JVM: leave none behind. */
	@After
	public void forgetCityAndFilter() {
		// With a city left over, the next test's home would skip the city picker that
		// homeWithoutACityAsksForOneAndLoadsTheChosenCity expects to see started.
		BaseSessionManager.getInstance().setCityInfo(app, null);
		// Without this reset, a filter picked in restaurantListFiltersReloadTheList would narrow
		// the restaurant list of every later test.
		MySession.getInstance_2().getFilter1().resetFilter();
	}

	@Test
	public void launcherShowsTheTutorialOnceThenGoesHome() throws Exception {
		// The screen chain asserted below holds only when the build's sell channel constant is
		// "local", so the test pins it first.
		assertEquals("local", AppCommon.SELL_CHANNEL_NUM);
		// Resolves the entry activity from the manifest, so the test starts where a real launcher
		// would; the next line pins that entry to GuideActivity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
		Activity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
		Activity splash = next(guide, SplashActivity.class);
		// Advances the paused main looper's clock by two seconds, so work the splash has posted
		// with a delay of up to two seconds runs and starts the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		NewFeaturesActivity features = next(splash, NewFeaturesActivity.class);
		// The splash finishes itself once it has started the features screen, so back does not
		// return to it.
		assertTrue(splash.isFinishing());
		((ViewPager) features.findViewById(R.id.new_feature_viewpager)).setCurrentItem(3);
		features.findViewById(R.id.mdb_feature_bt).performClick();
		next(features, NewMainActivity.class);
		assertTrue(features.isFinishing());

		// A second splash in the same app, with the features already shown once, goes straight to
		// the home and skips the features screen.
		Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		next(again, NewMainActivity.class);
	}

	@Test
	public void homeWithoutACityAsksForOneAndLoadsTheChosenCity() throws Exception {
		// The @After left no city in the session, so the home starts the city picker at once.
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		SelectCityActivity picker = next(home, SelectCityActivity.class);
		// The recommended list fills in this order before any city is picked.
		waitUntil(() -> restIds(recom(home).getList()).equals("r04 r01 r03 r02"));
		ListView cities = (ListView) picker.findViewById(com.norvevik.webapp.frame.R.id.lv_select_cities);
		// The picker shows the server's four cities; the click below waits for them to be listed.
		waitUntil(() -> cities.getCount() == 4);
		// Clicks position 1 with no view; the picker returns the chosen CityInfo in its result
		// intent under "selectedCity".
		cities.performItemClick(null, 1, 1);
		assertEquals("北京", ((CityInfo) shadowOf(picker).getResultIntent().getSerializableExtra("selectedCity")).getName());
		// Hands the picker's result code and intent back to the home, as the system does on return
		// from startActivityForResult.
		shadowOf(home).receiveResult(new Intent(home, SelectCityActivity.class), shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		assertEquals("北京", ((TextView) home.findViewById(R.id.tvCitySelect)).getText().toString());
		// The chosen city's answer replaces the four rows with that city's three.
		waitUntil(() -> restIds(recom(home).getList()).equals("r07 r05 r06"));
	}

	@Test
	public void recommendedRowOpensItsRestaurantPage() throws Exception {
		NewMainActivity home = home();
		RecomRestAdapter rows = recom(home);
		// The home's GPS city gives four recommended rows; the click waits for them.
		waitUntil(() -> rows.getCount() == 4);
		ListView list = (ListView) home.findViewById(R.id.lvResList);
		list.performItemClick(null, 2, 2);
		// The started intent must carry the restId of data row 2, the row that list position 2
		// shows.
		assertItemPage(home, "getResInfo", rows.getList().get(2).restId);

		// Only the session's city changes here; the list keeps its rows until the pull below
		// reloads it for the new city.
		BaseSessionManager.getInstance().setCityInfo(app, city("100000", "北京"));
		pull((SwipeRefreshLayout) home.findViewById(R.id.splResRefreshLayout));
		waitUntil(() -> restIds(rows.getList()).equals("r07 r05 r06"));

		home.findViewById(R.id.ivSearch).performClick();
		ShadowActivity.IntentForResult search = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(SearchAllResActivity.class.getName(), search.intent.getComponent().getClassName());
		// The search screen is started for a result, with this request code.
		assertEquals(1102, search.requestCode);
	}

	/**
	 * A pull shows the layout's spinner and ends in its refresh listener; the layout's own
	 * animation that calls it does not run under Robolectric.
	 */
	private static void pull(SwipeRefreshLayout layout) throws Exception {
		// SwipeRefreshLayout keeps its listener in a private field; reading it by reflection
		// reaches the same listener a finished pull gesture would call.
		Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
		// The field is private, so access must be opened before get.
		pulled.setAccessible(true);
		// Shows the spinner first, as a real pull does, so the caller can check later whether the
		// listener's work turned it off.
		layout.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) pulled.get(layout)).onRefresh();
	}

	@Test
	public void listsInHangzhouLoadEachPageOnceWhileItLoadsItsFooterIsNoRowAndAPullStopsItsSpinner() throws Exception {
		// Hangzhou's recommended list runs over two pages, 20 rows and then 22.
		BaseSessionManager.getInstance().setGpsCity(app, city("310000", "杭州"));
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// Fragment 0 is the recommended page; the list is found inside that fragment's view,
		// because each page has its own view with id lvResList.
		ListView recom = (ListView) home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lvResList);
		waitUntil(() -> rows(recom).size() == 20);
		SwipeRefreshLayout spinner = (SwipeRefreshLayout) home.findViewById(R.id.splResRefreshLayout);
		// with the server slow to answer: a tap on the loading footer and a pull
		synchronized (server) {
			scrollToEnd(recom, recom);
			// After the scroll, the last position is the loading footer; a tap on it must not
			// count as a row or start a second load.
			tapRow(recom, recom.getCount() - 1);
			pull(spinner);
		}
		// Exactly 22 rows: the next page came in once, despite the scroll, the footer tap and the
		// pull during one load.
		waitUntil(() -> rows(recom).size() == 22);
		// The spinner the pull turned on is off again once the loads have completed.
		assertFalse(spinner.isRefreshing());

		// Switches to the restaurant list tab, fragment 1, and runs SearchTest's paging checks on
		// its list: 20 shops first, then 22 while the server is slow.
		home.findViewById(R.id.tvResListTab).performClick();
		ListView list = (ListView) home.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lvResList);
		waitRows(list, shops(1, 20, 1));
		pageWhileSlow(list, shops(1, 22, 1));
	}

	@Test
	public void aRecycledRowShowsTheFirstThreeOfFourFeaturesAndAListPassedAgainKeepsItsRows() {
		// The first row has two features and the second has four; the view built for position 0 is
		// passed as convertView for position 1, so state left from the shorter row would show.
		RecomRestAdapter recom = new RecomRestAdapter(app, new ArrayList<RestListData>(Arrays.asList(rest("包间", "景观"),
				rest("停车", "无线", "包间", "景观"))));
		ListView parent = new ListView(app);
		View row = recom.getView(1, recom.getView(0, null, parent), parent);
		// Only the first three of the four features are shown, in the order given.
		assertEquals("停车 无线 包间", text(row, R.id.tvFeatureFirstMsg) + " " + text(row, R.id.tvFeatureSecondMsg) + " "
				+ text(row, R.id.tvFeaturThirdMsg));
		// The third label must be visible in a view recycled from a row that had only two
		// features.
		assertEquals(View.VISIBLE, row.findViewById(R.id.tvFeaturThirdMsg).getVisibility());

		ResOrderListAdapter orders = new ResOrderListAdapter(app);
		// Each adapter gets one blank row through passAgain, checking the same rule for orders and
		// for saved restaurants.
		passAgain(orders::setList, new ResOrderDTO(), orders);
		MyCollectionListAdapter saved = new MyCollectionListAdapter(app);
		passAgain(saved::setList, new MyCollectionResDTO(), saved);
	}

	/** The adapter's list, passed again with a row more, stays its rows. */
	static <T> void passAgain(Consumer<List<T>> setList, T row, BaseAdapter adapter) {
		// The same list object is handed to setList twice.
		List<T> rows = new ArrayList<T>();
		// The first call hands over the empty list.
		setList.accept(rows);
		rows.add(row);
		// The same list, now with one row, is passed again; if the adapter kept this object and
		// cleared its own list before copying from it, the count would be 0.
		setList.accept(rows);
		assertEquals(1, adapter.getCount());
	}

	/**
	 * A restaurant row whose features carry only the given detail texts, in the given order.
	 */
	private static RestListData rest(String... features) {
		RestListData r = new RestListData();
		for (String f : features) {
			RestFeature feature = new RestFeature();
			feature.detail = f;
			// Appends to the features list that a new RestListData already holds.
			r.features.add(feature);
		}
		return r;
	}

	@Test
	public void adButtonOpensTheCarouselAndATappedAdOpensItsWebApp() throws Exception {
		NewMainActivity home = home();
		// The ad button is shown only once the home has loaded its ad data.
		waitUntil(() -> home.tvAdv.getVisibility() == View.VISIBLE);
		home.tvAdv.performClick();
		// Builds the carousel from the intent the button started, as the system would.
		ActivityController<AdvActivity> controller = Robolectric.buildActivity(AdvActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		AdvActivity adv = controller.get();
		ViewFlow flow = (ViewFlow) adv.findViewById(R.id.viewflow_img);
		// Two ad images in the carousel, and the indicator is visible.
		assertEquals(2, flow.getChildCount());
		assertEquals(View.VISIBLE, adv.findViewById(R.id.circle_indicator_img).getVisibility());
		// The second ad's view opens the "item" web app with eleType getResInfo and finishes the
		// carousel.
		flow.getChildAt(1).performClick();
		assertItemPage(adv, "getResInfo", null);
		assertTrue(adv.isFinishing());
		controller.pause();
	}

	@Test
	public void commonDataSetsTimeoutsAndCitiesAndOffersTheNewVersion() throws Exception {
		// Before any home runs, the shared HTTP client has a 30000 ms socket timeout.
		assertEquals(30000, HttpConnectionParams.getSoTimeout(BaseApplication.mHttpClient.getParams()));
		home();
		// The new-version dialog comes once the home's common-data answer is in; its message names
		// the version and a change note.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains("1.1.0") && message.contains("新增限时优惠计时"));
		// After that answer the client's socket timeout is 20000 ms and the city list holds four
		// cities.
		assertEquals(20000, HttpConnectionParams.getSoTimeout(BaseApplication.mHttpClient.getParams()));
		assertEquals(4, BaseSessionManager.getInstance().getCityListDTO(app).getList().size());
		// The stored time difference is within one minute either side of zero.
		assertTrue(Math.abs(AppCommon.TIME_DIFF) < 60000);
	}

	@Test
	public void personalCenterShowsTheUsersOrdersAndSavedRestaurants() throws Exception {
		// Keeps the controller so the home can be paused and resumed after login, which is when
		// the personal page reloads.
		ActivityController<NewMainActivity> controller = homeController();
		NewMainActivity home = controller.get();
		home.findViewById(R.id.tvPerCenterTab).performClick();
		assertEquals("个人中心", ((TextView) home.findViewById(R.id.tvPageTitle)).getText().toString());
		// The search icon is hidden on the personal page, but a click on it still opens the app
		// info page at the end of the test.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.ivSearch).getVisibility());
		// Fragment 2 is the personal centre page.
		View page = home.getSupportFragmentManager().getFragments().get(2).getView();
		assertEquals("点击登录", text(page, R.id.tv_phone_num));
		assertEquals("您还没有登陆哦", text(page, R.id.tv_first_line));
		// Logged out, the avatar opens the login screen.
		page.findViewById(R.id.iv_person_center).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Logs in through the API tasks instead of the login screen; the pause and resume make the
		// page fetch the user's data.
		logIn(home, "13800138000");
		controller.pause().resume();
		ListView orders = (ListView) page.findViewById(R.id.lv_res_order);
		// The adapter counts one row beyond the user's three orders.
		waitUntil(() -> orders.getAdapter().getCount() == 3 + 1);
		assertEquals("吃货张三", text(page, R.id.tv_phone_num));
		ResOrderDTO first = (ResOrderDTO) orders.getAdapter().getItem(0);
		// A click on the row's view, not on the list item, opens the order detail with that row's
		// orderId.
		orders.getAdapter().getView(0, null, orders).performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.orderId, ((FromWebOrderInfo) detail.getSerializableExtra("fromWebOrderInfo")).orderId);

		// the order at 蜀香阁 (a discount in words) shows the label in place of a rate
		for (int i = 0; i < 3; i++) {
			if (((ResOrderDTO) orders.getAdapter().getItem(i)).resName.startsWith("蜀香阁")) {
				TextView other = (TextView) orders.getAdapter().getView(i, null, orders).findViewById(R.id.tv_other_discount);
				assertEquals(View.VISIBLE, other.getVisibility());
				assertEquals("特惠", other.getText().toString());
			}
		}

		ListView saved = (ListView) page.findViewById(R.id.lv_my_collection);
		// The saved list follows the same rule: three restaurants plus one row.
		waitUntil(() -> saved.getAdapter().getCount() == 3 + 1);
		// Switching to the saved tab shows that list.
		page.findViewById(R.id.ll_my_collection).performClick();
		assertEquals(View.VISIBLE, saved.getVisibility());
		page.findViewById(R.id.v_modife_user_info).performClick();
		// The edit-user-info view opens the "item" web app with eleType userSetting.
		assertItemPage(home, "userSetting", null);
		home.findViewById(R.id.ivSearch).performClick();
		assertItemPage(home, "toAppInfo", null);
	}

	@Test
	public void personalCenterOfANewUserSaysItHasNothingYetThenShowsTheirTimerOrder() throws Exception {
		ActivityController<NewMainActivity> controller = homeController();
		NewMainActivity home = controller.get();
		home.findViewById(R.id.tvPerCenterTab).performClick();
		View page = home.getSupportFragmentManager().getFragments().get(2).getView();
		// A phone with no orders and no saved restaurants.
		logIn(home, "13700000013");
		controller.pause().resume();
		// the saved list's (empty) answer, which comes after, leaves the order tab's message shown
		waitUntil(() -> text(page, R.id.tv_first_line).equals("您还没有预订单"));
		// Waits half a second more, so the saved list's answer has come in before the message's
		// visibility is checked.
		settle();
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_msg).getVisibility());
		page.findViewById(R.id.ll_my_collection).performClick();
		// The saved tab shows its own empty message in the same message view.
		assertEquals("您还没有收藏餐厅哦", text(page, R.id.tv_first_line));
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_msg).getVisibility());

		// a timer at 知味面馆 21号店, which has no discount, is the first order
		OldHomeTest.startTimer("r31");
		page.findViewById(R.id.ll_res_order).performClick();
		controller.pause().resume();
		ListView orders = (ListView) page.findViewById(R.id.lv_res_order);
		// One order plus the extra row.
		waitUntil(() -> orders.getAdapter().getCount() == 1 + 1);
		View row = orders.getAdapter().getView(0, null, orders);
		assertEquals("知味面馆21号店", text(row, R.id.tv_res_name));
		// The rate label stays hidden for a restaurant without a discount.
		assertEquals(View.GONE, row.findViewById(R.id.tv_discount).getVisibility());
	}

	@Test
	public void avatarPickedInThePersonalCenterIsUploadedAndShown() throws Exception {
		ActivityController<NewMainActivity> controller = homeController();
		NewMainActivity home = controller.get();
		// Logging in first makes the avatar open the function popup instead of the login screen.
		logIn(home, "13700137001");
		controller.pause().resume();
		home.findViewById(R.id.tvPerCenterTab).performClick();
		home.findViewById(R.id.iv_person_center).performClick();
		// The avatar opens a popup of function rows; row 1 starts the image picker for a result.
		ViewGroup rows = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(com.norvevik.webapp.frame.R.id.function_contain);
		rows.getChildAt(1).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(UploadImageSelectActivity.class.getName(), picker.intent.getComponent().getClassName());

		// Writes a real 8x8 PNG to the mounted external storage, so the app has a file to upload.
		File picture = new File(Environment.getExternalStorageDirectory(), "avatar.png");
		try (OutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Returns the file's path under SINGLE_PATH, as the picker would.
		shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("SINGLE_PATH", picture.getPath()));
		// The upload has finished when the session's user has a picture URL.
		waitUntil(() -> !MySession.getInstance().getUserInfo(app).getPicUrl().isEmpty());
		// Fetching that URL must give back exactly the bytes written.
		try (InputStream in = new URL(MySession.getInstance().getUserInfo(app).getPicUrl()).openStream()) {
			assertArrayEquals(Files.readAllBytes(picture.toPath()), readAll(in));
		}
	}

	@Test
	public void restaurantListFiltersReloadTheList() throws Exception {
		NewMainActivity home = home();
		home.findViewById(R.id.tvResListTab).performClick();
		assertEquals("餐厅列表", ((TextView) home.findViewById(R.id.tvPageTitle)).getText().toString());
		View page = home.getSupportFragmentManager().getFragments().get(1).getView();
		ListView list = (ListView) page.findViewById(R.id.lvResList);
		// The list's adapter is set only after the first answer, hence the null check before
		// unwrapping; the four rows first come in id order.
		waitUntil(() -> list.getAdapter() != null && restIds(((RestListAdapter) adapterOf(list)).getList()).equals("r01 r02 r03 r04"));
		RestListAdapter rows = (RestListAdapter) adapterOf(list);

		// The first tab's main row 1 with its sub row 0 leaves r02; main row 3 leaves r03 and puts
		// that district's name on the tab.
		choose(page, R.id.tvCategoryOne, 1, 0);
		waitUntil(() -> restIds(rows.getList()).equals("r02"));
		choose(page, R.id.tvCategoryOne, 3, 0);
		waitUntil(() -> restIds(rows.getList()).equals("r03"));
		assertEquals("徐汇区", text(page, R.id.tvCategoryOne));
		// Main row 0 of the first tab undoes the district filter before the second tab is used.
		choose(page, R.id.tvCategoryOne, 0, 0);
		choose(page, R.id.tvCategoryTwo, 1, 0);
		waitUntil(() -> restIds(rows.getList()).equals("r01 r02"));
		assertEquals("中餐", text(page, R.id.tvCategoryTwo));
		// The third tab has a single list, so sub is -1; row 8 is the price band shown on the tab.
		choose(page, R.id.tvCategoryThree, 8, -1);
		waitUntil(() -> restIds(rows.getList()).equals("r02"));
		assertEquals("50-100元", text(page, R.id.tvCategoryThree));
		// Rows 5 and 4 of the third tab give the same two restaurants in two orders: r01 r02, then
		// r02 r01.
		choose(page, R.id.tvCategoryThree, 5, -1);
		waitUntil(() -> restIds(rows.getList()).equals("r01 r02"));
		choose(page, R.id.tvCategoryThree, 4, -1);
		waitUntil(() -> restIds(rows.getList()).equals("r02 r01"));

		list.performItemClick(null, 0, 0);
		// Position 0 now shows r02, so its click opens r02's page.
		assertItemPage(home, "getResInfo", "r02");
	}

	/** A home in Shanghai, the city found at the device's position. */
	private NewMainActivity home() {
		return homeController().get();
	}

	private ActivityController<NewMainActivity> homeController() {
		// Sets the GPS city, not the chosen city, so the home takes Shanghai from the position and
		// never opens the picker.
		BaseSessionManager.getInstance().setGpsCity(app, city("200000", "上海"));
		ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
		assertEquals("上海", ((TextView) controller.get().findViewById(R.id.tvCitySelect)).getText().toString());
		return controller;
	}

	private static CityInfo city(String id, String name) {
		CityInfo city = new CityInfo();
		city.setId(id);
		city.setName(name);
		return city;
	}

	/** Logs the phone's user in with the SMS code the server sends, as the login screen does. */
	private static void logIn(Activity activity, String tel) throws Exception {
		// The code stored before this call, so the wait below can tell a new code for this phone
		// from an old one.
		String old = StubServer.getLastSmsCode(tel);
		// The listener ignores every callback; the wait watches the server and the session
		// instead.
		new SendVerifyCodeToTelTask(activity, NOTHING, tel, 1).execute();
		waitUntil(() -> StubServer.getLastSmsCode(tel) != null && !StubServer.getLastSmsCode(tel).equals(old));
		// Verifies with the code the server issued to this phone.
		new VerifyTelCodeTask(activity, NOTHING, tel, StubServer.getLastSmsCode(tel), 1).execute();
		waitUntil(() -> MySession.getInstance().isUserLogin(activity));
	}

	/**
	 * A listener whose callbacks do nothing, for tasks whose outcome the tests read from the
	 * server or the session.
	 */
	private static final BaseTask.HttpRequestListener NOTHING = new BaseTask.HttpRequestListener() {
		public void onRequestTimeOut() {
		}

		public void onRequestSuccess(JsonPack jsonPack) {
		}

		public void onRequestFailure(String msg) {
		}

		public void onNetWorkDisconnect() {
		}
	};

	/**
	 * Reads the stream to its end in chunks of up to 4096 bytes.
	 */
	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * The recommended page's adapter, unwrapped from the wrapper the list puts around it.
	 */
	private static RecomRestAdapter recom(NewMainActivity home) {
		return (RecomRestAdapter) adapterOf((ListView) home.getSupportFragmentManager().getFragments().get(0).getView()
				.findViewById(R.id.lvResList));
	}

	private static Object adapterOf(ListView list) {
		// ListView wraps its adapter in a HeaderViewListAdapter only when it has header or footer
		// views; for a list without them this cast throws ClassCastException.
		return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Joins the rows' restIds with single spaces, e.g. rows r04, r01 and r03 give "r04 r01 r03",
	 * so a whole order is compared at once.
	 */
	private static String restIds(List<RestListData> rows) {
		List<String> ids = new ArrayList<String>();
		for (RestListData row : rows) {
			ids.add(row.restId);
		}
		return String.join(" ", ids);
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Opens the drop-down of a filter tab and picks a main row, then a sub row unless sub is -1. */
	private void choose(View page, int tab, int main, int sub) {
		// The tab's click opens its drop-down as the app's latest popup.
		page.findViewById(tab).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		// The popup's first child holds the main list at index 0 and the sub list at index 1.
		ViewGroup selection = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
		((ListView) selection.getChildAt(0)).performItemClick(null, main, main);
		if (sub >= 0) {
			((ListView) selection.getChildAt(1)).performItemClick(null, sub, sub);
		}
		// A completed pick must have closed the drop-down.
		assertTrue(!popup.isShowing());
	}

	/** The activity started the web app "item" with the given element type and restaurant. */
	private static void assertItemPage(Activity from, String eleType, String resId) {
		// Takes the next started intent, so each call uses up one start.
		Intent page = shadowOf(from).getNextStartedActivity();
		assertEquals(CustomerWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("item", page.getStringExtra("BUNDLE_KEY_WEB_APP_NAMEL"));
		String param = page.getStringExtra("BUNDLE_KEY_WEB_APP_PARAM");
		// Checks JSON fragments as text: eleType getResInfo and resId r02 must appear as
		// "eleType":"getResInfo" and "resId":"r02"; a null resId skips the second check.
		assertTrue(param, param.contains("\"eleType\":\"" + eleType + "\"")
				&& (resId == null || param.contains("\"resId\":\"" + resId + "\"")));
	}
}
