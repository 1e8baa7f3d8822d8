/*
 * Tests the web app packages under the cache folder's webApp directory. It covers unpacking the
 * bundled asset, refetching a page whose checksum fails, refusing a download with a wrong
 * checksum, falling back to the saved config when config.xs is unreadable, and updating to a newer
 * server version. All tests share this folder, so tests that alter it end with unpackAfresh to
 * restore the shipped state. phoneHoldsOlder edits both the version folder and config.xs, then
 * reloads, so Webappmgr sees the older version.
 */
package com.valmelor.xiaobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.Webappmgr;
import com.norvevik.webapp.app.activity.WebviewActivity;
import com.norvevik.webapp.dto.WaCfgData;
import com.norvevik.webapp.dto.WebAppCfg;
import com.norvevik.webapp.util.DownloadAsyncTask;
import com.norvevik.webapp.util.IosJavaEnc;
import com.norvevik.webapp.util.SharedprefUtil;
import com.valmelor.xiaobao.activity.CustomerWebViewActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The web app packages in the cache folder: unpacked at the first start, checked, fetched and updated. */
public class WebAppPackageTest extends PageHost {

	/**
	 * Builds a path inside the webApp folder that every test shares.
	 */
	static File file(String path) {
		return new File(AppCommon.APP_CACHE_DIRECTORY + "/webApp/" + path);
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Passes only the web app name; the screen finds the page's folder and version through the
	 * package config.
	 */
	static <T extends WebviewActivity> T open(Class<T> cls, String app) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(WebviewActivity.BUNDLE_KEY_WEB_APP_NAME, app);
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** What Webappmgr.init runs at the first start, on a phone with no web app folder. */
	private void unpackAfresh() {
		Webappmgr.deleteDir(AppCommon.APP_CACHE_DIRECTORY + "/webApp");
		// With the folder deleted, this call unpacks the bundled asset again.
		Webappmgr.ConfigisExit(app);
	}

	@Test
	public void theFirstStartUnpacksTheAssetAndAPageOpensFromThere() throws Exception {
		unpackAfresh();
		// The config lists version 1.0.0, and the page then loads from that version's folder.
		assertTrue(read(file("config.xs")).contains("\"appName\":\"startTimer\",\"version\":\"1.0.0\""));
		CustomerWebViewActivity a = open(CustomerWebViewActivity.class, "item");
		assertEquals("file://" + file("item/1.0.0/index.html"), lastJs(a));
		assertTrue(read(file("item/1.0.0/index.html")).contains("web app \"item\""));
	}

	@Test
	public void aPageWhoseChecksumFailsIsFetchedFromTheServerAndThenOpened() throws Exception {
		File page = file("timing/1.0.0/index.html");
		String shipped = read(page);
		// Any change fails the page's checksum. The screen refetches the package, restores the
		// shipped page and deletes the zip before loading it.
		Files.write(page.toPath(), "<p>changed</p>".getBytes());
		CustomerWebViewActivity a = open(CustomerWebViewActivity.class, "timing");
		waitUntil(() -> lastJs(a) != null);
		assertEquals("file://" + page, lastJs(a));
		assertEquals(shipped, read(page));
		assertFalse(file("timing.zip").exists());
	}

	@Test
	public void aWebAppTheServerDoesNotHaveClosesTheScreenAfterThreeTries() throws Exception {
		// The server has no menu package, so after its tries the screen shows the failure toast
		// and finishes.
		CustomerWebViewActivity a = open(CustomerWebViewActivity.class, "menu");
		waitUntil(a::isFinishing);
		assertEquals("页面加载失败！", ShadowToast.getTextOfLatestToast());
	}

	/** The phone holds version 0.9.0 of the web app, the server has 1.0.0. */
	private void phoneHoldsOlder(String name) throws Exception {
		// Renaming moves the files. In the replacement, $1 is group 1 followed by the literal
		// 0.9.0, because there is no group 10; so "startTimer","version":"1.0.0 becomes
		// "startTimer","version":"0.9.0.
		assertTrue(file(name + "/1.0.0").renameTo(file(name + "/0.9.0")));
		Files.write(file("config.xs").toPath(), read(file("config.xs"))
				.replaceAll("(\"" + name + "\",\"version\":\")1.0.0", "$10.9.0").getBytes(StandardCharsets.UTF_8));
		// Reloads webappMap from the edited config.
		Webappmgr.ConfigisExit(app);
		assertEquals("0.9.0", Webappmgr.webappMap.get(name));
	}

	@Test
	public void aDownloadThatDoesNotMatchItsChecksumIsNotInstalled() throws Exception {
		phoneHoldsOlder("startTimer");
		WaCfgData offered = new WaCfgData();
		offered.setAppName("startTimer");
		offered.setVersion("1.0.0");
		// The checksum is not taken from the zip, so the downloaded package is discarded.
		offered.setChecksum(IosJavaEnc.encode("1"));
		offered.setDownUrl("http://127.0.0.1:18080/webapp/startTimer/1.0.0.zip");
		WebAppCfg cfg = new WebAppCfg();
		cfg.getList().add(offered);
		// init compares the offered 1.0.0 with the held 0.9.0 and starts a download; the test
		// waits on the static running flag.
		Webappmgr.init(cfg);
		waitUntil(() -> !DownloadAsyncTask.isRunning);
		assertFalse(file("startTimer/1.0.0").exists());
		assertEquals("0.9.0", Webappmgr.webappMap.get("startTimer"));
		assertTrue(read(file("config.xs")).contains("\"appName\":\"startTimer\",\"version\":\"0.9.0\""));
		unpackAfresh();
	}

	@Test
	public void anUnreadableConfigFileGivesWayToTheSavedConfigAndLeavesIt() throws Exception {
		Webappmgr.ConfigisExit(app); // a start that read the config file has saved it
		// Truncated JSON that cannot be parsed.
		Files.write(file("config.xs").toPath(), "{\"list\":[".getBytes(StandardCharsets.UTF_8));
		Webappmgr.ConfigisExit(app);
		// The version still comes from the copy saved in shared preferences, and that copy stays
		// in place.
		assertEquals("1.0.0", Webappmgr.getWaCfgData(app, "item").getVersion());
		assertTrue(SharedprefUtil.get(app, Webappmgr.SHARE_KEY_WEBAPPCFG, "").contains("\"appName\":\"item\""));
		unpackAfresh();
	}

	@Test
	public void aPageOpensFromItsFolderWhenTheConfigInMemoryIsEmptyOrNotLoaded() throws Exception {
		// An empty config in memory: the lookup still finds item at 1.0.0.
		Webappmgr.webappcfg = new WebAppCfg();
		assertEquals("1.0.0", Webappmgr.getWaCfgData(app, "item").getVersion());
		Webappmgr.webappcfg = new WebAppCfg();
		assertEquals("1.0.0", Webappmgr.doCheck(app, "item").getVersion());
		// With neither a config in memory nor a saved copy, opening the page still finds 1.0.0
		// from the folder.
		Webappmgr.webappcfg = null;
		SharedprefUtil.remove(app, Webappmgr.SHARE_KEY_WEBAPPCFG);
		assertEquals("file://" + file("item/1.0.0/index.html"), lastJs(open(CustomerWebViewActivity.class, "item")));
	}

	@Test
	public void theHomeQueuesANewerVersionFromTheServerAndDownloadsIt() throws Exception {
		phoneHoldsOlder("timerEnd");

		// Opening the home fetches the server's config and queues the newer timerEnd; the map
		// reads 1.0.0 only once that package is installed.
		LoginTest.home();
		waitUntil(() -> "1.0.0".equals(Webappmgr.webappMap.get("timerEnd")));
		assertTrue(read(file("config.xs")).contains("\"appName\":\"timerEnd\",\"version\":\"1.0.0\""));
		assertEquals("file://" + file("timerEnd/1.0.0/index.html"), lastJs(open(CustomerWebViewActivity.class, "timerEnd")));
	}
}
