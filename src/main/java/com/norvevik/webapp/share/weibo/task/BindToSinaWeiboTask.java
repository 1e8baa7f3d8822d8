/*
 * Sends a Sina Weibo access token to the server so it can be tied to the account identified by
 * uuid. The constructor stores the three values. getData turns them into one GET request through
 * the inherited mHttpApi and returns the server's JsonPack. The three lifecycle hooks add no
 * behaviour of their own.
 */
package com.norvevik.webapp.share.weibo.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class BindToSinaWeiboTask extends BaseTask {
	private String uuid;
	private String accessToken;
	/**
	 * remainSecs is sent as its decimal text, so 7200 becomes "7200".
	 */
	private long remainSecs;

	private static final String URL_BIND_TO_SINA_WEIBO = "/bindToSinaWeiboByAccessToken";

	public BindToSinaWeiboTask(String preDialogMessage,Context context,String uuid,String accessToken,long remainSecs,HttpRequestListener httpRequestListener) {
		super(preDialogMessage,context, httpRequestListener);
		this.uuid = uuid;
		this.accessToken = accessToken;
		this.remainSecs = remainSecs;
	}

	@Override
	public void onPreStart() {
		
	}

	@Override
	public JsonPack getData() throws Exception {
		HttpGet get = mHttpApi.createHttpGet(fullUrl(URL_BIND_TO_SINA_WEIBO),
				new BasicNameValuePair("uuid", uuid),
				new BasicNameValuePair("accessToken", accessToken),
				new BasicNameValuePair("remainSecs", String.valueOf(remainSecs)));
		return mHttpApi.doHttpRequest(get);
	}

	@Override
	public void onStateFinish(JsonPack result) {
		
	}

	@Override
	public void onStateError(JsonPack result) {
		
	}

}
