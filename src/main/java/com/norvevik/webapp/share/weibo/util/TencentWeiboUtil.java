/*
 * Implements the Tencent Weibo variant of WeiboUtil as a lazily created singleton whose state
 * lives in static fields. init stores the app context and the auth and redirect URLs. getAuthUrls
 * hands back the URLs, and requestWeiboShare uses the context to open the SSO activity, so init
 * must run before either. dealWithErrorCode and bindSuccess update the session's user info through
 * BaseSessionManager. Several overrides return null or do nothing.
 */
package com.norvevik.webapp.share.weibo.util;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.dto.UserInfoDTO;
import com.norvevik.webapp.share.weibo.activity.TencentSSOAuthActivity;
import com.norvevik.webapp.share.weibo.dto.AuthUrls;
import com.norvevik.webapp.share.weibo.dto.BindToReturnData;
import com.norvevik.webapp.share.weibo.dto.User;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.AppSetUtil;
import com.norvevik.webapp.util.ContextUtil;

import java.util.List;

/**
 * 
 * 描述：腾讯微博操作工具类
 */
public class TencentWeiboUtil extends WeiboUtil {

	/**
	 * Set only by init; requestWeiboShare and dealWithErrorCode read it, so they depend on init
	 * having been called first.
	 */
	private static Context context;
	private static final int ERROR_CODE_UNBIND = 101;
	private static final int ERROR_CODE_EXPIRED = 102;

	private static TencentWeiboUtil instance = null;
	public final static String TENCENT_APP_KEY = AppSetUtil.getMetaData("META_DATA_SINA_APP_KEY")
			.trim();
	/**
	 * Both URLs stay null until init runs; getAuthUrls copies whatever values are current at the
	 * moment it is called.
	 */
	public static String tencentWeiboAuthwebUrl = null;
	public static String tencentWeiboRedirectUrl = null;

	private TencentWeiboUtil() {
	}

	/**
	 * 
	 * 描述：获取的微博实例
	 * 
	 * @return TencentWeiboUtil
	 */
	public static TencentWeiboUtil getInsTencentWeiboUtil() {
		// This is what creates the shared instance; getInstance goes through it.
		if (null == instance) {
			instance = new TencentWeiboUtil();
			return instance;
		} else {
			return instance;
		}
	}

	/**
	 * Each call overwrites the context and both URLs, so the most recent call wins.
	 */
	public static void init(String authwebUrl, String redirectUrl) {
		context = ContextUtil.getContext();
		tencentWeiboAuthwebUrl = authwebUrl;
		tencentWeiboRedirectUrl = redirectUrl;
	}

	public static TencentWeiboUtil getInstance() {
		return getInsTencentWeiboUtil();
	}

	@Override
	public String getWeiboName() {
		return "腾讯微博";
	}

	@Override
	public AuthUrls getAuthUrls() throws Exception {
		AuthUrls urls = new AuthUrls();
		
		urls.authWebUrl = tencentWeiboAuthwebUrl;
		urls.redirectUrl = tencentWeiboRedirectUrl;
		return urls;
	}

	@Override
	public BindToReturnData bindTo(String token, String code, boolean forceBindTag) throws Exception {
		return null;
	}

	@Override
	public UserInfoDTO weiboLogin(String cityId, String code) throws Exception {
		return null;
	}

	@Override
	public void postWeiboShare(String msg) throws Exception {
	}

	@Override
	public void requestWeiboShare(Runnable succRunner) {
		Bundle b = new Bundle();
		// The factory's index-0 utility is stored in the activity's static field before the jump,
		// so the activity can reach it once started; the bundle passed along is empty.
		TencentSSOAuthActivity.currentWeiboUtil = WeiboUtilFactory.getWeiboUtil(0);
		ActivityUtil.jump(context, TencentSSOAuthActivity.class, 0, b);
	}

	@Override
	public void dealWithErrorCode(int errorCode) {
		UserInfoDTO uif = BaseSessionManager.getInstance().getUserInfo(context);

		// Code 101 clears the bind flag together with the remaining seconds and their timestamp.
		// Code 102 keeps the flag but zeroes the countdown. Any other code changes nothing and
		// saves nothing.
		if (errorCode == ERROR_CODE_UNBIND) {
			uif.setTencentBindTag(false);
			uif.setTencentBindRemainSecs(0L);
			uif.setTencentBindRemainSecsTimestamp(0L);
			BaseSessionManager.getInstance().setUserInfo(context, uif);
		} else if (errorCode == ERROR_CODE_EXPIRED) {
			uif.setTencentBindRemainSecs(0L);
			uif.setTencentBindRemainSecsTimestamp(0L);
			BaseSessionManager.getInstance().setUserInfo(context, uif);
		}
	}

	@Override
	public void bindSuccess(BindToReturnData returnData) {
		// The bind result is stamped with SystemClock.elapsedRealtime, a monotonic clock counted
		// from boot, so remaining seconds can be measured against it later; nothing is saved when
		// the result has no user info.
		UserInfoDTO userInfo = returnData.getUserInfo();
		if (null != userInfo) {
			userInfo.setTencentBindRemainSecsTimestamp(SystemClock.elapsedRealtime());
			userInfo.setSinaBindRemainSecsTimestamp(SystemClock.elapsedRealtime());
			BaseSessionManager.getInstance().setUserInfo(ContextUtil.getContext(),
					userInfo);
		}
		
	}

	@Override
	public void unbind(String token) throws Exception {
		
	}

	@Override
	public BindToReturnData ssoBindTo(String uid, String access_token,
			String expires_in) throws Exception {
		return null;
	}

	@Override
	public List<User> getUserFriendsList(String access_token)
			throws Exception {
		return null;
	}

	@Override
	public UserInfoDTO ssoWeiboLogin(String uid, String access_token,
			String expires_in) throws Exception {
		return null;
	}

	@Override
	public void loginSuccess() {
		
	}

}// end class
