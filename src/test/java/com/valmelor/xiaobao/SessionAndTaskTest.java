/*
 * Tests the framework's session storage, its HTTP tasks run against the stub server, zip unpacking
 * and the shared observable. The session test writes through the singleton and then reads through
 * new BaseSessionManager instances, which only see what was persisted. Task steps go through run,
 * which starts a task and blocks until its Answer records an outcome. The order of steps matters:
 * the same upload is refused before the verify-code login and accepted after it. The last step
 * sets a timeout of 1 on the shared client and points a logout at a socket that never replies.
 */
package com.valmelor.xiaobao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvevik.webapp.app.BaseApplication;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.dto.CityData;
import com.norvevik.webapp.dto.CityInfo;
import com.norvevik.webapp.dto.UserInfoDTO;
import com.norvevik.webapp.login.task.SendVerifyCodeToTelTask;
import com.norvevik.webapp.login.task.UserLogoutTask;
import com.norvevik.webapp.login.task.VerifyTelCodeTask;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.http.AbstractHttpApi;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.service.task.WaUploadPicTask;
import com.norvevik.webapp.util.CommonObservable;
import com.norvevik.webapp.util.CommonObserver.ReturnToActivityFinishedObserver;
import com.norvevik.webapp.util.ZipUtils;
import com.valmelor.xiaobao.app.MySession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class SessionAndTaskTest extends HostTest {

	/** What a task handed its listener. */
	static class Answer implements BaseTask.HttpRequestListener {
		/**
		 * Names the callback that fired and stays null until one does; run waits on this, so each
		 * task needs a fresh Answer.
		 */
		String how;
		/**
		 * Set only by onRequestSuccess; the other outcomes leave it null.
		 */
		JsonPack pack;
		/**
		 * Set only by onRequestFailure.
		 */
		String message;

		public void onRequestSuccess(JsonPack result) {
			how = "success";
			pack = result;
		}

		public void onRequestTimeOut() {
			how = "timeout";
		}

		public void onNetWorkDisconnect() {
			how = "disconnect";
		}

		public void onRequestFailure(String message) {
			how = "failure";
			this.message = message;
		}
	}

	/**
	 * Returns the same Answer it was given. If how is already set, the wait ends at once, so a
	 * reused Answer would return before the task calls back.
	 */
	static Answer run(BaseTask task, Answer answer) throws Exception {
		task.execute();
		waitUntil(() -> answer.how != null);
		return answer;
	}

	/**
	 * All test cities share one phone number, so the restart check can prove the phone survives
	 * storage.
	 */
	static CityInfo city(String id, String name) {
		CityInfo city = new CityInfo();
		city.setId(id);
		city.setName(name);
		city.setPhone("55501000");
		return city;
	}

	@Test
	public void sessionIsReadBackFromStorageAfterARestart() {
		BaseSessionManager session = BaseSessionManager.getInstance();
		UserInfoDTO user = new UserInfoDTO();
		user.setUuid("u-301");
		user.setToken("t-301");
		user.setTel("13600000301");
		session.setUserInfo(app, user);
		session.setCityInfo(app, city("100000", "北京"));
		session.setGpsCity(app, city("510000", "广州"));
		// Read from a separate new manager, so the later comparison shows that storing a user and
		// cities leaves the built-in list size unchanged.
		int builtIn = new BaseSessionManager().getCityListDTO(app).getList().size();

		// A new process: the same stored preferences, nothing in memory.
		BaseSessionManager restarted = new BaseSessionManager();
		assertTrue(restarted.isUserLogin(app));
		assertEquals("13600000301", restarted.getUserInfo(app).getTel());
		assertEquals("北京", restarted.getCityInfo(app).getName());
		assertEquals("55501000", restarted.getCityInfo(app).getPhone());
		assertEquals("510000", restarted.getGpsCity(app).getId());
		assertEquals(builtIn, restarted.getCityListDTO(app).getList().size());
		List<String> hot = new ArrayList<String>();
		for (CityData c : restarted.getHotCityListDTO(app).getList()) {
			hot.add(c.getCityName());
		}
		assertEquals(Arrays.asList("上海", "北京", "广州", "成都", "南京", "深圳", "沈阳", "天津", "武汉", "重庆"), hot);

		// The app-side session: first use reads true until saveFirstUse(false) is stored.
		MySession my = MySession.getInstance_2();
		assertTrue(my.isFirstUse(app));
		my.saveFirstUse(app, false);
		assertFalse(my.isFirstUse(app));
		assertTrue(my.getHistorySearch().isEmpty());
		// Trace: eleven distinct saves and then a repeat of 菜5. The expected result is newest
		// first, ten entries at most. The repeat moves to the front rather than appearing twice,
		// and 菜1, the oldest, is gone.
		for (int i = 1; i <= 11; i++) {
			my.SaveHistorySearch(false, "菜" + i);
		}
		my.SaveHistorySearch(false, "菜5");
		assertEquals(Arrays.asList("菜5", "菜11", "菜10", "菜9", "菜8", "菜7", "菜6", "菜4", "菜3", "菜2"), my.getHistorySearch());
		// Passing true clears the whole history, and the text argument is not kept.
		my.SaveHistorySearch(true, "");
		assertTrue(my.getHistorySearch().isEmpty());
	}

	@Test
	public void aTaskHandsTheServersAnswerToItsListener() throws Exception {
		String tel = "13600000302";
		Answer sent = new Answer();
		// The send-code task needs no login; the stub server's message masks the number, keeping
		// the first three and last four digits.
		run(new SendVerifyCodeToTelTask("", app, 0, tel, sent), sent);
		assertEquals("success", sent.how);
		assertEquals("验证码已发送至136****0302", new JSONObject(sent.pack.value.toString()).getString("msg"));
		assertFalse(BaseSessionManager.getInstance().isUserLogin(app));

		// Two pictures of different sizes, sent one after the other with their sizes.
		File dir = app.getCacheDir();
		File png = new File(dir, "a.png");
		File jpg = new File(dir, "b.jpg");
		// The lengths are 7 and 11 bytes. If the server split the body at the wrong size, bytes
		// would shift between the two fetched files.
		Files.write(png.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
		Files.write(jpg.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 9, 8, 7, 6, 5, 4, 3, 2, 1});
		ArrayList<String> pics = new ArrayList<String>(Arrays.asList(png.getPath(), jpg.getPath()));

		// Before login, the failure message reaches the listener and is also shown as a toast.
		Answer refused = upload(pics);
		assertEquals("failure", refused.how);
		assertEquals("请先登录", refused.message);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		Answer in = new Answer();
		// Logs in with the code the stub server recorded for this number; the task stores the
		// returned user in the session singleton.
		run(new VerifyTelCodeTask("", app, 0, tel, StubServer.getLastSmsCode(tel), in), in);
		assertEquals(tel, in.pack.userInfo.getTel());
		assertEquals(tel, BaseSessionManager.getInstance().getUserInfo(app).getTel());

		// The common parameters now name the user; the server splits the body by the sizes.
		Answer up = upload(pics);
		JSONArray list = new JSONObject(up.pack.value.toString()).getJSONArray("list");
		assertEquals(2, list.length());
		// Each returned URL is fetched and compared byte for byte with its source, in upload
		// order.
		assertArrayEquals(Files.readAllBytes(png.toPath()), fetch(list.getJSONObject(0).getString("picUrl")));
		assertArrayEquals(Files.readAllBytes(jpg.toPath()), fetch(list.getJSONObject(1).getString("picUrl")));

		// A server that takes the connection and never answers.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			// The timeout is changed on the static shared client, not on this task.
			AbstractHttpApi.updateHttpClientTimeout(BaseApplication.mHttpClient, 1);
			Answer late = new Answer();
			UserLogoutTask logout = new UserLogoutTask("", app, late);
			// Only this task is pointed at the silent socket; the others still use the stub
			// server.
			logout.mApiBaseUrl = "http://127.0.0.1:" + silent.getLocalPort();
			run(logout, late);
			// A timeout reaches onRequestTimeOut, not onRequestFailure, and shows its own toast.
			assertEquals("timeout", late.how);
			assertEquals("抱歉,网络查询超时", ShadowToast.getTextOfLatestToast());
		}
	}

	private Answer upload(ArrayList<String> pics) throws Exception {
		Answer answer = new Answer();
		return run(new WaUploadPicTask("", app, "", pics, answer), answer);
	}

	/**
	 * Reads the whole body at the URL, here a picture URL that the stub server returned.
	 */
	private static byte[] fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void unpackingStaysInItsFolderAndObserversMayLeaveWhileNotified() throws Exception {
		File zip = new File(app.getCacheDir(), "pages.zip");
		// Both entries are empty. The second name climbs out of the target folder.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("item/1/index.html"));
			out.putNextEntry(new ZipEntry("../escaped.html"));
		}
		File dest = new File(app.getCacheDir(), "webApp");
		try {
			// Unpacking must fail with IOException on the escaping entry instead of writing it.
			ZipUtils.unZipfromSdcard(zip.getPath(), dest.getPath());
			throw new AssertionError("an entry outside the folder was unpacked");
		} catch (IOException expected) {
			// If the ../ entry had been followed, escaped.html would sit in the cache folder
			// beside webApp.
			assertFalse(new File(app.getCacheDir(), "escaped.html").exists());
		}

		// One counter per observer, each bumped by its own callback.
		int[] runs = new int[2];
		CommonObservable.getInstance().addObserver(new ReturnToActivityFinishedObserver(() -> runs[0]++));
		CommonObservable.getInstance().addObserver(new ReturnToActivityFinishedObserver(() -> runs[1]++));
		CommonObservable.getInstance().notifyObservers(ReturnToActivityFinishedObserver.class);
		// A second notify changes nothing, so each observer ran exactly once. The first observer
		// leaving during notification did not make the second one get skipped.
		CommonObservable.getInstance().notifyObservers(ReturnToActivityFinishedObserver.class);
		assertArrayEquals(new int[] {1, 1}, runs);
	}
}
