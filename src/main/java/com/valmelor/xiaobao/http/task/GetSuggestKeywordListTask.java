/*
 * Requests a keyword list with the same keywords, pageSize and startIndex parameters as the
 * restaurant search, sent as a GET to its own path. The base class gets an empty tip message.
 * getData returns the JsonPack from the inherited helper, and the three hooks do nothing, which
 * leaves handling to the listener.
 */
package com.valmelor.xiaobao.http.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

/**
 * @encoding 获取建议关键字列表
 *
 */
public class GetSuggestKeywordListTask extends BaseTask {
	public static final String URL_API_GET_SUGGEST_KEYWORD_LIST = "/getSuggestKeywordList";
	
	private String keywords;
	private int pageSize;
	private int startIndex;
	
	public GetSuggestKeywordListTask(Context context, HttpRequestListener listener, String keywords, int pageSize, int startIndex) {
		super("", context, listener);
		this.keywords = keywords;
		this.pageSize = pageSize;
		this.startIndex = startIndex;
	}

	@Override
	public JsonPack getData() throws Exception {
		// Each int is turned into its decimal string before it is added, so a pageSize of 10 is
		// sent as "10".
		HttpGet httpgGet = mHttpApi.createHttpGet(fullUrl(URL_API_GET_SUGGEST_KEYWORD_LIST), 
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
