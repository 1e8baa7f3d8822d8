/*
 * Logs in with email and password through one POST built and sent inside getData, which returns
 * the parsed reply. The credentials are held in fields from construction until the request runs.
 * The lifecycle hooks are empty.
 */
package com.norvevik.webapp.login.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 *   邮箱登录
 */
public class LoginByEmailTask extends BaseTask{
	public static final String URL_API_LOGIN_BY_EMAIL = "/loginByEmail";
	
	private String email;
	private String pwd;	
	public LoginByEmailTask(String preDialogMessage,
			Context context,
			String email,
			String pwd,
			HttpRequestListener httpReqStateListener) {
		super(preDialogMessage, context, httpReqStateListener);
		
		this.email=email;
		this.pwd=pwd;
	}
	
	@Override
	public JsonPack getData() throws Exception {

		// Unlike the other login tasks, this builds a POST, so email and pwd go to createHttpPost
		// as name-value pairs rather than into a GET query.
		HttpPost httpPost = mHttpApi.createHttpPost(fullUrl(URL_API_LOGIN_BY_EMAIL),
				new BasicNameValuePair("email", email),
				new BasicNameValuePair("pwd", pwd));
		
		JsonPack jsonPack = mHttpApi.doHttpRequest(httpPost);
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
