package com.norvevik.webapp.dto;

import java.util.List;

/**
 * 短信登录表单信息
 * 
 */
public class SmsLoginFormData {

	/** 运营商列表 */
	public List<CarrierData> carrierList;
	
	/** 起始请求延迟时间 */
	public int beginReqDelaySec;

	/** 请求间隔时间 */
	public int reqIntervalSec;

	/** 显示提示 */
	public String hint;
	
	/** 显示详情 */
	public String detail;
}
