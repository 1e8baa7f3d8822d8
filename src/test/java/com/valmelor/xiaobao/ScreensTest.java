package com.valmelor.xiaobao;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.stub.BillingStandIn;
import com.norvevik.webapp.alipay.AliPayActivity;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.app.activity.MyImageGalleryActivity;
import com.norvevik.webapp.app.activity.SelectCityActivity;
import com.norvevik.webapp.app.activity.UploadImageSelectActivity;
import com.norvevik.webapp.app.activity.WebviewActivity;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.location.LocBaidu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends PageHost {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int dot(Activity g, int i) {
		// Returns the resource the i-th dot's drawable was made from, which tells the on cursor
		// from the off one.
		LinearLayout dots = (LinearLayout) g.findViewById(R.id.image_gallery_cursor);
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void galleryShowsEachHintWithItsDotAndReportsBack() throws Exception {
		// Shared tail of both commands; its last brace closes the object that each command's
		// prefix opens.
		String pics = "\"list\":[{\"picUrl\":\"http://127.0.0.1:18080/img/rest_r01.png\",\"picHint\":\"江景\"},"
				+ "{\"picUrl\":\"http://127.0.0.1:18080/img/rest_r02.png\",\"picHint\":\"大堂\"}]}";
		WebviewActivity wa = openPage();
		command(wa, "wa://viewPic/" + URLEncoder.encode("{\"currentIdx\":0," + pics, "UTF-8"));
		MyImageGalleryActivity g = next(wa, MyImageGalleryActivity.class);
		assertEquals("江景", text(g, R.id.image_item_detail));
		assertEquals(R.drawable.image_preview_cursor_on, dot(g, 0));
		((ViewPager) g.findViewById(R.id.vp_view_page)).setCurrentItem(1);
		assertEquals("大堂", text(g, R.id.image_item_detail));
		assertEquals(R.drawable.image_preview_cursor_off, dot(g, 0));
		assertEquals(R.drawable.image_preview_cursor_on, dot(g, 1));
		// Back finishes the gallery; delivering its result makes the page run wa.finishViewPic.
		g.findViewById(R.id.image_gallery_back).performClick();
		deliver(wa, g);
		assertEquals("javascript:wa.finishViewPic()", lastJs(wa));

		// An index past the last picture opens the first one.
		command(wa, "wa://viewPic/" + URLEncoder.encode("{\"currentIdx\":2," + pics, "UTF-8"));
		g = next(wa, MyImageGalleryActivity.class);
		assertEquals("江景", text(g, R.id.image_item_detail));
		assertEquals(R.drawable.image_preview_cursor_on, dot(g, 0));
	}

	@Test
	public void cityPickedBySearchOrGpsReachesThePageAndBackSendsNone() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.91);
		here.setLongitude(116.39);
		// The fix is simulated before LocBaidu.start so the locator has a position from the start;
		// the picker must then name 北京 as the GPS city.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		LocBaidu.start();
		WebviewActivity wa = openPage();
		command(wa, "wa://selectCity");
		final SelectCityActivity sc = next(wa, SelectCityActivity.class);
		final ListView all = (ListView) sc.findViewById(R.id.lv_select_cities);
		// Both the GPS city and the full list are awaited, because searching filters the loaded
		// list.
		waitUntil(() -> "北京".equals(text(sc, R.id.tv_gps_city)) && all.getAdapter().getCount() > 0);
		ListView found = (ListView) sc.findViewById(R.id.lv_search_citie);
		// The search runs as the text changes, so counts are checked with no wait: two cities for
		// 京, none for u, one for xsbn.
		type(sc, R.id.et_search_city, "京");
		assertEquals(2, found.getAdapter().getCount());
		type(sc, R.id.et_search_city, "u");
		assertEquals(View.VISIBLE, sc.findViewById(R.id.tv_no_result).getVisibility());
		type(sc, R.id.et_search_city, "xsbn");
		assertEquals(1, found.getAdapter().getCount());
		// Picking the only row for xsbn finishes the picker. The page gets code 200 with that
		// city, and the session stores it as the chosen city.
		found.performItemClick(null, 0, 0);
		deliver(wa, sc);
		assertTrue(lastJs(wa), lastJs(wa).startsWith("javascript:wa.finishSelectCity({\"code\":200,"));
		assertTrue(lastJs(wa).contains("\"cityName\":\"西双版纳\""));
		assertEquals("西双版纳", BaseSessionManager.getInstance().getCityInfo(app).getName());

		// The address with a trailing slash opens the picker too. Tapping the GPS city picks it
		// and stores it as the session's GPS city.
		command(wa, "wa://selectCity/");
		final SelectCityActivity gps = next(wa, SelectCityActivity.class);
		waitUntil(() -> "北京".equals(text(gps, R.id.tv_gps_city)));
		gps.findViewById(R.id.tv_gps_city).performClick();
		deliver(wa, gps);
		assertTrue(lastJs(wa).contains("\"cityName\":\"北京\""));
		assertEquals("北京", BaseSessionManager.getInstance().getGpsCity(app).getName());

		command(wa, "wa://selectCity");
		SelectCityActivity back = next(wa, SelectCityActivity.class);
		// Back returns code 201, so the page learns that no city was picked.
		back.onBackPressed();
		deliver(wa, back);
		assertTrue(lastJs(wa), lastJs(wa).startsWith("javascript:wa.finishSelectCity({\"code\":201,"));
	}

	@Test
	public void citySearchTypedBeforeTheListHasLoadedFindsNothingYet() throws Exception {
		List<Runnable> held = new ArrayList<Runnable>();
		// Tasks are only collected and never run, so the city list never loads and any search must
		// show the no-result view.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		SelectCityActivity sc = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		type(sc, R.id.et_search_city, "京");
		assertEquals(View.VISIBLE, sc.findViewById(R.id.tv_no_result).getVisibility());
	}

	public static class Images extends TableProvider {
		@Override
		protected String schema() {
			// Columns carry MediaStore's image names for file path, size and time added; _id is
			// the row key.
			return "create table t(_id integer primary key, _data text, _size integer, date_added integer)";
		}
	}

	/** A picture file with random pixels, as a camera leaves one, and its MediaStore row. */
	private static String picture(Images media, String name, int side, boolean sized, int added) throws Exception {
		BufferedImage img = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
		// Seeding with the added time gives each file its own fixed pixels, so the files differ
		// from each other but stay the same on every run.
		Random random = new Random(added);
		for (int i = 0; i < side * side; i++) {
			img.setRGB(i % side, i / side, random.nextInt());
		}
		File f = new File(Environment.getExternalStorageDirectory(), name);
		ImageIO.write(img, "png", f);
		ContentValues v = new ContentValues();
		v.put("_data", f.getPath());
		// When sized is false, _size stays null; a.png is such a row, yet it is still offered and
		// picked.
		v.put("_size", sized ? f.length() : null);
		v.put("date_added", added);
		media.insert(null, v);
		return f.getPath();
	}

	private static void tap(GridView grid, int pos) {
		// Idling lets the grid lay out its children, so getChildAt has a view at that position.
		shadowOf(getMainLooper()).idle();
		grid.performItemClick(grid.getChildAt(pos), pos, pos);
	}

	@Test
	public void albumPicksUpToTheCapAndTheChoiceIsUploaded() throws Exception {
		login("13700000601");
		// Registered under the authority media, which MediaStore addresses use, so the album's
		// queries land in this table.
		Images media = Robolectric.setupContentProvider(Images.class, "media");
		// date_added values 4 down to 1 order the files newest first. The one-pixel tiny.png is
		// left out, so the grid holds three: a, b, c.
		String newest = picture(media, "a.png", 48, false, 4);
		String second = picture(media, "b.png", 48, true, 3);
		picture(media, "tiny.png", 1, true, 2);
		String oldest = picture(media, "c.png", 48, true, 1);
		WebviewActivity wa = openPage();
		command(wa, "wa://uploadPic/{\"uuid\":\"u1\",\"selectType\":\"album\",\"maxSelectPicNum\":\"2\"}");
		UploadImageSelectActivity up = next(wa, UploadImageSelectActivity.class);
		final GridView grid = (GridView) up.findViewById(R.id.gridGallery);
		waitUntil(() -> grid.getAdapter().getCount() == 3);
		assertEquals("完成(0/2)", text(up, R.id.btnGalleryOk));
		tap(grid, 0);
		tap(grid, 1);
		// A third tap past the cap of 2 adds nothing: the count stays 2/2 and ALL_PATH lists only
		// the first two picks.
		tap(grid, 2);
		assertEquals("完成(2/2)", text(up, R.id.btnGalleryOk));
		up.findViewById(R.id.btnGalleryOk).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(up).getResultCode());
		assertEquals(Arrays.asList(newest, second), shadowOf(up).getResultIntent().getStringArrayListExtra("ALL_PATH"));
		deliver(wa, up);
		// The upload answers later, so the test waits for the page's finishUploadPic script.
		waitUntil(() -> lastJs(wa).startsWith("javascript:wa.finishUploadPic("));
		assertTrue(lastJs(wa), lastJs(wa).contains("\"code\":200,"));

		// With a cap of 1, a single tap finishes the screen at once, putting the path in
		// SINGLE_PATH with no OK press.
		command(wa, "wa://uploadPic/{\"uuid\":\"u2\",\"selectType\":\"album\",\"maxSelectPicNum\":\"1\"}");
		up = next(wa, UploadImageSelectActivity.class);
		final GridView one = (GridView) up.findViewById(R.id.gridGallery);
		waitUntil(() -> one.getAdapter().getCount() == 3);
		tap(one, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(up).getResultCode());
		assertEquals(oldest, shadowOf(up).getResultIntent().getStringExtra("SINGLE_PATH"));
	}

	@Test
	public void payScreenPricesTheOrderAndShowsTheBillingAnswer() throws Exception {
		WebviewActivity wa = openPage();
		// The final price is price times discount, to two places: 100 × 0.8 gives 80.00, and after
		// typing 50, 50 × 0.8 gives 40.00.
		command(wa, "wa://alipay/{\"uuid\":\"O100\",\"isCanDiscount\":true,\"discount\":0.8,\"isCanInputPrice\":true,\"price\":100}");
		AliPayActivity pay = next(wa, AliPayActivity.class);
		assertEquals("O100", text(pay, R.id.tv_product_subject));
		assertEquals("0.8", text(pay, R.id.tv_discount));
		assertEquals("80.00", text(pay, R.id.tv_final_price));
		type(pay, R.id.tv_product_price, "50");
		assertEquals("40.00", text(pay, R.id.tv_final_price));
		pay.findViewById(R.id.pay).performClick();
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		// Reset in finally, so that a failed assert cannot leave billing marked as paid for later
		// tests.
		BillingStandIn.setPaidForTest(true);
		try {
			pay.findViewById(R.id.pay).performClick();
			assertEquals("支付成功", text(pay, R.id.tv_detail));
		} finally {
			BillingStandIn.setPaidForTest(false);
		}

		// With both switches off, the price field is locked and the discount row hidden. The final
		// price is the plain 30, even though discount 0.8 is sent.
		command(wa, "wa://alipay/{\"uuid\":\"O101\",\"isCanDiscount\":false,\"discount\":0.8,\"isCanInputPrice\":false,\"price\":30}");
		pay = next(wa, AliPayActivity.class);
		assertFalse(pay.findViewById(R.id.tv_product_price).isEnabled());
		assertEquals(View.GONE, pay.findViewById(R.id.ll_discount).getVisibility());
		assertEquals("30.00", text(pay, R.id.tv_final_price));
	}
}
