/*
 * Exercises the order detail screen, the invitation screen and the order list of the person centre
 * against the test host's server. Each test logs in through LoginTest, builds activities with
 * Robolectric, taps their views and checks the texts shown or the intents started. Data that loads
 * after setup is awaited with waitUntil before it is read. tapPanelRow and request act for the
 * user's tap on a bottom panel and for the page's own navigation, and PageCommandTest reuses
 * tapPanelRow. The second test needs its order of steps: the cancel on one screen comes before the
 * other screen's cancel and modify.
 */
package com.valmelor.xiaobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valmelor.xiaobao.activity.CustomerWebViewActivity;
import com.valmelor.xiaobao.activity.InvitationDetailActivity;
import com.valmelor.xiaobao.activity.LoginActivity;
import com.valmelor.xiaobao.activity.NewMainActivity;
import com.valmelor.xiaobao.activity.OrderDetailActivity;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.wxapi.WXEntryActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends HostTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the row of the bottom panel that shows the label. */
	static void tapPanelRow(String label) {
		// The panel is the application's latest popup window, so this must follow the click that
		// opens it. The row container's id comes from the frame library's R, not the app's.
		ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(com.norvevik.webapp.frame.R.id.function_contain);
		// Each row is cast to TextView and matched on its exact text. The first match is clicked
		// and the search stops there.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (label.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
				rows.getChildAt(i).performClick();
				return;
			}
		}
		// A label that is not in the panel fails the test here, rather than in a later check on an
		// intent that was never started.
		throw new AssertionError("no panel row " + label);
	}

	/** A request of the page shown in the web container. */
	static void request(CustomerWebViewActivity web, String url) {
		// Hands the URL to the container's WebViewClient the way a page navigation reaches it; the
		// return value is ignored.
		shadowOf(web.mWebView).getWebViewClient().shouldOverrideUrlLoading(web.mWebView, url);
	}

	private static void logIn(String tel) throws Exception {
		// A new LoginActivity is built and set up for every log-in.
		LoginTest.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), tel);
	}

	@Test
	public void latestOrderShowsItsDetailAndItsButtonsWork() throws Exception {
		logIn("13800138000");
		// Built with no intent, the screen shows the logged-in user's latest order, hence the
		// title checked below.
		final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
		waitUntil(() -> text(detail, R.id.tv_res_name).equals("老弄堂外滩店"));
		assertEquals("最近订单详情", text(detail, R.id.tv_title));
		assertEquals("订座成功", text(detail, R.id.tv_order_state));
		assertEquals("8.5", text(detail, R.id.tv_order_discount));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 2);
		// The expected date is computed from today plus two days, so the check holds on any day
		// the test runs.
		assertEquals(new SimpleDateFormat("MM月dd日", Locale.CHINA).format(day.getTime()), text(detail, R.id.tv_date));
		assertEquals("18:30", text(detail, R.id.tv_time));
		assertEquals("6人", text(detail, R.id.tv_people));
		assertEquals("包间", text(detail, R.id.tv_room));
		assertEquals("有老人同行", text(detail, R.id.tv_memo));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_cancel).getVisibility());
		// The id is read from the session after the order has loaded, because the modify parameter
		// below must carry it.
		String orderId = MySession.getInstance_2().getBookOrderInfoDTO(app).orderId;

		detail.findViewById(R.id.ll_navigation).performClick();
		// The geo URI gives latitude first and repeats the position as the query, with the venue
		// name percent-encoded in brackets.
		assertEquals("geo:31.24,121.4905?q=31.24%2C121.4905(%E8%80%81%E5%BC%84%E5%A0%82%E5%A4%96%E6%BB%A9%E5%BA%97)",
				shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.ll_rest_phone).performClick();
		// The phone button opens a panel of numbers; only tapping a row starts the tel: intent.
		tapPanelRow("02155510001");
		assertEquals("tel:02155510001", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.tv_modify).performClick();
		Intent modify = shadowOf(detail).getNextStartedActivity();
		assertEquals("item", modify.getStringExtra("BUNDLE_KEY_WEB_APP_NAMEL"));
		// isReorderTag is empty for a modify. Book again in the next test sets it to 1 and leaves
		// orderId empty instead.
		assertEquals("{\"eleType\":\"toOrderPage\",\"resId\":\"r01\",\"center\":\"老弄堂外滩店\",\"orderId\":\"" + orderId
				+ "\",\"isReorderTag\":\"\"}", modify.getStringExtra("BUNDLE_KEY_WEB_APP_PARAM"));

		// the invitation: wordings from the order, the venue underlined, sent as shown
		detail.findViewById(R.id.ll_send_invitation).performClick();
		InvitationDetailActivity invitation = next(detail, InvitationDetailActivity.class);
		String venue = "上海中山东一路18号3楼的老弄堂外滩店";
		String when = new SimpleDateFormat("MM月dd号", Locale.CHINA).format(day.getTime()) + "周"
				+ "日一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1) + "18时30分(包间)";
		assertEquals("\t\t\t\t张三诚邀您莅临" + venue + "," + when + ",恭候尊驾!http://127.0.0.1:18080/s/Ka7Qp2",
				text(invitation, R.id.tv_invitation_detail));
		invitation.findViewById(R.id.tv_family).performClick();
		Spanned family = (Spanned) ((TextView) invitation.findViewById(R.id.tv_invitation_detail)).getText();
		// The family wording places host and venue after the time: replacing the opening bracket
		// inserts them just before the room in brackets.
		assertEquals("\t\t\t\t" + when.replace("(", ",张三在" + venue + "(") + ",和您欢乐一家亲!http://127.0.0.1:18080/s/Ka7Qp2",
				family.toString());
		UnderlineSpan[] underline = family.getSpans(0, family.length(), UnderlineSpan.class);
		// Only the first underline span is checked, and its range must cover exactly the venue
		// text.
		assertEquals(venue, family.subSequence(family.getSpanStart(underline[0]), family.getSpanEnd(underline[0])).toString());
		invitation.findViewById(R.id.tv_send).performClick();
		tapPanelRow("通过短信邀请");
		Intent sms = shadowOf(invitation).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		// The SMS body is the family wording, since that was the style last shown.
		assertEquals(family.toString(), sms.getStringExtra("sms_body"));
		invitation.findViewById(R.id.tv_send).performClick();
		tapPanelRow("通过微信邀请");
		next(invitation, WXEntryActivity.class);
	}

	@Test
	public void cancelMarksTheOrderCancelledInTheListAndAChangedOrderIsRefused() throws Exception {
		logIn("13900139000");
		ActivityController<NewMainActivity> homeRun = LoginTest.home();
		NewMainActivity home = homeRun.get();
		home.findViewById(R.id.tvPerCenterTab).performClick();
		final ListView orders = (ListView) home.findViewById(R.id.lv_res_order);
		// populateItems makes the ListView create its row views; without it getChildAt(0) is null.
		waitUntil(() -> orders.getAdapter().getCount() > 1);
		shadowOf(orders).populateItems();
		orders.getChildAt(0).performClick();
		ActivityController<OrderDetailActivity> fromListRun = Robolectric
				.buildActivity(OrderDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		final OrderDetailActivity fromList = fromListRun.get();
		waitUntil(() -> text(fromList, R.id.tv_res_name).equals("京味居王府井店"));
		assertEquals("订单详情", text(fromList, R.id.tv_title));
		assertEquals("待确认", text(fromList, R.id.tv_order_state));

		// A second screen without an intent loads the same order, so two screens now show it.
		final OrderDetailActivity latest = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
		waitUntil(() -> text(latest, R.id.tv_res_name).equals("京味居王府井店"));
		latest.findViewById(R.id.tv_cancel).performClick();
		waitUntil(() -> text(latest, R.id.tv_order_state).equals("已取消"));
		assertEquals(View.GONE, latest.findViewById(R.id.tv_cancel).getVisibility());
		latest.findViewById(R.id.ll_book_again).performClick();
		// After a cancel, book again opens the restaurant page (getResInfo) with isReorderTag 1
		// and no order id.
		assertEquals("{\"eleType\":\"getResInfo\",\"resId\":\"r05\",\"center\":\"京味居王府井店\",\"orderId\":\"\",\"isReorderTag\":\"1\"}",
				shadowOf(latest).getNextStartedActivity().getStringExtra("BUNDLE_KEY_WEB_APP_PARAM"));

		// the other screen still offers the cancel: the server refuses it
		fromList.findViewById(R.id.tv_cancel).performClick();
		// fromList was never refreshed, so it still offers the cancel, and the server's refusal
		// arrives as a toast.
		waitUntil(() -> "该订单已取消，不能取消".equals(ShadowToast.getTextOfLatestToast()));

		// modify: the order page goes on to another page, which goes back naming the order; the
		// pages close in turn and the screen shows the order as it is now
		fromList.findViewById(R.id.tv_modify).performClick();
		Intent modify = shadowOf(fromList).getNextStartedActivity();
		CustomerWebViewActivity page = Robolectric.buildActivity(CustomerWebViewActivity.class, modify).setup().get();
		request(page, "wa://navTo/{\"appName\":\"item\",\"navStyle\":\"default\",\"param\":\"{}\"}");
		IntentForResult on = shadowOf(page).getNextStartedActivityForResult();
		CustomerWebViewActivity last = Robolectric.buildActivity(CustomerWebViewActivity.class, on.intent).setup().get();
		// The navBack param is itself a JSON string, so its inner quotes carry two levels of
		// escaping: \\\" in the source becomes \" inside the outer JSON.
		request(last, "wa://navBack/{\"navStyle\":\"default\",\"param\":\"{\\\"isFromWeb\\\":true,\\\"orderId\\\":\\\""
				+ MySession.getInstance_2().getBookOrderInfoDTO(app).orderId + "\\\",\\\"resId\\\":\\\"r05\\\"}\"}");
		// The inner page's result is passed to the order page by hand, and the order page must
		// then finish.
		shadowOf(page).receiveResult(on.intent, shadowOf(last).getResultCode(), shadowOf(last).getResultIntent());
		assertTrue(page.isFinishing());
		// The result arrives between pause and resume, the order in which the platform returns a
		// result to an activity. The state is then awaited after the resume.
		fromListRun.pause();
		shadowOf(fromList).receiveResult(modify, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		fromListRun.resume();
		waitUntil(() -> text(fromList, R.id.tv_order_state).equals("已取消"));

		// the order list marks it cancelled
		homeRun.pause().resume();
		waitUntil(() -> {
			// The rows are rebuilt on every poll because the adapter's data can change between
			// checks. The state tag is recognised by the resource its background drawable was
			// created from.
			shadowOf(orders).populateItems();
			return shadowOf(orders.getChildAt(0).findViewById(R.id.tv_state).getBackground()).getCreatedFromResId()
					== R.drawable.state_tag_icon_3;
		});
	}
}
