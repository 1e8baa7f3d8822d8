/*
 * One collected entry; minDiscount starts as an empty string, other strings as null.
 */
package com.valmelor.xiaobao.dto;

public class MyCollectionResDTO {
	public String resName;
	public String resId;
	public String headerPic;
	public String minDiscount = "";
	public int perPrice;
	public float resScore;
	public String distance;
}
