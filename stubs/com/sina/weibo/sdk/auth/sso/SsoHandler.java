/*
 * Stand-in for the Sina Weibo SDK's SsoHandler and, inside it, for the Weibo sign-in service: authorize()
 * signs the user in and answers onComplete on the main thread with a Bundle holding a fresh "uid",
 * "access_token" and "expires_in" (seconds).
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {

	/** Lifetime of an issued token: 30 days, in seconds. */
	private static final long TOKEN_LIFETIME = 30L * 24 * 60 * 60;

	private final Activity activity;
	private final WeiboAuth weiboAuth;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.activity = activity;
		this.weiboAuth = weiboAuth;
	}

	public void authorize(final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("uid", String.valueOf(1000000000L + new Random().nextInt(1000000000)));
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", String.valueOf(TOKEN_LIFETIME));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/** authorize() answers without starting another activity, so no result comes back to this. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
