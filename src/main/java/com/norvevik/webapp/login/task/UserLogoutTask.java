/*
 * Logs the user out with one parameterless GET to the logout endpoint and returns the parsed reply
 * from getData. The lifecycle hooks are empty.
 */
package com.norvevik.webapp.login.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;

/**
 * 
 *    退出登录
 */
public class UserLogoutTask extends BaseTask{
	public static final String URL_API_LOGOUT = "/logout";
			
	public UserLogoutTask(String preDialogMessage,
			Context context,
			HttpRequestListener httpReqStateListener) {
		super(preDialogMessage, context, httpReqStateListener);
		
	}
	
	@Override
	public JsonPack getData() throws Exception {

		// No query parameters are added; the request carries only the endpoint path.
		HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_LOGOUT));
		
		JsonPack jsonPack = mHttpApi.doHttpRequest(httpGet);
		return jsonPack;
	}

	@Override
	public void onStateFinish(JsonPack resultJson) {
	}

	@Override
	public void onStateError(JsonPack resultJson) {
	}

	@Override
	public void onPreStart() {
	}
}
