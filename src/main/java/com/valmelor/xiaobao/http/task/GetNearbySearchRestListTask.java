/*
 * Searches nearby restaurants by keywords, one page at a time, with a GET to
 * /getNearbySearchRestList. getData sends keywords, pageSize and startIndex and returns the
 * JsonPack; the state hooks are empty.
 */
package com.valmelor.xiaobao.http.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class GetNearbySearchRestListTask extends BaseTask {
	
	public static final String URL_API_GET_NEAR_BY_SEARCH_REST_LIST = "/getNearbySearchRestList";

	private int pageSize;
	private int startIndex;
	private String keywords;

	/**
	 * The arguments put keywords before pageSize and startIndex, an order callers must follow.
	 */
	public GetNearbySearchRestListTask(String tipMsg, Context ctx, HttpRequestListener mHttpRequestListener, String keywords, int pageSize, int startIndex) {
		super(tipMsg, ctx, mHttpRequestListener);
		this.keywords = keywords;
		this.pageSize = pageSize;
		this.startIndex = startIndex;
	}

	@Override
	public JsonPack getData() throws Exception {

		// The numbers go as decimal text, so 20 and 21 are sent as "20" and "21"; keywords go
		// unchanged.
		HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_GET_NEAR_BY_SEARCH_REST_LIST), 
				new BasicNameValuePair("keywords", keywords),
				new BasicNameValuePair("pageSize", pageSize+""),
				new BasicNameValuePair("startIndex", startIndex+""));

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
