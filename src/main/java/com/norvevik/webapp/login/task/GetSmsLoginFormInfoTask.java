/*
 * Fetches the content shown on the phone-login screen with one GET carrying tel as its only query
 * parameter, and returns the parsed reply from getData. The three lifecycle hooks are empty, so
 * this class does nothing before the request or with its result.
 */
package com.norvevik.webapp.login.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 *   获取手机登录界面显示的内容
 */
public class GetSmsLoginFormInfoTask extends BaseTask{
	public static final String URL_API_GET_SMS_LOGIN_FORM_INFO = "/getSmsLoginFormInfo";
	
	private String tel;
	public GetSmsLoginFormInfoTask(String preDialogMessage,
			Context context,
			String tel,
			HttpRequestListener httpReqStateListener) {
		super(preDialogMessage, context, httpReqStateListener);
		
		this.tel=tel;
	}
	
	@Override
	public JsonPack getData() throws Exception {

		// Same tel-only query as the SMS login check; only the endpoint path differs.
		HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_GET_SMS_LOGIN_FORM_INFO),
				new BasicNameValuePair("tel", tel));
		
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
