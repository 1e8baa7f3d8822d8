/*
 * Requests one page of restaurants with a GET to /getRestList4, using a filter kept in MySession.
 * tag chooses which of the two stored filters is used. getData reads that filter when the request
 * runs, not when the task is built, so filter changes made in between still apply.
 */
package com.valmelor.xiaobao.http.task;

import android.content.Context;

import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.dto.FilterData;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class GetRestListTask extends BaseTask {

	public static final String URL_API_GET_REST_LIST = "/getRestList4";

	private int pageSize;
	private int startIndex;
	/**
	 * 1 selects filter1 and any other value selects filter2. The constructor always overwrites the
	 * default.
	 */
	private int tag = 1;

	public GetRestListTask(String tipMsg, Context ctx, int pageSize, int startIndex, int tag, HttpRequestListener mHttpRequestListener) {
		super(tipMsg, ctx, mHttpRequestListener);
		this.startIndex = startIndex;
		this.pageSize = pageSize;
		this.tag = tag;
	}

	@Override
	public JsonPack getData() throws Exception {

		FilterData filter = null;
		if (tag == 1) {
			filter = MySession.getInstance_2().getFilter1();
		} else {
			filter = MySession.getInstance_2().getFilter2();
		}
		// subwayTag is always "false" and both top rest type ids are always empty. Numeric and
		// flag fields go through String.valueOf, so a distance of 1000 becomes "1000"; string
		// fields are sent as stored.
		HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_GET_REST_LIST),
				new BasicNameValuePair("subwayTag", String.valueOf(false)),
				new BasicNameValuePair("distanceMeter", String.valueOf(filter.distanceMeter)),
				new BasicNameValuePair("regionId", filter.regionId),
				new BasicNameValuePair("districtId", filter.districtId),
				new BasicNameValuePair("mainMenuId", filter.mainMenuId),
				new BasicNameValuePair("subMenuId", filter.subMenuId),
				new BasicNameValuePair("mainTopRestTypeId", ""),
				new BasicNameValuePair("subTopRestTypeId", ""),
				new BasicNameValuePair("keywords", filter.keywords),
				new BasicNameValuePair("avgTag", String.valueOf(filter.avgTag)),
				new BasicNameValuePair("sortTypeTag", String.valueOf(filter.sortTypeTag)),

				new BasicNameValuePair("pageSize", String.valueOf(pageSize)),
				new BasicNameValuePair("startIndex", String.valueOf(startIndex)));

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
