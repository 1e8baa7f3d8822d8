/*
 * List row with mostly public string fields, many defaulting to empty strings, and features
 * defaulting to an empty list.
 */
package com.valmelor.xiaobao.dto;

import java.util.ArrayList;

public class RestListData{
	/**
	 * hint and the last three fields have package access and no accessors, so code outside this
	 * package cannot read them directly.
	 */
	String hint;
	public String picUrl = "";
	public String restId = "";
	public String hqName = "";
	public String restAddress = "";
	public String distance = "";
	public String cookTag;
	public String perPrice;
	public double resScore;
	public String tableNum = "";
	public String restName = "";
	public ArrayList<RestFeature> features = new ArrayList<RestFeature>();           //餐厅特色
	public String discountShortDescription = "";     //优惠描述
	public String discountShortTimeRange = "";       //优惠限时描述
	public String keywords = "";                     //关键词
	public String region;
	String parkingUrl;
	String transportation;
	String serviceTime;
}
