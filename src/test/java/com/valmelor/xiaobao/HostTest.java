/*
 * Sets up what every test class shares: external storage reported as mounted, the Robolectric
 * application, and one stub API server per JVM on the port of the app's API base URL. Tests then
 * poll with waitUntil, which runs the paused main looper between short sleeps so answers from the
 * server's threads reach the UI, and use next to turn an intent that an activity started into a
 * running activity.
 */
package com.valmelor.xiaobao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.norvevik.webapp.AppCommon;

import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * The host's part for the tests: a mounted SD card, the app created from the manifest, the API
 * server replacement on the port of the manifest's API base URL, and a main looper that runs until
 * the background work has posted its result.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public abstract class HostTest {

	/**
	 * Static, so the server started by the first test keeps serving all later tests and classes in
	 * the JVM.
	 */
	protected static StubServer server;
	protected Application app;

	@Before
	public void startHost() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		if (server == null) {
			server = StubServer.start(new URL(AppCommon.getApiBaseUrl()).getPort());
		}
	}

	/** Runs the main looper until the condition holds, for at most 20 seconds. */
	protected static void waitUntil(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs everything queued on the main looper before each check, so results posted from
			// background threads count.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Sleeps between rounds so background threads can make progress in real time.
			Thread.sleep(20);
		}
	}

	/** Gives answers still on their way half a second to come in, then runs the main looper. */
	protected static void settle() throws InterruptedException {
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that the given one started last, as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		// Builds and sets up the expected activity from the intent it was started with, so its
		// extras reach it.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
