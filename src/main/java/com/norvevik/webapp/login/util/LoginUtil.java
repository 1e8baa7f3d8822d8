/*
 * Wraps each login-related server request (send a phone verification code, phone-code login, email
 * login, SMS login form info, SMS login check, logout) in a static method that builds the matching
 * task with the application context from ContextUtil and runs it. Each wrapper turns the four
 * BaseTask.HttpRequestListener callbacks into the two LoginListener callbacks: success forwards
 * result.value, a server failure forwards its message, and timeout or lost network become fixed
 * messages. The two Weibo logins use a different path. They register an observer on the shared
 * CommonObservable instance, set the SSO activity's static currentWeiboUtil, and then jump to that
 * activity. The result comes back through the observer rather than through an HTTP callback.
 */
package com.norvevik.webapp.login.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.norvevik.webapp.login.task.ChkSmsLoginInfoTask;
import com.norvevik.webapp.login.task.GetSmsLoginFormInfoTask;
import com.norvevik.webapp.login.task.LoginByEmailTask;
import com.norvevik.webapp.login.task.SendVerifyCodeToTelTask;
import com.norvevik.webapp.login.task.UserLogoutTask;
import com.norvevik.webapp.login.task.VerifyTelCodeTask;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.share.weibo.activity.SinaSSOAuthActivity;
import com.norvevik.webapp.share.weibo.activity.TencentSSOAuthActivity;
import com.norvevik.webapp.share.weibo.util.WeiboUtilFactory;
import com.norvevik.webapp.share.weixin.util.WeixinUtils;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.CommonObservable;
import com.norvevik.webapp.util.CommonObserver;
import com.norvevik.webapp.util.ContextUtil;

import org.json.JSONObject;

public class LoginUtil {
	
	/**
	 * Callers get exactly one of these per request. onSuccess receives JsonPack.value from the
	 * HTTP tasks, or an empty JSONObject from the Weibo logins. onError receives a message text.
	 */
	public interface LoginListener {
		
		public void onSuccess(Object result);
		
		public void onError(String errorMsg);
	}
	
	/**
	 * requestFlag and verifyTyp are passed to the task unchanged. The caller's own context is
	 * never used, because every wrapper takes ContextUtil.getContext().
	 */
	public static void getVerifyCodeByPhoneNum(String requestFlag, int verifyTyp, String phoneNum, final LoginListener listener) {
		new SendVerifyCodeToTelTask(requestFlag, ContextUtil.getContext(), verifyTyp, phoneNum, new BaseTask.HttpRequestListener() {
			
			@Override
			public void onRequestTimeOut() {
				// Timeout and disconnect reach the caller only as onError with fixed text, so a
				// caller can tell them apart from a server failure only by the message.
				listener.onError("请求超时");
			}
			
			@Override
			public void onRequestSuccess(JsonPack result) {
				// Only the value field of the JsonPack is forwarded, and the rest of the response
				// is dropped.
				listener.onSuccess(result.value);
			}
			
			@Override
			public void onRequestFailure(String errorMsg) {
				listener.onError(errorMsg);				
			}
			
			@Override
			public void onNetWorkDisconnect() {
				listener.onError("当前网络连接不可用");				
			}
		}).execute();
	}
	
	/**
	 * Has the same callback mapping as getVerifyCodeByPhoneNum, but also sends the code the user
	 * entered (verifyNum) to VerifyTelCodeTask.
	 */
	public static void loginByPhoneNum(String requestFlag, int verifyTyp, String phoneNum, String verifyNum, final LoginListener listener) {
		new VerifyTelCodeTask(requestFlag, ContextUtil.getContext(), verifyTyp, phoneNum, verifyNum, new BaseTask.HttpRequestListener() {
			
			@Override
			public void onRequestTimeOut() {
				listener.onError("请求超时");
			}
			
			@Override
			public void onRequestSuccess(JsonPack result) {
				listener.onSuccess(result.value);
			}
			
			@Override
			public void onRequestFailure(String errorMsg) {
				listener.onError(errorMsg);				
			}
			
			@Override
			public void onNetWorkDisconnect() {
				listener.onError("当前网络连接不可用");				
			}
		}).execute();
	}

	/**
	 * Passes the email and password to LoginByEmailTask unchanged; nothing is checked or trimmed
	 * here.
	 */
	public static void loginByEmial(String requestFlag, String email, String pwd, final LoginListener listener) {
		new LoginByEmailTask(requestFlag, ContextUtil.getContext(), email, pwd, new BaseTask.HttpRequestListener() {
			
			@Override
			public void onRequestTimeOut() {
				listener.onError("请求超时");
			}
			
			@Override
			public void onRequestSuccess(JsonPack result) {
				listener.onSuccess(result.value);
			}
			
			@Override
			public void onRequestFailure(String errorMsg) {
				listener.onError(errorMsg);				
			}
			
			@Override
			public void onNetWorkDisconnect() {
				listener.onError("当前网络连接不可用");				
			}
		}).execute();
	}
	
