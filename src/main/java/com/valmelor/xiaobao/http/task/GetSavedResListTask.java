/*
 * Sends a GET request to the shared query path with a fixed name and a caller-supplied param, then
 * returns the JsonPack that the inherited HTTP helper yields. The three lifecycle hooks are empty,
 * so the outcome is handled by the listener given to the base class.
 */
package com.valmelor.xiaobao.http.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取用户保存的饭店列表
 *
 */
public class GetSavedResListTask extends BaseTask {
	public static final String URL_API_WA = "/waCommonQuery";
	
	/**
	 * This fixed value is sent as the "name" parameter next to param on every request.
	 */
	private String name = "getSavedResList";
	private String param;
	
	public GetSavedResListTask(Context context, HttpRequestListener listener, String param, String tipMsg) {
		super(tipMsg, context, listener);
		this.param = param;
	}

	@Override
	public JsonPack getData() throws Exception {
		HttpGet httpgGet = mHttpApi.createHttpGet(fullUrl(URL_API_WA), 
				new BasicNameValuePair("name", name),
				new BasicNameValuePair("param", param));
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
