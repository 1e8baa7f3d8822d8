package com.norvevik.webapp.dto;

/**
 * 运营商信息
 * 
 */
public class CarrierData {

	/** 员工uuid */
	public String uuid;

	/** 姓名 */
	public String name;

	/** 电话 */
	public String tel;

	/** 图像地址 */
	public String iconUrl;
	
	/** 最后掉线短信 */
	public String smsMsg;

	/** 选中标记 */
	public boolean selTag;
}
