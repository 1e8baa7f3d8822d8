/*
 * Sends a named query with one param string to /waCommonQuery. It uses a GET when type equals
 * "get" and a POST for any other value. The constructor turns off BaseTask's error toasts, so
 * failures reach only the listener. getData returns the server's JsonPack unchanged, and the three
 * hooks are empty.
 */
package com.norvevik.webapp.service.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * 后台统一通信接口
 */
public class WaCommonQueryTask extends BaseTask {

	public static final String URL_API_WA_COMMON_QUERY = "/waCommonQuery";

	/**
	 * ‘get’
	 * 获取内容
	 * 其他值 发送内容
	 */
	private String type;

	private String name;

	private String param;

	HttpRequestListener listener;

	public WaCommonQueryTask(Context context, String type,
			String name, String param, HttpRequestListener listener) {
		// Passes an empty message; with toasts also off, the caller sees errors only through the
		// listener.
		super("", context, listener);
		
		this.type = type;
		this.name = name;
		this.param = param;
		
		//不需要提示
		setShowMsgTip(false);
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

		JsonPack jsonPack = null;
		// The match is case-sensitive and safe with null: "GET", or a null type, takes the POST
		// branch.
		if("get".equals(type)){
			HttpGet httpGet = mHttpApi.createHttpGet(
					fullUrl(URL_API_WA_COMMON_QUERY),
					new BasicNameValuePair("name", name),
					new BasicNameValuePair("param", param));
			
			jsonPack = mHttpApi.doHttpRequest(httpGet);
		}else{
			// The POST sends the same name and param pairs as the GET branch, so only the HTTP
			// method differs.
			HttpPost httpPost = mHttpApi.createHttpPost(
					fullUrl(URL_API_WA_COMMON_QUERY),
					new BasicNameValuePair("name", name),
					new BasicNameValuePair("param", param));
			
			jsonPack = mHttpApi.doHttpRequest(httpPost);
		}
				
		return jsonPack;

	}

}
