/*
 * Small location helpers: a check that the Baidu map key is configured, a geo: intent to show a
 * place, and a city lookup. The lookup sends the last fix from LocBaidu to the server and reports
 * the outcome to the caller as a Handler message.
 */
package com.norvevik.webapp.location.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.dto.CityInfo;
import com.norvevik.webapp.location.LocBaidu;
import com.norvevik.webapp.location.task.GetCityInfoByGPSTask;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.util.AppSetUtil;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.JsonUtils;

/**
 * 定位工具
 */
public class LocUtil {

	/** Handler 消息: 定位城市成功 (Bundle BUNDLE_CITY_INFO holds the CityInfo), 城市未知, 定位失败 */
	public static final int MSG_CITY_SUCCESS = 200;
	public static final int MSG_CITY_UNKNOWN = 201;
	public static final int MSG_CITY_FAILURE = 202;
	public static final String BUNDLE_CITY_INFO = "BUNDLE_CITY_INFO";

	/**
	 * 百度地图 API Key 是否已配置 (manifest meta-data com.baidu.lbsapi.API_KEY)
	 */
	public static boolean checkBaiduAppKey() {
		// True when the meta-data value has at least one non-whitespace character.
		return !CheckUtil.isEmpty(AppSetUtil.getMetaData(AppSetUtil.META_DATA_BAIDU_APP_KEY).trim());
	}

	/**
	 * 在地图应用中显示地点 (geo: intent)
	 */
	public static void showMap(String name, double lat, double lon, Activity activity) {
		// Example: name Home at 31.2, 121.5 gives geo:31.2,121.5 with a q parameter holding the
		// encoded text 31.2,121.5(Home).
		Uri uri = Uri.parse("geo:" + lat + "," + lon + "?q=" + Uri.encode(lat + "," + lon + "(" + name + ")"));
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * 根据最近一次定位查询所在城市, reported to the handler: 200 with the city, 201 when the server
	 * knows no city there, 202 when there is no fix or the query fails. With save, the city found is
	 * stored as the GPS city.
	 */
	public static void getCityInfoByGPS(final Context context, final Handler handler, final boolean save) {
		Location loc = LocBaidu.getLocInfo().getLoc();
		// With no fix yet, failure is reported at once and no request is made.
		if (loc == null) {
			handler.sendEmptyMessage(MSG_CITY_FAILURE);
			return;
		}
		// Longitude is passed before latitude.
		new GetCityInfoByGPSTask(context, loc.getLongitude(), loc.getLatitude(), new BaseTask.HttpRequestListener() {

			@Override
			public void onRequestSuccess(JsonPack result) {
				CityInfo cityInfo = JsonUtils.fromJson(String.valueOf(result.value), CityInfo.class);
				// A parse that yields nothing, or a city without an id, is reported as unknown
				// rather than as a failure.
				if (cityInfo == null || CheckUtil.isEmpty(cityInfo.getId())) {
					handler.sendEmptyMessage(MSG_CITY_UNKNOWN);
					return;
				}
				if (save) {
					// Saved before the handler is told, and only for a known city.
					BaseSessionManager.getInstance().setGpsCity(context, cityInfo);
				}
				// obtainMessage ties the message to this handler, so sendMessage delivers it on
				// the handler's thread.
				Message msg = handler.obtainMessage(MSG_CITY_SUCCESS);
				Bundle data = new Bundle();
				data.putSerializable(BUNDLE_CITY_INFO, cityInfo);
				msg.setData(data);
				handler.sendMessage(msg);
			}

			@Override
			public void onRequestTimeOut() {
				handler.sendEmptyMessage(MSG_CITY_FAILURE);
			}

			@Override
			public void onNetWorkDisconnect() {
				handler.sendEmptyMessage(MSG_CITY_FAILURE);
			}

			@Override
			public void onRequestFailure(String message) {
				handler.sendEmptyMessage(MSG_CITY_FAILURE);
			}
		}).execute();
	}
}
