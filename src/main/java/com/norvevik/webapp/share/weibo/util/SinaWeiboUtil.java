/*
 * Sina Weibo implementation of WeiboUtil, used as a single, lazily created instance. Its part in
 * authorization is getAuthUrls, which supplies only the redirect URL, and requestWeiboShare, which
 * stores this instance in SinaSSOAuthActivity's static field and then opens that activity.
 */
package com.norvevik.webapp.share.weibo.util;

import android.os.Bundle;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.dto.UserInfoDTO;
import com.norvevik.webapp.share.weibo.activity.SinaSSOAuthActivity;
import com.norvevik.webapp.share.weibo.dto.AuthUrls;
import com.norvevik.webapp.share.weibo.dto.BindToReturnData;
import com.norvevik.webapp.share.weibo.dto.User;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.AppSetUtil;
import com.norvevik.webapp.util.ContextUtil;

import java.util.List;

/**
 * 
 * 描述：新浪微博操作工具类，授权由新浪微博SDK完成（SinaSSOAuthActivity）
 */
public class SinaWeiboUtil extends WeiboUtil {


	private static SinaWeiboUtil instance = null;
	/**
	 * Read once from the app's metadata when the class loads, with surrounding whitespace trimmed.
	 */
	public final static String SINA_APP_KEY = AppSetUtil.getMetaData(AppSetUtil.META_DATA_SINA_APP_KEY)
			.trim();
	/**
	 * 授权回调地址：SinaSSOAuthActivity的WebView拦截以此开头的地址
	 */
	public static String sinaWeiboInterceptSUrl = AppCommon.getWapBaseUrl() + "/sinaWeiboAuthBack";

	private SinaWeiboUtil() {
	}

	/**
	 * 
	 * 描述：获取的微博实例
	 * 
	 * @return SinaWeiboUtil
	 */
	public static SinaWeiboUtil getInsSinaWeiboUtil() {
		// Created on the first call and reused afterwards, so WeiboUtilFactory.getWeiboUtil(1)
		// always returns this same object.
		if (null == instance) {
			instance = new SinaWeiboUtil();
		}
		return instance;
	}

	@Override
	public String getWeiboName() {
		return "新浪微博";
	}

	/**
	 * The SDK opens the authorization page itself, so only the redirect URL is known here.
	 */
	@Override
	public AuthUrls getAuthUrls() throws Exception {
		AuthUrls urls = new AuthUrls();
		// authWebUrl is left null here.
		urls.redirectUrl = sinaWeiboInterceptSUrl;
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
		// The static field is set before the jump because the bundle b passed to the activity is
		// empty; the factory call returns this same singleton.
		SinaSSOAuthActivity.currentWeiboUtil = WeiboUtilFactory.getWeiboUtil(1);
		// The flags are 0, and ActivityUtil.jump adds FLAG_ACTIVITY_NEW_TASK when the context from
		// ContextUtil is not an Activity.
		ActivityUtil.jump(ContextUtil.getContext(), SinaSSOAuthActivity.class, 0, b);
	}

	@Override
	public void dealWithErrorCode(int errorCode) {
	}

	@Override
	public void bindSuccess(BindToReturnData returnData) {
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
