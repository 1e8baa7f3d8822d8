/*
 * Drives the search screens of both homes with synthesized touches and reads the lists back as
 * text through rows. shops builds the expected branch names, and scrollToEnd and swipeUp page a
 * list the way a finger would. pageWhileSlow holds the server's lock so that paging gestures pile
 * up while a page is out. choose and pick select filter rows in the result screen's pop-up. inCity
 * runs first in each case to set the city and clear the session filter.
 */
package com.valmelor.xiaobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.dto.CityInfo;
import com.norvevik.webapp.dto.ItemData;
import com.norvevik.webapp.util.JsonUtils;
import com.valmelor.xiaobao.activity.CustomerWebViewActivity;
import com.valmelor.xiaobao.activity.IndexActivity;
import com.valmelor.xiaobao.activity.NewMainActivity;
import com.valmelor.xiaobao.activity.ResListActivity;
import com.valmelor.xiaobao.activity.SearchAllResActivity;
import com.valmelor.xiaobao.activity.SearchRestActivity;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.dto.RestListData;
import com.valmelor.xiaobao.dto.webparam.RestTableParam;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The search screens, from the homes' search buttons, against the server replacement. Shanghai has
 * four restaurants; Hangzhou 22 of one chain, "知味面馆1号店" to "22号店" (odd ones in 湖滨, even ones
 * in 江南; score and price rise with the number).
 */
public class SearchTest extends HostTest {

	private void inCity(String id, String name) {
		CityInfo c = new CityInfo();
		c.id = id;
		c.name = name;
		// Both the GPS city and the chosen city are set, so whichever one a screen reads names the
		// same city.
		BaseSessionManager.getInstance().setGpsCity(app, c);
		BaseSessionManager.getInstance().setCityInfo(app, c);
		// The session outlives a test's app here, as it would not outlive the process.
		MySession.getInstance_2().getFilter2().resetFilter();
	}

	private SearchAllResActivity openSearch() {
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		home.findViewById(R.id.ivSearch).performClick();
		return next(home, SearchAllResActivity.class);
	}

	private static ListView list(android.app.Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** The rows the list shows, as text (a restaurant as its branch name). */
	static List<String> rows(ListView lv) {
		List<String> rows = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		// Positions run from just after the headers to just before the footers, so a loading
		// footer never counts as a row.
		for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) {
			Object o = a.getItem(i);
			rows.add(o instanceof RestListData ? ((RestListData) o).restName : String.valueOf(o));
		}
		return rows;
	}

	static List<String> shops(int from, int to, int step) {
		List<String> l = new ArrayList<String>();
		// The range includes both ends and runs either way, depending on the sign of step:
		// shops(22, 2, -2) gives 22号店, 20号店, … 2号店.
		for (int i = from; step > 0 ? i <= to : i >= to; i += step) {
			l.add(i + "号店");
		}
		return l;
	}

	static void waitRows(final ListView lv, final List<String> expected) throws Exception {
		// Order counts: the wait ends only on the same rows in the same order.
		waitUntil(() -> rows(lv).equals(expected));
	}

	/** Brings the row at the given adapter position into view and taps it. */
	static void tapRow(ListView lv, int position) {
		// setSelection brings the position on screen and idling lays it out. The child index is
		// the position minus the first visible position.
		lv.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		long t = SystemClock.uptimeMillis();
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		// A real down and up at the row's centre goes through the list's own touch handling, as a
		// user's tap would. The second of idling lets the posted click run.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static View footer(ListView lv) {
		return lv.getAdapter().getView(lv.getCount() - 1, null, lv);
	}

	/**
	 * Fingers drawn up the view until the list's last row shows. The list scrolls as the finger
	 * moves, so no page that the last one asks for can come in before the loop ends.
	 */
	static void scrollToEnd(View v, ListView lv) {
		// The do-while swipes at least once, so even a list that already fits still gets the
		// gesture that could ask for more.
		do {
			swipeUp(v);
		} while (lv.getLastVisiblePosition() < lv.getCount() - 1);
	}

