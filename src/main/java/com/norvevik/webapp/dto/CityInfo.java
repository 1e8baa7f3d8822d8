/*
 * Holds a city's phone number and timestamp on top of the inherited id and name, and builds one
 * from a JSON object. toBean hands off to toBean_2, which copies only the keys that are present
 * and leaves the rest unset.
 */
package com.norvevik.webapp.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市信息
 */
public class CityInfo extends BaseData implements Serializable {
	private static final long serialVersionUID = 1L;
	public String phone;
	public long timestamp;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public static BaseData toBean(JSONObject object) {
		return toBean_2(object);
	}

	public static CityInfo toBean_2(JSONObject jObj) {
		CityInfo data = new CityInfo();
		try {

			if (jObj.has("id")) {
				data.id = jObj.getString("id");
			}
			if (jObj.has("name")) {
				data.name = jObj.getString("name");
			}
			if (jObj.has("phone")) {
				data.phone = jObj.getString("phone");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON read failure gives the caller null rather than a partly filled object.
			data = null;
		}
		return data;
	}
}
