/*
 * Asks the server for city data for one coordinate pair with a single GET whose query carries
 * longitude and latitude. The doubles are turned into text with String.valueOf, so 116.4 becomes
 * "116.4". getData does the whole request, and the lifecycle hooks are empty.
 */
package com.norvevik.webapp.location.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class GetCityInfoByGPSTask extends BaseTask{
	private static final String URL_API_GET_CITY_ID_BY_GPS = "/getCityIdByGps";
	
	private double longitude;
	private double latitude;
	/**
	 * Longitude comes before latitude in the parameter list, so callers must not swap the two
	 * doubles.
	 */
	public GetCityInfoByGPSTask(Context context, double longitude, double latitude,
			HttpRequestListener httpReqStateListener) {
		super("", context, httpReqStateListener);
		
		this.longitude=longitude;
		this.latitude=latitude;
	}

	@Override
	public JsonPack getData() throws Exception {
		
		HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_GET_CITY_ID_BY_GPS),
				new BasicNameValuePair("longitude", String.valueOf(this.longitude)),
				new BasicNameValuePair("latitude", String.valueOf(this.latitude)));
		
		JsonPack jsonPack = mHttpApi.doHttpRequest(httpGet);
		return jsonPack;
	}

	@Override
	public void onStateFinish(JsonPack resultJson) {
	}

	@Override
	public void onStateError(JsonPack resultJson) {
	}
	
	@Override
	public void onPreStart() {
	}

}
