/*
 * Sends a Tencent Weibo authorization code to the server's bind endpoint with a fixed typeTag of
 * "2". getData builds the GET request from the stored code and returns the server's JsonPack. Only
 * the error hook acts, showing the result's message as a short toast.
 */
package com.norvevik.webapp.share.weibo.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.util.DialogUtil;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class BindToTencentWeiboTask extends BaseTask {
	private String code;

	private static final String URL_BIND_TO_WEIBO = "/bindToWeibo";

	public BindToTencentWeiboTask(String preDialogMessage, Context context,  String code, HttpRequestListener httpRequestListener) {
		super(preDialogMessage, context, httpRequestListener);
		this.code = code;
	}

	@Override
	public void onPreStart() {

	}

	@Override
	public JsonPack getData() throws Exception {
		HttpGet get = mHttpApi.createHttpGet(fullUrl(URL_BIND_TO_WEIBO),
				new BasicNameValuePair("typeTag", "2"),
				new BasicNameValuePair("code", code));
		return mHttpApi.doHttpRequest(get);
	}

	@Override
	public void onStateFinish(JsonPack result) {
		
	}

	@Override
	public void onStateError(JsonPack result) {
		// The toast text comes from the server reply, not from a local string.
		DialogUtil.showToastShort(context, result.message);
	}
}
