/*
 * Abstract base for one weibo service's operations: its display name, authorization URLs, binding
 * and unbinding by code or SSO token, login, sharing, friend lists, and the callbacks that run
 * after a bind or login. Callers obtain an implementation from WeiboUtilFactory by type number.
 * TencentSSOAuthActivity takes getAuthUrls from the instance stored in its static field to learn
 * which page to load and which redirect to intercept.
 */
package com.norvevik.webapp.share.weibo.util;

import com.norvevik.webapp.dto.UserInfoDTO;
import com.norvevik.webapp.share.weibo.dto.AuthUrls;
import com.norvevik.webapp.share.weibo.dto.BindToReturnData;
import com.norvevik.webapp.share.weibo.dto.User;

import java.util.List;

/**
 * 描述：微博操作工具类的基类，WeiboUtilFactory按类型给出其实现
 */
public abstract class WeiboUtil {

	public WeiboUtil() {
	}

	/** 微博名称 */
	public abstract String getWeiboName();

	/** 授权页面地址和回调地址 */
	public abstract AuthUrls getAuthUrls() throws Exception;

	public abstract BindToReturnData bindTo(String token, String code, boolean forceBindTag) throws Exception;

	public abstract UserInfoDTO weiboLogin(String cityId, String code) throws Exception;

	public abstract void postWeiboShare(String msg) throws Exception;

	/** 打开授权界面 */
	public abstract void requestWeiboShare(Runnable succRunner);

	public abstract void dealWithErrorCode(int errorCode);

	public abstract void bindSuccess(BindToReturnData returnData);

	public abstract void unbind(String token) throws Exception;

	public abstract BindToReturnData ssoBindTo(String uid, String access_token, String expires_in) throws Exception;

	public abstract List<User> getUserFriendsList(String access_token) throws Exception;

	public abstract UserInfoDTO ssoWeiboLogin(String uid, String access_token, String expires_in) throws Exception;

	public abstract void loginSuccess();
}
