/*
 * Host tests of the app's start-up links: the push binding, a location fix flowing into request
 * parameters, the WeChat share, the GPS city on the city picker, and page analytics surviving a
 * failed upload. deviceIsAt feeds a GPS fix through the location service's shadow. It then runs
 * the main looper, so the app's listeners see the fix before the next assertion.
 */
package com.valmelor.xiaobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.analytics.OpenPageDataTracer;
import com.norvevik.webapp.app.BaseApplication;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.app.activity.SelectCityActivity;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.location.LocBaidu;
import com.norvevik.webapp.service.http.AbstractHttpApi;
import com.norvevik.webapp.service.http.HttpApiWithOAuth;
import com.norvevik.webapp.share.weixin.util.WeixinUtils;
import com.valmelor.xiaobao.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;

/**
 * The app's set-up through the outside services, and the jobs that run on the device's position and
 * on analytics. By name order the GPS row runs first, while the device has no fix yet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppSetUpTest extends HostTest {

	private void deviceIsAt(double lat, double lon) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lon);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void setUpRunsThroughAnalyticsPushLocationAndWeChat() throws Exception {
		// Cleared so that the wait below matches only a binding logged after this point.
		AppCommon.REQUEST_LOG.setLength(0);
		assertSame(app, BaseApplication.getInstance());
		assertTrue(AppCommon.useTalkingData);
		// GeTui hands the client id to the push receiver, which binds it with the server.
		waitUntil(() -> AppCommon.REQUEST_LOG.toString().contains("小秘书推送绑定 成功"));

		deviceIsAt(31.2304, 121.4737);
		assertEquals(31.2304, LocBaidu.getLocInfo().getLoc().getLatitude(), 1e-9);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpApiWithOAuth.addBaseParams(params);
		// The base parameters carry the last fix as strings, with the same digits that were fed
		// in.
		assertTrue(params.toString(), params.contains(new BasicNameValuePair("lon", "121.4737")));
		assertTrue(params.toString(), params.contains(new BasicNameValuePair("lat", "31.2304")));

		// WeChat is registered with the manifest's app id, so a share reaches it and it answers the app.
		assertTrue(WeixinUtils.sendTextToSession("一起吃饭"));
		// The next started activity is the app's own WeChat entry screen.
		assertEquals(WXEntryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gpsRowNamesTheCityOfTheFixAndKeepsIt() throws Exception {
		// Runs anything already queued before the first picker opens with no fix.
		shadowOf(Looper.getMainLooper()).idle();
		final TextView noFix = (TextView) Robolectric.buildActivity(SelectCityActivity.class).setup().get().findViewById(R.id.tv_gps_city);
		waitUntil(() -> "定位失败，请手动选择你的城市".equals(noFix.getText().toString()));

		// With a fix in place, a newly built picker names its city, and the session stores that
		// city's id.
		deviceIsAt(39.91, 116.39);
		final TextView located = (TextView) Robolectric.buildActivity(SelectCityActivity.class).setup().get().findViewById(R.id.tv_gps_city);
		waitUntil(() -> "北京".equals(located.getText().toString()));
		assertEquals("100000", BaseSessionManager.getInstance().getGpsCity(app).getId());
	}

	@Test
	public void pageEventsReachTheServerAndAFailedUploadKeepsThem() throws Exception {
		final int before = server.getPageStats().size();
		// With the client shut down, every upload for the next 20 events fails.
		AbstractHttpApi.shutdownHttpClient(BaseApplication.mHttpClient);
		for (int i = 0; i < 20; i++) {
			OpenPageDataTracer.getInstance().addEvent("统计" + i);
		}
		// A fresh client lets uploads succeed again.
		BaseApplication.mHttpClient = AbstractHttpApi.createHttpClient();
		waitUntil(() -> {
			// Each check adds one more event, so an upload is attempted after the client is back.
			OpenPageDataTracer.getInstance().addEvent("再试");
			return server.getPageStats().size() > before;
		});
		String sent = server.getPageStats().get(before);
		// The first payload the server receives after the outage starts with the first event added
		// offline, and it holds the last of them before the retry event. So the failed events were
		// kept and sent in order, ahead of newer ones.
		assertTrue(sent, sent.contains("\"n\":\"统计0\"") && sent.indexOf("\"n\":\"统计19\"") < sent.indexOf("\"n\":\"再试\""));
	}
}
