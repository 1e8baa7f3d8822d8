/*
 * Uploads the images at the given file paths for a uuid to /upload/waUploadPic. getData wraps the
 * paths in an UploadImageInputStream tied to the app cache directory. It then posts that stream
 * with uuid and the stream's size-list string as parameters. The server's JsonPack goes back for
 * BaseTask to pass to the listener. The hooks are empty.
 */
package com.norvevik.webapp.service.task;

import android.content.Context;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.util.UploadImageInputStream;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class WaUploadPicTask extends BaseTask {

	public static final String URL_API_WA_UPLOAD_PIC = "/upload/waUploadPic";

	private String uuid;
	private ArrayList<String> uploadImagePath;

	public WaUploadPicTask(String preDialogMessage, Context context,
			String uuid, ArrayList<String> uploadImagePath,
			HttpRequestListener listener) {
		super(preDialogMessage, context, listener);
		this.uuid = uuid;
		this.uploadImagePath = uploadImagePath;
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

		// The stream is built inside getData, so it is created on the worker thread and made again
		// on each run.
		UploadImageInputStream picInputStream = new UploadImageInputStream(
				uploadImagePath, AppCommon.APP_CACHE_DIRECTORY + File.separator);
		// sizeList is read from the stream that was just built, so the stream must exist before
		// the POST parameters are made.
		HttpPost httpPost = mHttpApi.createHttpPost(fullUrl(URL_API_WA_UPLOAD_PIC), picInputStream,
				new BasicNameValuePair("uuid", uuid),
				new BasicNameValuePair("sizeList", picInputStream.getImageUploadSizeListStr()));
		JsonPack jsonPack = mHttpApi.doHttpRequest(httpPost);
		return jsonPack;
	}

}
