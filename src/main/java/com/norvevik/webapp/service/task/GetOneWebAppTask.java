/*
 * Gets one web app's data by name and version. getData sends a GET to the API base URL plus
 * /getOneWebApp, with appName and version as parameters. The server's JsonPack goes back
 * unchanged, and BaseTask passes it to the listener by code. The three hooks are empty, so the
 * listener does all the result handling.
 */
package com.norvevik.webapp.service.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class GetOneWebAppTask extends BaseTask {

	public static final String URL_API_GET_ONE_WEBAPP = "/getOneWebApp";

	private String appName;
	private String version;

	public GetOneWebAppTask(String preDialogMessage, Context context,
			String appName, String version, HttpRequestListener listener) {
		// A non-empty preDialogMessage makes BaseTask show its progress dialog while the request
		// runs.
		super(preDialogMessage, context, listener);
		this.appName = appName;
		this.version = version;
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

		HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_GET_ONE_WEBAPP),
				new BasicNameValuePair("appName", appName),
				new BasicNameValuePair("version", version));
		JsonPack jsonPack = mHttpApi.doHttpRequest(httpGet);
		return jsonPack;
	}

}