	/**
	 * A finger drawn up the view from its bottom to its top, held still before it lifts. The main
	 * looper is left to the caller, so a request that the gesture starts is still out on return.
	 */
	private static void swipeUp(View v) {
		long t = SystemClock.uptimeMillis();
		// Starts 5 pixels above the bottom and moves in ten steps, 20 ms apart, to 5 pixels from
		// the top. For a height of 805, y goes 800, 720.5, … 5.
		float x = v.getWidth() / 2f, y = v.getHeight() - 5;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * (y - 5) / 10, 0));
		}
		// A last move at the same point, 800 ms after the tenth, leaves no speed, so the view does
		// not fling on after the finger lifts.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 5, 0));
	}

	/**
	 * With the server slow to answer (it answers under its own lock, held here): the end of the
	 * list, a second stop there and a tap on the loading footer while the next page is out; then
	 * the list shows each of its rows once.
	 */
	static void pageWhileSlow(ListView lv, List<String> all) throws Exception {
		// While this lock is held no answer comes back, so the next page stays out through the end
		// stop, the extra swipe and the footer tap.
		synchronized (server) {
			scrollToEnd(lv, lv);
			swipeUp(lv);
			tapRow(lv, lv.getCount() - 1);
		}
		waitRows(lv, all);
		// settle lets any second answer land, so a page loaded twice would show up in the final
		// check.
		settle();
		assertEquals(all, rows(lv));
	}

	/** Opens a filter tab and picks a row in its drop-down: a main row, then a sub row if given. */
	private static void choose(ResListActivity r, int tab, String main, String sub) {
		r.findViewById(tab).performClick();
		// The latest pop-up's content holds a group whose first child is the main list and whose
		// second child is the sub list.
		ViewGroup slv = (ViewGroup) ((ViewGroup) shadowOf(r.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
		pick((ListView) slv.getChildAt(0), main);
		if (sub != null) {
			pick((ListView) slv.getChildAt(1), sub);
		}
	}

	private static void pick(ListView lv, String name) {
		for (int i = 0; i < lv.getCount(); i++) {
			if (((ItemData) lv.getItemAtPosition(i)).getName().equals(name)) {
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The web app and the page's element type and restaurant that an intent opens. */
	private static String page(Intent i) {
		// The parameters travel as JSON in an extra; the result reads like "item getResInfo r32".
		RestTableParam p = JsonUtils.fromJson(i.getStringExtra("BUNDLE_KEY_WEB_APP_PARAM"), RestTableParam.class);
		return i.getStringExtra("BUNDLE_KEY_WEB_APP_NAMEL") + " " + p.eleType + " " + p.resId;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void keywordsFromBoxSuggestionAndHistoryOpenTheirLists() throws Exception {
		inCity("200000", "上海");
		for (int i = 1; i <= 9; i++) {
			// Saved oldest first, so the list shows w9 down to w1.
			MySession.getInstance_2().SaveHistorySearch(false, "w" + i);
		}
		SearchAllResActivity s = openSearch();
		ListView lv = list(s, R.id.lv_search_result);
		assertEquals(Arrays.asList("w9", "w8", "w7", "w6", "w5", "w4", "w3", "w2", "w1"), rows(lv));
		EditText et = (EditText) s.findViewById(R.id.et_search);
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Searching with an empty box starts nothing.
		assertNull(shadowOf(s).getNextStartedActivity());
		et.setText("无此餐厅");
		// With no matches, the clear-history view is reused to show 无.
		waitUntil(() -> s.findViewById(R.id.tv_clear_hisory).isShown() && "无".equals(text(s, R.id.tv_clear_hisory)));
		et.setText("牛排");
		waitRows(lv, Arrays.asList("海港牛排徐家汇店"));
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ResListActivity r = next(s, ResListActivity.class);
		waitRows(list(r, R.id.lvResList), Arrays.asList("徐家汇店"));
		// tv_back closes only the result list; tv_cancle, used below, closes the search screen as
		// well.
		r.findViewById(R.id.tv_back).performClick();
		assertTrue(r.isFinishing() && !s.isFinishing());

		et.setText("黄浦");
		waitRows(lv, Arrays.asList("老弄堂外滩店", "蜀香阁人民广场店"));
		// Position 1 is the second suggestion. The result list shows its branch, and its full name
		// appears in the search box.
		tapRow(lv, 1);
		r = next(s, ResListActivity.class);
		waitRows(list(r, R.id.lvResList), Arrays.asList("人民广场店"));
		assertEquals("蜀香阁人民广场店", text(r, R.id.tv_search));
		r.findViewById(R.id.tv_cancle).performClick();
		assertTrue(r.isFinishing() && s.isFinishing());

		SearchAllResActivity again = openSearch();
		lv = list(again, R.id.lv_search_result);
		// Newest first: the tapped suggestion, then the keyword, then older words. Ten rows are
		// shown, and w1 is gone.
		assertEquals(Arrays.asList("蜀香阁人民广场店", "牛排", "w9", "w8", "w7", "w6", "w5", "w4", "w3", "w2"), rows(lv));
		tapRow(lv, 1);
		r = next(again, ResListActivity.class);
		waitRows(list(r, R.id.lvResList), Arrays.asList("徐家汇店"));
		// Row 1 was 牛排 from history; running it again moves it to the head of the saved history.
		assertEquals("牛排", MySession.getInstance_2().getHistorySearch().get(0));
		again.findViewById(R.id.tv_clear_hisory).performClick();
		assertEquals(0, rows(lv).size());
		again.findViewById(R.id.tv_cancle).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void suggestionsPageOnScrollUntilTheLastAndHistoryDoesNot() throws Exception {
		inCity("310000", "杭州");
		List<String> history = new ArrayList<String>();
		for (int i = 1; i <= 10; i++) {
			MySession.getInstance_2().SaveHistorySearch(false, "w" + i);
			// Added at the front so that history matches the screen's newest-first order.
			history.add(0, "w" + i);
		}
		SearchAllResActivity s = openSearch();
		ListView lv = list(s, R.id.lv_search_result);
		EditText et = (EditText) s.findViewById(R.id.et_search);
		et.setText("面馆");
		List<String> all = new ArrayList<String>();
		for (String shop : shops(1, 22, 1)) {
			all.add("知味面馆" + shop);
		}
		// The first page stops at 20 of the 22 shops.
		waitRows(lv, all.subList(0, 20));
		et.setText("");
		// Clearing the box brings history back, and history never pages: after scrolling, its
		// footer stays hidden.
		assertEquals(history, rows(lv));
		scrollToEnd(lv, lv);
		assertEquals(View.GONE, footer(lv).getVisibility());
		// the answer for text cleared before it came leaves the history shown
		et.setText("面馆");
		et.setText("");
		settle();
		assertEquals(history, rows(lv));

		et.setText("面馆");
		waitRows(lv, all.subList(0, 20));
		scrollToEnd(lv, lv);
		// Reaching the end loads 21号店 and 22号店. A further swipe shows no footer, since nothing is
		// left to load.
		waitRows(lv, all);
		swipeUp(lv);
		assertEquals(View.GONE, footer(lv).getVisibility());
	}

	@Test
	public void resultListPagesFiltersAndOpensARestaurant() throws Exception {
		inCity("310000", "杭州");
		SearchAllResActivity s = openSearch();
		EditText et = (EditText) s.findViewById(R.id.et_search);
		et.setText("面馆");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ResListActivity r = next(s, ResListActivity.class);
		ListView lv = list(r, R.id.lvResList);
		waitRows(lv, shops(1, 20, 1));
		// Adds 21号店 and 22号店 exactly once, despite the repeated gestures.
		pageWhileSlow(lv, shops(1, 22, 1));
		swipeUp(lv);
		assertEquals(View.GONE, footer(lv).getVisibility());

		choose(r, R.id.tvCategoryOne, "滨江区", "江南");
		// Per the class note, 江南 holds the even shops; the tab then shows the sub row's name.
		waitRows(lv, shops(2, 22, 2));
		assertEquals("江南", text(r, R.id.tvCategoryOne));
		choose(r, R.id.tvCategoryThree, "评分最高", null);
		// Highest score first reverses the order, since score rises with the shop number.
		waitRows(lv, shops(22, 2, -2));
		tapRow(lv, 0);
		assertEquals("item getResInfo r32", page(next(r, CustomerWebViewActivity.class).getIntent()));
		choose(r, R.id.tvCategoryThree, "50元以下", null);
		// The price filter keeps all ten even shops, back in ascending order.
		waitRows(lv, shops(2, 22, 2));

		choose(r, R.id.tvCategoryTwo, "西餐", "全部西餐");
		// No shop matches, so the no-message view shows and the list is empty; the tab shows the
		// main row's name.
		waitUntil(() -> r.findViewById(R.id.tv_no_msg).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(lv).size());
		assertEquals("西餐", text(r, R.id.tvCategoryTwo));
		r.findViewById(R.id.tv_cancle).performClick();
		// Cancel closes both screens and resets the filter's mainMenuId to "0".
		assertTrue(r.isFinishing() && s.isFinishing() && "0".equals(MySession.getInstance_2().getFilter2().mainMenuId));
	}

	@Test
	public void olderHomeSearchPagesOnPullUpAndTellsNoResult() throws Exception {
		inCity("310000", "杭州");
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		home.findViewById(R.id.rl_search).performClick();
		SearchRestActivity s = next(home, SearchRestActivity.class);
		EditText et = (EditText) s.findViewById(R.id.et_input_key);
		et.setText(" 面馆 ");
		// The keyword has spaces around it; the 400 ms idle lets any delayed work from typing run
		// before the search tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		s.findViewById(R.id.iv_do_search).performClick();
		View ptr = s.findViewById(R.id.lv_rest_list);
		// Swipes go to the wrapping view ptr, while rows are read from the list inside it.
		ListView lv = (ListView) ptr.findViewById(android.R.id.list);
		// This screen lists from 22号店 downward, ten to a page: 22 to 13, then 22 to 3, then all of
		// them.
		waitRows(lv, shops(22, 13, -1));
		scrollToEnd(ptr, lv);
		waitRows(lv, shops(22, 3, -1));
		scrollToEnd(ptr, lv);
		waitRows(lv, shops(22, 1, -1));
		swipeUp(ptr);
		// A pull past the last shop, followed by 500 ms, must leave the rows unchanged.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(shops(22, 1, -1), rows(lv));
		// Position 1 opens the same restaurant as the top row of the score-sorted list.
		tapRow(lv, 1);
		assertEquals("item getResInfo r32", page(shadowOf(s).getNextStartedActivity()));

		et.setText("火锅");
		// The done key searches too. With no result, the empty tip shows and the list view is
		// hidden.
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitUntil(() -> s.findViewById(R.id.iv_empty_tip).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, ptr.getVisibility());
		s.findViewById(R.id.iv_back).performClick();
		assertTrue(s.isFinishing());
	}
}
