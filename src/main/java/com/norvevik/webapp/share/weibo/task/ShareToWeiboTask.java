/*
 * Sends a share request for a Weibo service to the server's /shareTo endpoint. The constructor
 * captures the sharing details. getData sends them as five name-value pairs in one GET request
 * through the inherited mHttpApi and returns the server's JsonPack. The pre-start, finish and
 * error hooks are left empty.
 */
package com.norvevik.webapp.share.weibo.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class ShareToWeiboTask extends BaseTask {
	private String token;
	private String uuid;
	private String detail;
	private String shareTo;
	/**
	 * typetag is held as an int but sent as text, so 1 becomes "1". Unlike the fixed "2" in
	 * BindToTencentWeiboTask, the caller chooses this value.
	 */
	private int typetag;

	private static final String URL_API_SHARE_TO = "/shareTo";

	public ShareToWeiboTask(String preDialogMessage,Context context, int typetag, String token,
			String uuid, String detail, String shareTo,
			HttpRequestListener httpRequestListener) {
		super(preDialogMessage,context, httpRequestListener);
		this.token = token;
		this.uuid = uuid; 
		this.detail = detail;
		this.shareTo = shareTo;
		this.typetag = typetag;
	}

	@Override
	public void onPreStart() {
		
	}

	@Override
	public JsonPack getData() throws Exception {
		HttpGet get = mHttpApi.createHttpGet(fullUrl(URL_API_SHARE_TO),
				new BasicNameValuePair("typeTag", String.valueOf(typetag)),
				new BasicNameValuePair("token", token),
				new BasicNameValuePair("uuid", uuid),
				new BasicNameValuePair("detail", detail),
				new BasicNameValuePair("shareTo", shareTo));
		return mHttpApi.doHttpRequest(get);
	}

	@Override
	public void onStateFinish(JsonPack result) {
		
	}

	@Override
	public void onStateError(JsonPack result) {
		
	}
}
