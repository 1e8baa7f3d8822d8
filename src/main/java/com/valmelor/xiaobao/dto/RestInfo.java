/*
 * Location and contact details; coordinates are kept as strings and phones as a RestTelInfo list.
 */
package com.valmelor.xiaobao.dto;

import java.util.List;

public class RestInfo {
	public String restId;
	public String restName;
	public String restAddress;
	public List<RestTelInfo> restPhones;
	public String restLon;
	public String restLat;
	public String shortUrl;
}
