/*
 * Fetches one booking order's details with a GET to /getBookOrderInfoDTO. It sends orderId, resId
 * and the isLastOrder flag, all as given to the constructor, and returns the server's JsonPack.
 * The state hooks are empty.
 */
package com.valmelor.xiaobao.http.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class GetBookOrderInfoDTOTask extends BaseTask {
	
	public static final String URL_API_GET_BOOK_ORDER_INFO = "/getBookOrderInfoDTO";
	private String orderId;
	private boolean isLastOrder = false;
	private String resId;
	
	public GetBookOrderInfoDTOTask(Context ctx, HttpRequestListener mHttpRequestListener, String tipMsg, String orderId, boolean isLastOrder, String resId) {
		super(tipMsg, ctx, mHttpRequestListener);
		this.orderId = orderId;
		this.isLastOrder = isLastOrder;
		this.resId = resId;
	}

	@Override
	public JsonPack getData() throws Exception {
				
		// The boolean is concatenated into text, so it is sent as "true" or "false"; the other two
		// values go unchanged.
		HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_GET_BOOK_ORDER_INFO), 
				new BasicNameValuePair("orderId", orderId), 
				new BasicNameValuePair("isLastOrder", isLastOrder+""),
				new BasicNameValuePair("resId", resId)
				);
		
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
