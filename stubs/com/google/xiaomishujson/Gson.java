package com.google.xiaomishujson;

/**
 * Stand-in for the repackaged Gson that the code imports: the same calls, handing the work to
 * com.google.gson.Gson.
 */
public class Gson {

	private final com.google.gson.Gson gson = new com.google.gson.Gson();

	public String toJson(Object src) {
		return gson.toJson(src);
	}

	public <T> T fromJson(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}
}
