/*
 * Stand-in for the WeChat SDK's IWXAPI: the app's handle on the WeChat sign-in and share service.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean isWXAppInstalled();

	boolean registerApp(String appId);

	void unregisterApp();

	int getWXAppSupportAPI();

	boolean openWXApp();

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);
}
