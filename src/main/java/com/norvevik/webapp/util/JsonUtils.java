/*
 * Thin wrappers around one shared Gson instance, which keeps no per-call state and can be used
 * from several threads.
 */
package com.norvevik.webapp.util;

import com.google.gson.Gson;
import com.norvevik.webapp.dto.WaCfgData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JSON 工具 on Gson: the field names are the JSON keys.
 */
public class JsonUtils {

	private static final Gson gson = new Gson();

	/**
	 * "null" (or empty text) gives null. List.class and Object.class give plain lists, maps,
	 * strings, numbers and booleans.
	 */
	public static <T> T fromJson(String json, Class<T> classOfT) {
		// Unknown JSON keys are ignored, and a missing key leaves its field at the Java default.
		return gson.fromJson(json, classOfT);
	}

	public static String toJson(Object src) {
		return gson.toJson(src);
	}

	/**
	 * webapp 配置列表：the text of a JSON array of WaCfgData. The list may be changed by the caller.
	 */
	public static List<WaCfgData> getWaCfgDatas(String jsonArray) {
		// The text must hold a JSON array. Copying into an ArrayList lets callers add and remove
		// items, which the fixed-size list from Arrays.asList would refuse.
		WaCfgData[] datas = gson.fromJson(jsonArray, WaCfgData[].class);
		return new ArrayList<WaCfgData>(Arrays.asList(datas));
	}
}
