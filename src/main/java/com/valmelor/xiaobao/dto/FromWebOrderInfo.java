/*
 * Serializable set of flags and ids, all false or null until assigned.
 */
package com.valmelor.xiaobao.dto;

import java.io.Serializable;

public class FromWebOrderInfo implements Serializable{
	public boolean isFromWeb;
	public boolean isFirstBook;				//是否首单
	public String orderId;					//期望要展示的订单
	public String resId;
}
