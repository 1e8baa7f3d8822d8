/*
 * Background request that sends a code to the server's bind path as a GET query parameter and
 * returns the JsonPack produced by mHttpApi; both mHttpApi and fullUrl come from BaseTask.
 */
package com.norvevik.webapp.share.weixin.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class BindToWeixinTask extends BaseTask {

	private String code;
	
    private static final String URL_BIND_TO_WEIXIN = "/bindToWeixin";
    
    
    public BindToWeixinTask(String preDialogMessage, Context context, String code,HttpRequestListener httpRequestListener) {
        super(preDialogMessage, context,httpRequestListener);

        this.code = code;
  
     }

	@Override
	public JsonPack getData() throws Exception {

		HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_BIND_TO_WEIXIN),
				new BasicNameValuePair("code", code));
        
        return mHttpApi.doHttpRequest(httpGet);
	}


	/**
	 * The three lifecycle hooks are empty, so the task does nothing itself before start, on finish
	 * or on error.
	 */
	@Override
	public void onStateFinish(JsonPack result) {

	}

	@Override
	public void onStateError(JsonPack result) {

	}

	@Override
	public void onPreStart() {

	}
}
