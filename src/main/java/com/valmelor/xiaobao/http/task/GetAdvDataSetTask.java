/*
 * Fetches the advertisement data set with a parameterless GET to /getAdvDataSet and returns the
 * JsonPack; the state hooks are empty.
 */
package com.valmelor.xiaobao.http.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;

public class GetAdvDataSetTask extends BaseTask {
	
	public static final String URL_API_GET_ADV_DATA_SET = "/getAdvDataSet";
	
	public GetAdvDataSetTask(Context ctx, HttpRequestListener mHttpRequestListener) {
		// Hands BaseTask an empty tip message, unlike tasks that take one from the caller.
		super("", ctx, mHttpRequestListener);
	}

	@Override
	public JsonPack getData() throws Exception {
		
		HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_GET_ADV_DATA_SET));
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
