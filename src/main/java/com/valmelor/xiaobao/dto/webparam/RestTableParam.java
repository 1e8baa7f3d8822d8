/*
 * Holds the parameters for a web page as public strings, each set to an empty string by the
 * constructor. Any field a caller leaves alone therefore stays empty rather than null when it is
 * turned into JSON.
 */
package com.valmelor.xiaobao.dto.webparam;

/** 
* @Description: 调用页面的参数
*/
public class RestTableParam {
	public String eleType;
	public String resId;
	public String center;
	public String orderId;
	public String isReorderTag;
	public RestTableParam() { 
		super();
		this.eleType = "";
		this.resId = "";
		this.center = "";
		this.orderId = "";
		this.isReorderTag = "";
	}
	
}