	/**
	 * Sends only the phone number, to GetSmsLoginFormInfoTask.
	 */
	public static void getSmsLoginInfo(String requestFlag, String phoneNum, final LoginListener listener) {
		new GetSmsLoginFormInfoTask(requestFlag, ContextUtil.getContext(), phoneNum, new BaseTask.HttpRequestListener() {
			
			@Override
			public void onRequestTimeOut() {
				listener.onError("请求超时");
			}
			
			@Override
			public void onRequestSuccess(JsonPack result) {
				listener.onSuccess(result.value);
			}
			
			@Override
			public void onRequestFailure(String errorMsg) {
				listener.onError(errorMsg);				
			}
			
			@Override
			public void onNetWorkDisconnect() {
				listener.onError("当前网络连接不可用");				
			}
		}).execute();
	}
	
	/**
	 * Sends the same kind of input as getSmsLoginInfo but runs ChkSmsLoginInfoTask, so the two
	 * differ only in the task they start.
	 */
	public static void loginBySendSms(String requestFlag, String phoneNum, final LoginListener listener) {
		new ChkSmsLoginInfoTask(requestFlag, ContextUtil.getContext(), phoneNum, new BaseTask.HttpRequestListener() {
			
			@Override
			public void onRequestTimeOut() {
				listener.onError("请求超时");
			}
			
			@Override
			public void onRequestSuccess(JsonPack result) {
				listener.onSuccess(result.value);
			}
			
			@Override
			public void onRequestFailure(String errorMsg) {
				listener.onError(errorMsg);				
			}
			
			@Override
			public void onNetWorkDisconnect() {
				listener.onError("当前网络连接不可用");				
			}
		}).execute();
	}
	
	/**
	 * Needs no user data; the task gets only the flag, the context and the callbacks.
	 */
	public static void logout(String requestFlag, final LoginListener listener) {
		new UserLogoutTask(requestFlag, ContextUtil.getContext(), new BaseTask.HttpRequestListener() {
			
			@Override
			public void onRequestTimeOut() {
				listener.onError("请求超时");
			}
			
			@Override
			public void onRequestSuccess(JsonPack result) {
				listener.onSuccess(result.value);
			}
			
			@Override
			public void onRequestFailure(String errorMsg) {
				listener.onError(errorMsg);
			}
			
			@Override
			public void onNetWorkDisconnect() {
				listener.onError("当前网络连接不可用");
			}
		}).execute();
	}
	
	/**
	 * Takes no listener, so the outcome of this login is not reported through LoginListener by
	 * this method.
	 */
	public static void loginByWeiXin(Activity activity) {
		WeixinUtils.WeixinLogin(activity);
	}
	
	public static void loginByTencentWeiBo(Context context, final LoginListener listener) {
		// The observer is added to the shared CommonObservable singleton before the jump, so the
		// listener is registered by the time the auth activity starts.
		CommonObservable.getInstance().addObserver(new CommonObserver.WeiboAuthResultObserver(new CommonObserver.WeiboAuthResultObserver.WeiboAuthResultListener() {
			@Override
			public void onComplete(boolean isSuccessful) {
				if(isSuccessful) {
					// Success carries an empty JSONObject, so the caller gets no token or user
					// data from this path.
					listener.onSuccess(new JSONObject());
				} else {
					listener.onError("腾讯微博登录失败");
				}
			}
		}));
		Bundle bundle = new Bundle();
		// currentWeiboUtil is a static field, and it is set before the jump so the chosen util is
		// in place when TencentSSOAuthActivity starts.
		TencentSSOAuthActivity.currentWeiboUtil = WeiboUtilFactory.getWeiboUtil(0);
		ActivityUtil.jump(context, TencentSSOAuthActivity.class, 0, bundle);
	}
	
	public static void loginBySinaWeiBo(Context context, final LoginListener listener) {
		CommonObservable.getInstance().addObserver(new CommonObserver.WeiboAuthResultObserver(new CommonObserver.WeiboAuthResultObserver.WeiboAuthResultListener() {
			@Override
			public void onComplete(boolean isSuccessful) {
				if(isSuccessful) {
					listener.onSuccess(new JSONObject());
				} else {
					listener.onError("新浪微博登录失败");
				}
			}
		}));
		Bundle bundle = new Bundle();
		// Follows the same sequence as loginByTencentWeiBo but uses a different factory argument
		// and target activity, and reports a different failure text.
		SinaSSOAuthActivity.currentWeiboUtil = WeiboUtilFactory.getWeiboUtil(1);
		ActivityUtil.jump(context, SinaSSOAuthActivity.class, 0, bundle);
	}

}
