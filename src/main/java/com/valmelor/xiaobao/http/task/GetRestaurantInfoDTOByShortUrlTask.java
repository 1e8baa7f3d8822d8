/*
 * Resolves a short URL to restaurant details with a GET to /getRestaurantInfoDTOByShortUrl,
 * sending shortUrl as given and returning the server's JsonPack; the hooks are empty.
 */
package com.valmelor.xiaobao.http.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class GetRestaurantInfoDTOByShortUrlTask extends BaseTask {
	
	public static final String URL_API_GET_RESTAURANT_INFO_BY_SHORT_URL = "/getRestaurantInfoDTOByShortUrl";
	private String shortUrl;
	
	public GetRestaurantInfoDTOByShortUrlTask(Context ctx, HttpRequestListener mHttpRequestListener, String shortUrl) {
		// Always gives BaseTask this fixed tip text instead of a message from the caller.
		super("解析中...", ctx, mHttpRequestListener);
		this.shortUrl = shortUrl;
	}

	@Override
	public JsonPack getData() throws Exception {
				
		HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_GET_RESTAURANT_INFO_BY_SHORT_URL),
				new BasicNameValuePair("shortUrl", shortUrl));
		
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
