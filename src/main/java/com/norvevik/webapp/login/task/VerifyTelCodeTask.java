/*
 * Checks a phone verification code with one GET carrying typeTag, tel and code, and returns the
 * parsed reply from getData. The lifecycle hooks are empty.
 */
package com.norvevik.webapp.login.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 *   手机号码校验
 */
public class VerifyTelCodeTask extends BaseTask{
	public static final String URL_API_VERIFY_TEL_CODE = "/verifyTelCode";
	
	private int typeTag;
	private String tel;
	private String code;
	
	public VerifyTelCodeTask(String preDialogMessage,
			Context context,
			int typeTag,
			String tel,
			String code,
			HttpRequestListener httpReqStateListener) {
		super(preDialogMessage, context, httpReqStateListener);
		
		this.typeTag=typeTag;
		this.tel=tel;
		this.code=code;
	}
	
	@Override
	public JsonPack getData() throws Exception {

		// typeTag becomes decimal text, while code is passed as the String given, so leading zeros
		// in a code such as "0123" are kept.
		HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_VERIFY_TEL_CODE),
				new BasicNameValuePair("typeTag", String.valueOf(typeTag)),
				new BasicNameValuePair("tel", tel),
				new BasicNameValuePair("code", code));
		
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
