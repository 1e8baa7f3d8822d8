package com.valmelor.xiaobao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.TextView;

import com.norvevik.webapp.app.activity.WebviewActivity;
import com.norvevik.webapp.login.util.LoginUtil;
import com.norvevik.webapp.view.BaseWebView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * A page in the web container, the page commands it makes, the results its child screens hand
 * back, and device content providers backed by SQLite as on a device.
 */
abstract class PageHost extends HostTest {

	/** The web container showing a plain page, as a push or a link opens it. */
	protected static WebviewActivity openPage() {
		return pageController().get();
	}

	/** The same, with its life cycle in the test's hands. */
	protected static ActivityController<WebviewActivity> pageController() {
		// The address points at the local test server. setup() runs the activity through create,
		// start and resume, so the page is already showing when the controller is returned.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebviewActivity.class);
		intent.putExtra(WebviewActivity.BUNDLE_KEY_WEB_URL, "http://127.0.0.1:18080/wap/page");
		return Robolectric.buildActivity(WebviewActivity.class, intent).setup();
	}

	/** The page's navigation to a wa:// command. */
	protected static void command(WebviewActivity wa, String url) {
		shadowOf(wa.mWebView).getWebViewClient().shouldOverrideUrlLoading(wa.mWebView, url);
	}

	/** The last script the native side ran in the page. */
	protected static String lastJs(WebviewActivity wa) {
		// The native side runs scripts as javascript: addresses through loadUrl, so the shadow's
		// last loaded address is the last script.
		return shadowOf((BaseWebView) wa.mWebView).getLastLoadedUrl();
	}

	/** The finished child's result, delivered to the screen that started it. */
	protected static void deliver(Activity parent, Activity child) {
		// Asserting first makes a child that never finished fail here instead of handing back a
		// default result code. The child's starting intent lets the parent's shadow find the
		// request code it was started with.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Signs in with the phone and the SMS code the server sent, as the login page does. */
	protected static void login(String phone) throws Exception {
		// One slot, shared by both steps and written by the listener: the result on success, or an
		// AssertionError carrying the message on error.
		final Object[] got = new Object[1];
		LoginUtil.LoginListener l = new LoginUtil.LoginListener() {
			@Override
			public void onSuccess(Object result) {
				got[0] = result;
			}

			@Override
			public void onError(String errorMsg) {
				got[0] = new AssertionError(errorMsg);
			}
		};
		LoginUtil.getVerifyCodeByPhoneNum("", 1, phone, l);
		waitUntil(() -> got[0] != null);
		// Cleared so that the next wait ends on the login answer, not on the code request's
		// answer.
		got[0] = null;
		// The code is read back from the server, so it is the one the server issued for this
		// phone.
		LoginUtil.loginByPhoneNum("", 1, phone, StubServer.getLastSmsCode(phone), l);
		waitUntil(() -> got[0] != null);
		assertFalse(String.valueOf(got[0]), got[0] instanceof AssertionError);
	}

	/** A content provider over one SQLite table, queried as the platform provider is. */
	public abstract static class TableProvider extends ContentProvider {
		protected SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// create(null) opens a database held only in memory, so each provider instance starts
			// empty.
			db = SQLiteDatabase.create(null);
			db.execSQL(schema());
			return true;
		}

		protected abstract String schema();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The uri is ignored; every query goes to table t with the caller's projection,
			// selection and sort order.
			return db.query("t", projection, selection, args, null, null, sort);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			db.insert("t", null, values);
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
