/*
 * Asks the server to send a verification code to a phone number with one GET carrying typeTag and
 * tel, and returns the parsed reply from getData. The lifecycle hooks are empty.
 */
package com.norvevik.webapp.login.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 *   发码
 */
public class SendVerifyCodeToTelTask extends BaseTask{
	public static final String URL_API_SEND_VERIFY_CODE_TO_TEL = "/sendVerifyCodeToTel";
	
	private String tel;
	private int typeTag;
	public SendVerifyCodeToTelTask(String preDialogMessage,
			Context context,
			int typeTag,
			String tel,
			HttpRequestListener httpReqStateListener) {
		super(preDialogMessage, context, httpReqStateListener);
		
		this.typeTag=typeTag;
		this.tel=tel;
	}
	
	@Override
	public JsonPack getData() throws Exception {

		// typeTag is sent as its decimal text, so 2 becomes "2", ahead of tel. The constructor
		// also takes typeTag before tel, so the int and String can't be swapped by mistake.
		HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_SEND_VERIFY_CODE_TO_TEL),
				new BasicNameValuePair("typeTag", String.valueOf(typeTag)),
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
