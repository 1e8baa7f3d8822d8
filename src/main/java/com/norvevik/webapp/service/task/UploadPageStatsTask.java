/*
 * Posts page statistics from an InputStream the caller supplies to /upload/uploadPageStats. It
 * uses BaseTask's two-argument constructor, so no progress dialog is built. getData wraps the
 * stream in a POST and returns the server's JsonPack for BaseTask to pass on. The three hooks are
 * empty.
 */
package com.norvevik.webapp.service.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;

import java.io.InputStream;

import org.apache.http.client.methods.HttpPost;

public class UploadPageStatsTask extends BaseTask {


	public UploadPageStatsTask(Context context, InputStream inputStream,
			HttpRequestListener httpRequestListener) {
		super(context, httpRequestListener);
		this.inputStream = inputStream;
	}

	HttpRequestListener listener;
	/**
	 * Stored at construction and read only when getData runs on the worker thread.
	 */
	InputStream inputStream;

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

		HttpPost httpPost = mHttpApi.createHttpPost(fullUrl(URL_API_UPLOAD_PAGESTATS), inputStream);
		JsonPack jsonPack = mHttpApi.doHttpRequest(httpPost);
		return jsonPack;

	}
	
	public static final String URL_API_UPLOAD_PAGESTATS = "/upload/uploadPageStats";

}
