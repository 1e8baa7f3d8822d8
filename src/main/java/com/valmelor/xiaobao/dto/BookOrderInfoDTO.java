/*
 * Public-field record of one booking, stored and restored as JSON by MySession under the key
 * BookOrderInfoDTO.
 */
package com.valmelor.xiaobao.dto;

public class BookOrderInfoDTO {
	public String orderId;
	public String orderName;
	public String orderPhone;
	public RestInfo resInfo;
	public int orderStatusCode;
	public String orderStatus;
	public boolean canChange;
	public String discount;
	public String roomType;
	public int peopleNum;
	public double orderTime;
	public String memo;
}
