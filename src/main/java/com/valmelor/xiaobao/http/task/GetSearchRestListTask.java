/*
 * Runs a paged keyword search as a GET request. The constructor stores the keywords, page size and
 * start index. getData turns them into query parameters on the search path, runs the request
 * through the inherited helper and returns the resulting JsonPack. The hooks are empty, so the
 * listener passed to the base class sees the result.
 */
package com.valmelor.xiaobao.http.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

/**
 * @encoding 搜索饭店
 *
 */
public class GetSearchRestListTask extends BaseTask {
	public static final String URL_API_GET_SEARCH_REST_LIST = "/getSearchRestList";
	
	private String keywords;
	private int pageSize;
	private int startIndex;
	
	public GetSearchRestListTask(String tipMsg, Context context, HttpRequestListener listener, 
			String keywords, int pageSize, int startIndex) {
		super(tipMsg, context, listener);
		this.keywords = keywords;
		this.pageSize = pageSize;
		this.startIndex = startIndex;
	}

	@Override
	public JsonPack getData() throws Exception {
		// The ints become strings by concatenation, so a pageSize of 20 and a startIndex of 40 are
		// sent as "20" and "40".
		HttpGet httpgGet = mHttpApi.createHttpGet(fullUrl(URL_API_GET_SEARCH_REST_LIST), 
				new BasicNameValuePair("keywords", keywords),
				new BasicNameValuePair("pageSize", pageSize+""),
				new BasicNameValuePair("startIndex", startIndex+""));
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
