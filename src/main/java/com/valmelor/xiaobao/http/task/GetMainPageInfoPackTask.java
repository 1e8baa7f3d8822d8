package com.valmelor.xiaobao.http.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches one page of the home list: pageSize rows starting at startIndex, both sent as decimal
 * text. RecomFragment passes 20 and 1 for its first page. typeId is the picked dish type
 * ("" or "0" for all).
 */
public class GetMainPageInfoPackTask extends BaseTask {
	
	public static final String URL_API_GET_MAIN_PAGE_INFOPACK = "/getMainPageInfoPack2";

	private int pageSize;
	private int startIndex;
	private String typeId;

	public GetMainPageInfoPackTask(String tipMsg, Context ctx, HttpRequestListener mHttpRequestListener, int pageSize, int startIndex, String typeId) {
		super(tipMsg, ctx, mHttpRequestListener);
		this.pageSize = pageSize;
		this.startIndex = startIndex;
		this.typeId = typeId;
	}

	@Override
	public JsonPack getData() throws Exception {

		HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_GET_MAIN_PAGE_INFOPACK), 
				new BasicNameValuePair("pageSize", pageSize+""),
				new BasicNameValuePair("startIndex", startIndex+""),
				new BasicNameValuePair("typeId", typeId));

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
