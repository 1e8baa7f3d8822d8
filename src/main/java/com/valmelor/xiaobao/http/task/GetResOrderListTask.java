/*
 * Requests an order list through the shared /waCommonQuery endpoint. name is fixed to
 * "getOrderList" and param is sent exactly as the caller built it, and the JsonPack is returned
 * with no work in the hooks.
 */
package com.valmelor.xiaobao.http.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class GetResOrderListTask extends BaseTask {
	
	public static final String URL_API_WA = "/waCommonQuery";
	
	private String name="getOrderList";
	private String param;
	
	/**
	 * Here tipMsg is the last argument, not the first as in most tasks.
	 */
	public GetResOrderListTask(Context ctx, HttpRequestListener mHttpRequestListener, String param, String tipMsg) {
		super(tipMsg, ctx, mHttpRequestListener);
		this.param = param;
	}

	@Override
	public JsonPack getData() throws Exception {
		HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_WA)
				,new BasicNameValuePair("name", name)
				,new BasicNameValuePair("param", param));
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
