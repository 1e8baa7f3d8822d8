/*
 * Builds the app's pooled Apache HTTP client and runs requests through it, decoding each JSON
 * reply into a JsonPack. createHttpClient makes the one shared client, which subclasses receive
 * through the constructor and which shutdownHttpClient and updateHttpClientTimeout later act on.
 * Subclasses build the requests, and doHttpRequest executes them and reads the reply envelope.
 */
package com.norvevik.webapp.service.http;

import com.norvevik.webapp.dto.UserInfoDTO;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.util.JsonUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The shared HTTP client and the decoding of the server's reply envelope
 * {code, message, currTime, value, userInfo, needUpdateUserInfoTag}.
 */
public abstract class AbstractHttpApi implements HttpApi {

	/** 默认连接与读取超时(秒) */
	private static final int DEFAULT_TIMEOUT_SECONDS = 30;

	/** 每个服务器的最大连接数; tasks run on several threads at once */
	private static final int MAX_CONNECTIONS_PER_ROUTE = 10;

	/**
	 * Every holder of the same client shares it, so a timeout change through
	 * updateHttpClientTimeout affects all of them.
	 */
	protected final DefaultHttpClient mHttpClient;

	public AbstractHttpApi(DefaultHttpClient httpClient) {
		this.mHttpClient = httpClient;
	}

	/**
	 * 创建全局 http 客户端: UTF-8, default timeouts, a connection pool safe for several threads.
	 */
	public static DefaultHttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		// Both limits are set in milliseconds, so 30 seconds becomes 30000.
		HttpConnectionParams.setConnectionTimeout(params, DEFAULT_TIMEOUT_SECONDS * 1000);
		HttpConnectionParams.setSoTimeout(params, DEFAULT_TIMEOUT_SECONDS * 1000);
		PoolingClientConnectionManager connectionManager = new PoolingClientConnectionManager();
		connectionManager.setDefaultMaxPerRoute(MAX_CONNECTIONS_PER_ROUTE);
		// The total equals the per-route limit, so at most 10 connections are open across all
		// hosts together; a further request waits until one is released.
		connectionManager.setMaxTotal(MAX_CONNECTIONS_PER_ROUTE);
		return new DefaultHttpClient(connectionManager, params);
	}

	/**
	 * 关闭 http 客户端 and its connections.
	 */
	public static void shutdownHttpClient(DefaultHttpClient httpClient) {
		httpClient.getConnectionManager().shutdown();
	}

	/**
	 * 设置连接与读取超时(秒) for the following requests.
	 */
	public static void updateHttpClientTimeout(DefaultHttpClient httpClient, int seconds) {
		// Changes the client's own parameters, so requests executed after this call use the new
		// value; for example, 15 seconds is set as 15000 ms.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), seconds * 1000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), seconds * 1000);
	}

	/**
	 * Executes the request and decodes the reply. A status outside 2xx throws an
	 * HttpResponseException; a JSON null or missing value gives a null value, otherwise the value is
	 * the org.json object, array or plain value, so that value.toString() is its JSON text.
	 */
	public JsonPack doHttpRequest(HttpRequestBase request) throws Exception {
		HttpResponse response = mHttpClient.execute(request);
		int status = response.getStatusLine().getStatusCode();
		// The body is read before the status check so that the entity is consumed and its pooled
		// connection is released even when a bad status throws.
		String text = EntityUtils.toString(response.getEntity(), "UTF-8");
		if (status < 200 || status >= 300) {
			throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
		}
		JSONObject json = new JSONObject(text);
		JsonPack pack = new JsonPack();
		// code is required: a reply without it makes getInt throw a JSONException, and so does a
		// body that is not a JSON object.
		pack.code = json.getInt("code");
		if (!json.isNull("message")) {
			pack.message = json.getString("message");
		}
		// A missing or non-numeric currTime gives 0, just as a missing needUpdateUserInfoTag gives
		// false below.
		pack.currTime = json.optDouble("currTime", 0);
		if (!json.isNull("value")) {
			pack.value = json.get("value");
		}
		if (!json.isNull("userInfo")) {
			// userInfo is turned back into JSON text and mapped onto UserInfoDTO by JsonUtils.
			pack.userInfo = JsonUtils.fromJson(json.get("userInfo").toString(), UserInfoDTO.class);
		}
		pack.needUpdateUserInfoTag = json.optBoolean("needUpdateUserInfoTag", false);
		return pack;
	}
}
