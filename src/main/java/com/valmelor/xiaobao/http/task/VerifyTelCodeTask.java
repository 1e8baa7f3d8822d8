/*
 * Sends a phone number, a code and a typeTag as GET parameters to the verify path and returns the
 * resulting JsonPack. The base class receives a fixed in-progress message. The empty hooks leave
 * the outcome to the listener.
 */
package com.valmelor.xiaobao.http.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

/**
 * 验证手机校验码
 *
 */
public class VerifyTelCodeTask extends BaseTask {
	public static final String URL_API_VERIFY_TEL_CODE = "/verifyTelCode";
	
	private String tel;
	private String code;
	private int typeTag;
	
	public VerifyTelCodeTask(Context context, HttpRequestListener listener, String tel, String code, int typeTag) {
		super("登陆中...", context, listener);
		this.tel = tel;
		this.typeTag = typeTag;
		this.code = code;
	}

	@Override
	public JsonPack getData() throws Exception {
		// For code, String.valueOf turns null into the text "null", while tel is passed on as it
		// is.
		HttpGet httpgGet = mHttpApi.createHttpGet(fullUrl(URL_API_VERIFY_TEL_CODE), 
				new BasicNameValuePair("tel", tel),
				new BasicNameValuePair("typeTag", typeTag+""),
				new BasicNameValuePair("code", String.valueOf(code)));
		JsonPack jsonPack = mHttpApi.doHttpRequest(httpgGet);
		
		return jsonPack;
	}
	
	@Override
	public void onPreStart() {
		
	}

	@Override
	public void onStateFinish(JsonPack jsonPack) {
		
	}


	@Override
	public void onStateError(JsonPack jsonPack) {
		
	}
}
