package com.norvevik.webapp.dto;

/**
 * 通讯结果对象
 *
 */
public class WaJsonResultPack {

	/** 
	 * 状态码:
	 *  0 失败，
	 *  1 成功 
	 */
	public int code;
	
	/** 提示信息 */
	public String msg;
	
	/** 时间 */
	public double currTime = 0;
	
	/** 附加对象 */
	public Object obj;
}
