/*
 * Sends a config string and a city-list timestamp as name-value pairs in a POST to the common data
 * path, and returns the JsonPack from the inherited helper. Unlike the GET tasks it passes an
 * empty tip message to the base class. Its lifecycle hooks do nothing.
 */
package com.valmelor.xiaobao.http.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取软件通用数据
 *
 */
public class GetSoftwareCommonDataTask extends BaseTask {
	public static final String URL_API_GET_SOFTWARE_COMMONDATA = "/getSoftwareCommonData";
	
	private String webAppCfg;
	private long cityListTimestamp;
	
	public GetSoftwareCommonDataTask(Context context, String webAppCfg, long cityListTimestamp, HttpRequestListener listener) {
		super("", context, listener);
		this.webAppCfg = webAppCfg;
		this.cityListTimestamp = cityListTimestamp;
	}

	@Override
	public JsonPack getData() throws Exception {
		// String.valueOf writes the long in decimal, so a timestamp of 0 goes out as "0".
		HttpPost httpPost = mHttpApi.createHttpPost(fullUrl(URL_API_GET_SOFTWARE_COMMONDATA), 
				new BasicNameValuePair("webAppCfg", webAppCfg),
				new BasicNameValuePair("cityListTimestamp", String.valueOf(cityListTimestamp)));
		JsonPack jsonPack = mHttpApi.doHttpRequest(httpPost);
		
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
