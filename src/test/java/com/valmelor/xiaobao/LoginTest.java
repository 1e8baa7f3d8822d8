/*
 * Tests the login screen's phone-code and WeChat flows against the stub server, and the home's
 * view of the logged-in user. Each code typed is read back from the server with getLastSmsCode
 * after the get-code request. logIn and home are also called from other test classes to get a
 * logged-in session or a home with a stored city.
 */
package com.valmelor.xiaobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.dto.CityInfo;
import com.norvevik.webapp.dto.UserInfoDTO;
import com.valmelor.xiaobao.activity.LoginActivity;
import com.valmelor.xiaobao.activity.NewMainActivity;
import com.valmelor.xiaobao.app.MyAppCommon;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.wxapi.WXEntryActivity;

import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class LoginTest extends HostTest {

	private static void type(LoginActivity a, String phone, String code) {
		((EditText) a.findViewById(R.id.et_input_phone)).setText(phone);
		((EditText) a.findViewById(R.id.et_input_pwd)).setText(code);
	}

	/** Asks for a code on the login screen and logs in with the one the server issued. */
	static void logIn(LoginActivity login, String tel) throws Exception {
		askCodeAndLogIn(login, tel);
		waitUntil(login::isFinishing);
	}

	/** Asks for a code and taps login with the one the server issued; the answer is still out. */
	private static void askCodeAndLogIn(LoginActivity login, String tel) throws Exception {
		final TextView getCode = (TextView) login.findViewById(R.id.tv_get_code);
		type(login, tel, "");
		getCode.performClick();
		// The countdown's first value shows the request was answered, so the server has issued the
		// code read on the next line.
		waitUntil(() -> getCode.getText().toString().equals("请稍等:59s"));
		type(login, tel, StubServer.getLastSmsCode(tel));
		// Login is tapped without waiting for its answer; callers wait for whatever result they
		// expect.
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Starts the home with a stored city, so that it does not open the city screen. */
	static ActivityController<NewMainActivity> home() {
		CityInfo city = new CityInfo();
		city.setId("200000");
		city.setName("上海");
		// A GPS city alone is enough for the home to start without the city screen.
		BaseSessionManager.getInstance().setGpsCity(RuntimeEnvironment.getApplication(), city);
		return Robolectric.buildActivity(NewMainActivity.class).setup();
	}

	@Test
	public void phoneLoginFromTheAvatarShowsTheUserOnTheHome() throws Exception {
		ActivityController<NewMainActivity> homeRun = home();
		NewMainActivity home = homeRun.get();
		home.findViewById(R.id.tvPerCenterTab).performClick();
		home.findViewById(R.id.iv_person_center).performClick();
		LoginActivity login = next(home, LoginActivity.class);

		TextView getCode = (TextView) login.findViewById(R.id.tv_get_code);
		// With an empty phone field the click only shows a toast.
		getCode.performClick();
		assertEquals("手机号码不可以为空!", ShadowToast.getTextOfLatestToast());
		// A ten-digit number is refused with a toast before any request.
		type(login, "2380013800", "");
		getCode.performClick();
		assertEquals("请输入正确的11位手机号码!", ShadowToast.getTextOfLatestToast());

		String tel = "13709090901";
		type(login, tel, "");
		getCode.performClick();
		// a second tap before the server's answer starts no second countdown
		getCode.performClick();
		waitUntil(() -> getCode.getText().toString().equals("请稍等:59s"));
		assertEquals("验证码已发送至137****0901", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> getCode.getText().toString().equals("请稍等:58s"));
		// The countdown moves on with real time: 1.5 s more, then an idle, takes it to 57.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请稍等:57s", getCode.getText().toString());
		String code = StubServer.getLastSmsCode(tel);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		// A code that differs from the issued one: 111111 when the issued code is 000000, else
		// 000000.
		type(login, tel, code.equals("000000") ? "111111" : "000000");
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// A refused code leaves the screen open and nobody logged in.
		assertFalse(MySession.getInstance_2().isUserLogin(app));

		// Cleared first, so the check after login shows that the login set it again.
		MyAppCommon.isShowTimer = false;
		type(login, tel, code);
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(login::isFinishing);
		UserInfoDTO user = MySession.getInstance_2().getUserInfo(app);
		assertEquals(tel, user.getTel());
		// A new user's timer info has start time 0.
		assertEquals(0, MySession.getInstance_2().getDuringTimerInfoDto(app).startTime, 0);
		assertTrue(MyAppCommon.isShowTimer);

		homeRun.pause().resume();
		// The resumed home shows the name built from the phone's last four digits: a phone ending
		// in 0901 gives 用户0901.
		assertEquals("用户0901", ((TextView) home.findViewById(R.id.tv_phone_num)).getText().toString());
	}

	@Test
	public void aTimerInfoRefusedTwiceLeavesTheLoginOpen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String tel = "13709090902";
		askCodeAndLogIn(login, tel);
		// the server has checked the code; the same phone signs in on another device before
		// this one asks for its timer
		Thread.sleep(500);
		String api = AppCommon.getApiBaseUrl();
		// Requests and verifies a new code for the same phone straight over HTTP, as another
		// device would.
		new URL(api + "/sendVerifyCodeToTel?typeTag=1&tel=" + tel).openStream().close();
		new URL(api + "/verifyTelCode?typeTag=1&tel=" + tel + "&code=" + StubServer.getLastSmsCode(tel)).openStream().close();
		int toasts = ShadowToast.shownToastCount();
		// Runs the looper twenty times, 50 ms apart, with no stop condition, since the expected
		// outcome is that nothing closes the screen.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		// Exactly two new toasts, the last saying the login has expired.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertFalse(login.isFinishing());
	}

	@Test
	public void weChatLoginStoresTheWeChatUser() throws Exception {
		@SuppressWarnings("unchecked")
		LoginActivity login = Robolectric.buildActivity((Class<LoginActivity>) AppCommon.loginActivity).setup().get();
		login.findViewById(R.id.fl_wx_login).performClick();
		next(login, WXEntryActivity.class);
		waitUntil(login::isFinishing);
		// The static login dialog is hidden again once the WeChat login is done.
		assertFalse(LoginActivity.dialog.isShowing());
		assertTrue(MySession.getInstance_2().getUserInfo(app).isWeixinBindTag());
	}
}
