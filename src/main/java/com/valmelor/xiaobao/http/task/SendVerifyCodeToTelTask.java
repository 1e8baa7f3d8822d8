/*
 * Sends tel and typeTag as GET parameters to the verify-code sending path and returns the
 * JsonPack. The constructor gives the base class a fixed waiting message and stores both values
 * for getData. The hooks are empty, so the listener deals with success and failure.
 */
package com.valmelor.xiaobao.http.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发送短信验证码
 *
 */
public class SendVerifyCodeToTelTask extends BaseTask {
	public static final String URL_API_SEND_VERIFY_CODETOTEL = "/sendVerifyCodeToTel";
	
	private String tel;
	private int typeTag;
	public SendVerifyCodeToTelTask(Context context, HttpRequestListener listener, String tel, int typeTag) {
		super("验证码获取中，请稍等...", context, listener);
		this.tel = tel;
		this.typeTag = typeTag;
	}

	@Override
	public JsonPack getData() throws Exception {
		// typeTag goes out as its decimal string, so 1 becomes "1".
		HttpGet httpgGet = mHttpApi.createHttpGet(fullUrl(URL_API_SEND_VERIFY_CODETOTEL), 
				new BasicNameValuePair("tel",tel),
				new BasicNameValuePair("typeTag", typeTag+""));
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
