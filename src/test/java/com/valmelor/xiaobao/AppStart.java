/*
 * Walks the app from its launch intent to the home list as the system would, one activity at a
 * time. follow reads the next intent an activity started, and start builds and resumes that
 * intent's target and then runs the main looper. The path goes guide, splash, feature pages, home
 * and city picker, and the chosen city is handed back to home as an activity result. screenshot
 * draws each screen to a numbered PNG, and the shots counter keeps the files in the order the
 * screens were reached.
 */
package com.valmelor.xiaobao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The start command (README): the host's part only. On a device with a mounted SD card and a
 * position, with the server replacement on the manifest's port (HostTest), it launches the
 * manifest's launcher activity and follows each activity that is started, with the user's taps
 * where a screen waits for one, until the home shows its restaurants. Each screen reached is saved
 * as target/screens/NN-Name.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppStart.DevicePosition.class)
public class AppStart extends HostTest {

	/**
	 * Counts the screenshots taken so far. It is increased before use, so the first file is 01.
	 */
	private int shots;

	@Test
	public void start() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity guide = start(launch);
		Activity splash = follow(guide);
		screenshot(splash);
		// Advances the main looper by two seconds, so work the splash posts with a delay runs
		// before its next activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		Activity features = follow(splash);
		ViewPager pages = (ViewPager) features.findViewById(R.id.new_feature_viewpager);
		// Every page of the feature pager is shown without animation and saved.
		for (int i = 0; i < pages.getAdapter().getCount(); i++) {
			pages.setCurrentItem(i, false);
			screenshot(features);
		}
		features.findViewById(R.id.mdb_feature_bt).performClick();

		Activity home = follow(features);
		screenshot(home);
		Activity city = follow(home);
		ListView cities = (ListView) city.findViewById(com.norvevik.webapp.frame.R.id.lv_select_cities);
		waitUntil(() -> cities.getCount() > 0);
		screenshot(city);
		// The user takes the first city of the list.
		cities.performItemClick(cities.getChildAt(0), 0, 0);
		// After the first city is tapped, home's own request for the picker is consumed here. It
		// is delivered with the picker's result code and data, as the system would do on return.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
				shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());

		ListView rows = (ListView) home.findViewById(R.id.lvResList);
		// The footer is also a row of the list, so more rows than footers means at least one
		// restaurant is shown.
		waitUntil(() -> rows.getCount() > rows.getFooterViewsCount());
		screenshot(home);
	}

	/** Starts the activity that the given one started, as the system would. */
	private static Activity follow(Activity from) throws Exception {
		// Peeking leaves the intent in the started list, so a later
		// getNextStartedActivityForResult still finds it.
		return start(shadowOf(from).peekNextStartedActivity());
	}

	private static Activity start(Intent intent) throws Exception {
		// The target class is taken from the intent's component by name.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Runs the work posted during creation, so the first screen and any next start are in
		// place.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private void screenshot(Activity activity) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. The file name is two digits and the
		// simple class name, so the third shot of a class named Foo is saved as 03-Foo.png.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		String name = String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName());
		try (OutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The device's location service: it knows where the device is (central Shanghai) before the app starts. */
	@Implements(LocationManager.class)
	public static class DevicePosition extends ShadowLocationManager {

		@Implementation
		@Override
		protected Location getLastKnownLocation(String provider) {
			Location location = new Location(provider);
			location.setLongitude(121.4737);
			location.setLatitude(31.2304);
			// The fix carries the current time so that it is fresh. The same place is returned for
			// every provider.
			location.setTime(System.currentTimeMillis());
			return location;
		}
	}
}
