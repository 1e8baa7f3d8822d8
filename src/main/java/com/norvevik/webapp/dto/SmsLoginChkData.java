package com.norvevik.webapp.dto;

/**
 * 短信检测响应信息
 * 
 */
public class SmsLoginChkData {

	/** 成功标记 */
	public boolean succTag;
	
	/** 提示信息 */
	public String hint;
}
