/*
 * Requests share info for one uuid. getData sends a GET to /getWapShareInfo under the API base
 * URL, with uuid as its only parameter, and returns the server's JsonPack. BaseTask then sends
 * that pack to the listener given to the superclass. The hooks are empty, so nothing else happens
 * here on success or error.
 */
package com.norvevik.webapp.service.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class GetWapShareInfoTask extends BaseTask {

	public static final String URL_API_GET_WAP_SHARE_INFO = "/getWapShareInfo";

	private String uuid;
	HttpRequestListener listener;

	public GetWapShareInfoTask(String preDialogMessage, Context context,
			String uuid, HttpRequestListener listener) {
		super(preDialogMessage, context, listener);
		this.uuid = uuid;
		this.listener = listener;
	}

	@Override
	public void onPreStart() {

	}

	@Override
	public void onStateFinish(JsonPack result) {

	}

	@Override
	public void onStateError(JsonPack result) {

	}

	@Override
	public JsonPack getData() throws Exception {
		HttpGet httpGet = mHttpApi.createHttpGet(
				fullUrl(URL_API_GET_WAP_SHARE_INFO),
				new BasicNameValuePair("uuid", uuid));
		JsonPack jsonPack = mHttpApi.doHttpRequest(httpGet);
		return jsonPack;
	}
}
