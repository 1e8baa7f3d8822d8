package com.norvevik.webapp.service.http;

import com.norvevik.webapp.service.dto.JsonPack;

import java.io.InputStream;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 服务器接口：builds the requests of the tasks and turns a reply into a JsonPack.
 */
public interface HttpApi {

	/**
	 * GET with the pairs as the URL query.
	 */
	public HttpGet createHttpGet(String url, NameValuePair... params);

	/**
	 * POST with the pairs as a form body.
	 */
	public HttpPost createHttpPost(String url, NameValuePair... params);

	/**
	 * POST with the stream as the raw body and the pairs as the URL query.
	 */
	public HttpPost createHttpPost(String url, InputStream body, NameValuePair... params);

	/**
	 * Executes the request and decodes the reply; never null. I/O errors are thrown.
	 */
	public JsonPack doHttpRequest(HttpRequestBase request) throws Exception;
}
