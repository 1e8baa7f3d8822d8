/*
 * Fetches timer info with a GET to a fixed path and returns the JsonPack from the inherited
 * helper. The caller supplies the tip message and listener, and the empty hooks leave all handling
 * to that listener.
 */
package com.valmelor.xiaobao.http.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;

/**
 * 获取定时信息
 *
 */
public class GetTimerInfoTask extends BaseTask {
	public static final String URL_API_TIMER_INFO = "/getTimerInfo";
	
	public GetTimerInfoTask(Context context, HttpRequestListener listener, String tipMsg) {
		super(tipMsg, context, listener);
	}

	@Override
	public JsonPack getData() throws Exception {
		// No name-value pairs are passed, so this request carries no query parameters.
		HttpGet httpgGet = mHttpApi.createHttpGet(fullUrl(URL_API_TIMER_INFO));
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
