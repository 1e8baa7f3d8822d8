/*
 * Fetches the rest of the home page data with a parameterless GET to /getMainPageOtherInfoPack and
 * returns the server's JsonPack; the three hooks are empty.
 */
package com.valmelor.xiaobao.http.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;

public class GetMainPageOtherInfoPackTask extends BaseTask {
	
	public static final String URL_API_GET_MAIN_OTHER_INFOPACK = "/getMainPageOtherInfoPack";

	public GetMainPageOtherInfoPackTask(Context ctx, HttpRequestListener mHttpRequestListener) {
		// Uses the BaseTask constructor without a tip message, the only task in these files that
		// does.
		super(ctx, mHttpRequestListener);
	}

	@Override
	public JsonPack getData() throws Exception {

		HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_GET_MAIN_OTHER_INFOPACK));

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
