/*
 * Four string fields for one nearby entry, all null until set.
 */
package com.valmelor.xiaobao.dto;

public class NearbyRestListData {
	public String restId;
	public String restName;
	public String headName;
	public String distance;
}
