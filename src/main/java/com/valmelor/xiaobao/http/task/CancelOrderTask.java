/*
 * Asks the server to cancel one order with a GET to /cancelOrder carrying orderId as its only
 * parameter. getData builds and sends the request and returns the server's JsonPack to BaseTask;
 * the three state hooks do nothing.
 */
package com.valmelor.xiaobao.http.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class CancelOrderTask extends BaseTask {
	
	public static final String URL_API_CANCEL_ORDER = "/cancelOrder";
	private String orderId;
	
	/**
	 * orderId is stored as given and read only when getData runs.
	 */
	public CancelOrderTask(Context ctx, HttpRequestListener mHttpRequestListener, String tipMsg, String orderId) {
		super(tipMsg, ctx, mHttpRequestListener);
		this.orderId = orderId;
	}

	@Override
	public JsonPack getData() throws Exception {
				
		HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_CANCEL_ORDER), new BasicNameValuePair("orderId", orderId));
		
		JsonPack jsonPack = mHttpApi.doHttpRequest(httpGet);
		return jsonPack;
	}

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
