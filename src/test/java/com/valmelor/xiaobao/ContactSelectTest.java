/*
 * Tests the contact picker a web page opens with the selectContact command, and the JavaScript
 * callback sent back to the page. Before each test, five phone rows go into a provider registered
 * under the contacts authority, and the picker's static cache is emptied. open sends the command
 * and waits for the list. search types keys, row finds a contact's view, and picked reads the
 * callback the page last received.
 */
package com.valmelor.xiaobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvevik.webapp.app.activity.ContactSelectActivity;
import com.norvevik.webapp.app.activity.WebviewActivity;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.view.stickylistheaders.StickyListHeadersListView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactSelectTest extends PageHost {

	/**
	 * A one-table provider whose columns are the ones the picker reads from the phone data rows.
	 */
	public static class Contacts extends TableProvider {
		@Override
		protected String schema() {
			return "create table t(contact_id integer, display_name text, data1 text, photo_id integer)";
		}
	}

	@Before
	public void contacts() {
		// Registered under the contacts authority, so the picker's queries for phone data reach
		// this table.
		Contacts p = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		String[][] rows = {{"张三", "13800000001"}, {"Tom", "13800000002"}, {"李四", "13800000003"},
				{"周芷若", "13800000004"}, {"Anna", "13800000005"}};
		for (String[] r : rows) {
			ContentValues v = new ContentValues();
			v.put("display_name", r[0]);
			v.put("data1", r[1]);
			p.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
		}
		// The cache is static and outlives a test; clearing it makes each test read the provider
		// again.
		ContactSelectActivity.localListCache.clear();
	}

	private ContactSelectActivity open(WebviewActivity wa, boolean multi) throws Exception {
		// multi sets multiTag in the command's JSON, which chooses single or multiple selection.
		command(wa, "wa://selectContact/{\"multiTag\":" + multi + "}");
		final ContactSelectActivity cs = next(wa, ContactSelectActivity.class);
		waitUntil(() -> list(cs).getAdapter() != null);
		return cs;
	}

	private static ListView list(ContactSelectActivity cs) {
		// The sticky-header view holds its ListView as its first child, and the assertions work on
		// that list.
		return (ListView) ((StickyListHeadersListView) cs.findViewById(R.id.lv_contact_list)).getChildAt(0);
	}

	/** The contact row shown at the position, under its section header if it has one. */
	private static View row(ListView lv, int pos) {
		shadowOf(getMainLooper()).idle();
		ViewGroup wrapper = (ViewGroup) lv.getChildAt(pos);
		// The contact row is the last child of each list item; a section header, when shown, comes
		// before it.
		return wrapper.getChildAt(wrapper.getChildCount() - 1);
	}

	/** Keys typed one after another, then the pause after typing. */
	private static void search(ContactSelectActivity cs, String... keys) {
		for (String k : keys) {
			type(cs, R.id.et_input_key, k);
		}
		// The 400 ms pause lets anything the picker holds back until typing stops run.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	private static String picked(WebviewActivity wa) {
		String js = lastJs(wa);
		assertTrue(js, js.startsWith("javascript:wa.finishSelectContact("));
		return js;
	}

	@Test
	public void singlePickByInitialsReachesThePage() throws Exception {
		WebviewActivity wa = openPage();
		ContactSelectActivity cs = open(wa, false);
		ListView lv = list(cs);
		assertEquals(5, lv.getAdapter().getCount());
		// Typing z and then zs narrows the five contacts to one, matched by initials: 张三, filed
		// under section Z.
		search(cs, "z", "zs");
		assertEquals(1, lv.getAdapter().getCount());
		shadowOf(getMainLooper()).idle();
		// The first child of the item is its section header.
		assertEquals("Z", ((TextView) ((ViewGroup) lv.getChildAt(0)).getChildAt(0)).getText().toString());
		row(lv, 0).performClick();
		deliver(wa, cs);
		assertTrue(picked(wa).contains("\"code\":200,"));
		assertTrue(picked(wa).contains("\"list\":[{\"name\":\"张三\",\"tel\":\"13800000001\""));
	}

	@Test
	public void multiPickConfirmsEveryChoiceAndBackSendsNone() throws Exception {
		WebviewActivity wa = openPage();
		ContactSelectActivity cs = open(wa, true);
		ListView lv = list(cs);
		search(cs, "张");
		row(lv, 0).performClick();
		search(cs, "Tom");
		row(lv, 0).performClick();
		cs.findViewById(R.id.iv_confirm).performClick();
		deliver(wa, cs);
		// The list keeps the order of the taps, and each entry is marked selected.
		assertTrue(picked(wa).contains("\"list\":[{\"name\":\"张三\",\"tel\":\"13800000001\",\"isSelect\":true},"
				+ "{\"name\":\"Tom\",\"tel\":\"13800000002\",\"isSelect\":true}]"));

		cs = open(wa, false);
		cs.findViewById(R.id.iv_back).performClick();
		deliver(wa, cs);
		// Leaving with back gives code 201 and no list.
		assertEquals("javascript:wa.finishSelectContact({\"code\":201,\"currTime\":0.0})", picked(wa));

		// A contact chosen on the earlier visit is chosen again with one tap.
		cs = open(wa, true);
		lv = list(cs);
		search(cs, "Tom");
		row(lv, 0).performClick();
		cs.findViewById(R.id.iv_confirm).performClick();
		deliver(wa, cs);
		assertTrue(picked(wa).contains("\"list\":[{\"name\":\"Tom\""));
	}

	@Test
	public void withoutThePermissionASearchFindsNobodyAndConfirmSendsNone() throws Exception {
		String[] asked = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions;
		// Blanks the READ_CONTACTS entry in the package's requested permissions before the page
		// opens.
		asked[Arrays.asList(asked).indexOf("android.permission.READ_CONTACTS")] = "";
		WebviewActivity wa = openPage();
		// Sent through PageCommandTest.wa, and the test does not wait for the list's adapter.
		PageCommandTest.wa(wa, "selectContact", "{'multiTag':true}");
		ContactSelectActivity cs = next(wa, ContactSelectActivity.class);
		search(cs, "张");
		// With that entry blank, the search finds nobody and the no-data image shows.
		assertEquals(View.VISIBLE, cs.findViewById(R.id.iv_no_data).getVisibility());
		cs.findViewById(R.id.iv_confirm).performClick();
		deliver(wa, cs);
		// Confirming with nothing chosen still answers the page, with an empty list.
		assertTrue(picked(wa), picked(wa).contains("\"list\":[]"));
	}
}
