/*
 * Builds GET and POST requests whose parameters are the caller's pairs followed by a common set
 * that describes the current user, device, app build, channel, city and position. withBaseParams
 * copies the caller's pairs and appends the common ones through addBaseParams. withQuery turns
 * that list into a query string for GETs and raw-body POSTs, while the form POST puts the list in
 * its body. The requests are executed by AbstractHttpApi.doHttpRequest on the shared client.
 */
package com.norvevik.webapp.service.http;

import android.content.Context;
import android.location.Location;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.dto.CityInfo;
import com.norvevik.webapp.dto.UserInfoDTO;
import com.norvevik.webapp.location.LocBaidu;
import com.norvevik.webapp.util.ContextUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 带用户凭证的服务器接口: every request carries the task's pairs plus the common parameters
 * (addBaseParams), which tell the server the user, device, app version, channel, city and position.
 */
public class HttpApiWithOAuth extends AbstractHttpApi {

	public HttpApiWithOAuth(DefaultHttpClient httpClient) {
		super(httpClient);
	}

	/**
	 * 添加通用参数: uuid and token of the stored user ("" when logged out), deviceNumber, appVersion,
	 * sellChannelNumber, cityId of the stored city, and lon/lat of the last location fix when there
	 * is one.
	 */
	public static void addBaseParams(List<NameValuePair> params) {
		// The stored user and city are read afresh on each call, so a request built after a login
		// or a city change carries the new values.
		Context context = ContextUtil.getContext();
		UserInfoDTO userInfo = BaseSessionManager.getInstance().getUserInfo(context);
		CityInfo cityInfo = BaseSessionManager.getInstance().getCityInfo(context);
		// textOf turns a null uuid or token into "", so the pair is always present and the server
		// gets an empty value rather than a missing key.
		params.add(new BasicNameValuePair("uuid", userInfo == null ? "" : textOf(userInfo.getUuid())));
		params.add(new BasicNameValuePair("token", userInfo == null ? "" : textOf(userInfo.getToken())));
		params.add(new BasicNameValuePair("deviceNumber", AppCommon.DEV_ID));
		params.add(new BasicNameValuePair("appVersion", AppCommon.VERSION_NAME));
		params.add(new BasicNameValuePair("sellChannelNumber", AppCommon.SELL_CHANNEL_NUM));
		params.add(new BasicNameValuePair("cityId", cityInfo == null ? "" : textOf(cityInfo.getId())));
		Location loc = LocBaidu.getLocInfo().getLoc();
		if (loc != null) {
			params.add(new BasicNameValuePair("lon", String.valueOf(loc.getLongitude())));
			params.add(new BasicNameValuePair("lat", String.valueOf(loc.getLatitude())));
		}
	}

	private static String textOf(String value) {
		return value == null ? "" : value;
	}

	/**
	 * The task's pairs followed by the common parameters.
	 */
	private static List<NameValuePair> withBaseParams(NameValuePair... params) {
		// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before the
		// common pairs are appended; the caller's pairs stay first.
		List<NameValuePair> list = new ArrayList<NameValuePair>(Arrays.asList(params));
		addBaseParams(list);
		return list;
	}

	private static String withQuery(String url, List<NameValuePair> params) {
		// Uses & when the URL already has a query: for example, "/a?x=1" with the pair uuid=u
		// becomes "/a?x=1&uuid=u&token=...". Names and values are URL-encoded as UTF-8.
		return url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
	}

	@Override
	public HttpGet createHttpGet(String url, NameValuePair... params) {
		return new HttpGet(withQuery(url, withBaseParams(params)));
	}

	@Override
	public HttpPost createHttpPost(String url, NameValuePair... params) {
		HttpPost post = new HttpPost(url);
		try {
			post.setEntity(new UrlEncodedFormEntity(withBaseParams(params), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// The Java platform always supports UTF-8, so this only wraps a checked exception that
			// is not expected to occur.
			throw new IllegalStateException(e);
		}
		return post;
	}

	@Override
	public HttpPost createHttpPost(String url, InputStream body, NameValuePair... params) {
		HttpPost post = new HttpPost(withQuery(url, withBaseParams(params)));
		// A length of -1 means the length is unknown, so the body is sent chunked. The stream is
		// read when the request executes, not here, so it must stay open until then.
		post.setEntity(new InputStreamEntity(body, -1, ContentType.APPLICATION_OCTET_STREAM));
		return post;
	}
}
