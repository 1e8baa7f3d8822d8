/*
 * Checks the timer tab of the older home end to end. It covers the paged nearby list, keyword
 * searches and their paging, clearing the search, and opening a timer page from a row click and
 * from a scanned code. Most helpers come from OldHomeTest. toEnd drags the list until its last row
 * shows, which is what makes the screen fetch its next page.
 */
package com.valmelor.xiaobao;

import static com.valmelor.xiaobao.OldHomeTest.drag;
import static com.valmelor.xiaobao.OldHomeTest.idle;
import static com.valmelor.xiaobao.OldHomeTest.names;
import static com.valmelor.xiaobao.OldHomeTest.param;
import static com.valmelor.xiaobao.OldHomeTest.scan;
import static com.valmelor.xiaobao.OldHomeTest.shops;
import static com.valmelor.xiaobao.OldHomeTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valmelor.xiaobao.activity.MainActivity;
import com.valmelor.xiaobao.activity.TimeDiscoutSearchActivity;
import com.valmelor.xiaobao.adapter.TimeDiscoutResAdapter;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.dto.NearbyRestListData;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The timer tab of the older home, logged out, in a process that has fetched no timer yet. */
public class TimerTabTest extends HostTest {

	@Test
	public void nearbyListPagesTwoKeywordsGiveTheirListsAndAScannedCodeOpensItsTimerPage() throws Exception {
		OldHomeTest.inCity("310000", "杭州");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rbtn_timer).performClick();
		// The tab first shows its own layout, which hides once the timer activity is hosted in it.
		assertEquals(View.VISIBLE, main.llTimer.getVisibility());
		idle();
		final TimeDiscoutSearchActivity timer = tab(main, TimeDiscoutSearchActivity.class).get();
		assertEquals(View.GONE, main.llTimer.getVisibility());
		final ListView list = (ListView) timer.findViewById(R.id.lv_restaurant_list);
		final List<String> near = shops(1, 21);
		near.addAll(shops(2, 18));
		waitUntil(() -> names(list).equals(near));
		// The session keeps exactly 20 nearby shops, while the screen shows more rows than that.
		assertEquals(20, MySession.getInstance_2().getNearbyRestListDTO(app).list.size());

		EditText keywords = (EditText) timer.findViewById(R.id.et_input_keywords);
		TextView msg = (TextView) timer.findViewById(R.id.tv_msg);
		keywords.setText("湖滨");
		waitUntil(() -> names(list).equals(shops(1, 21)));
		assertEquals("搜索餐厅结果", msg.getText().toString());
		keywords.setText("江南");
		waitUntil(() -> names(list).equals(shops(2, 22)));
		// text typed on while a search runs is searched too
		keywords.setText("面");
		keywords.setText("面馆2");
		// Only the last text typed is searched; an earlier result arriving late must not replace
		// these four rows.
		waitUntil(() -> names(list).equals(Arrays.asList("21号店", "2号店", "20号店", "22号店")));
		keywords.setText("火锅");
		// A keyword with no match shows the no-result image and empties the list.
		waitUntil(() -> timer.findViewById(R.id.iv_no_res).getVisibility() == View.VISIBLE);
		assertTrue(names(list).isEmpty());
		keywords.setText("面馆");
		waitUntil(() -> names(list).size() == 20);
		// The first page of 面馆 is 20 rows; scrolling to the end loads the remaining 2.
		toEnd(list);
		waitUntil(() -> names(list).size() == 22);

		// cleared after a second page: the nearby list at once, and its next page when scrolled
		// to the end
		keywords.setText("");
		// No wait is needed, because the nearby rows come back at once from memory, with the
		// empty-result image hidden again.
		assertEquals(near, names(list));
		assertEquals("您附近的餐厅", msg.getText().toString());
		assertEquals(View.GONE, timer.findViewById(R.id.iv_no_res).getVisibility());
		// isLastPage is read by reflection and must drop back to false before scrolling can load
		// the next nearby page.
		waitUntil(() -> !(Boolean) ReflectionHelpers.getField(timer, "isLastPage"));
		toEnd(list);
		near.addAll(shops(20, 22));
		waitUntil(() -> names(list).equals(near));

		list.setSelection(0);
		// Lets the list lay out row 0 again before it is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		list.getChildAt(0).performClick();
		assertEquals("{\"eleType\":\"Timer\",\"resId\":\"r11\",\"hasExistingOrder\":\"\",\"orderId\":\"\"}", param(timer, "startTimer"));
		assertEquals("{\"eleType\":\"StartTime\",\"resId\":\"r01\",\"hasExistingOrder\":\"\",\"orderId\":\"\"}",
				scan(timer, server.getBaseUrl() + "/s/Ka7Qp2", "startTimer"));

		TimeDiscoutResAdapter rows = new TimeDiscoutResAdapter(timer);
		HomeTest.passAgain(rows::setList, new NearbyRestListData(), rows);
	}

	/**
	 * Drags from near the bottom to near the top until the last row is visible. The do-while
	 * always drags at least once, even when every row already fits.
	 */
	private static void toEnd(ListView list) {
		do {
			drag(list, list.getHeight() - 5, 5);
		} while (list.getLastVisiblePosition() < list.getCount() - 1);
	}
}
