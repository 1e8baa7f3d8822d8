/*
 * Order list row whose orderTime is a String, not a double as in BookOrderInfoDTO.
 */
package com.valmelor.xiaobao.dto;

public class ResOrderDTO {
	public String orderId;
	public String resName;
	public String resId;
	public int orderStatusCode;
	public String orderStatus;
	public String discount;
	public String orderTime;
}
