/*
 * Serializable payment result holding an id, a price, and whether a discount or a user-entered
 * price is allowed.
 */
package com.norvevik.webapp.dto;

import java.io.Serializable;

/**
 * android 支付数据结果
 * 
 */
public class WaAlipayDto implements Serializable {
	public String uuid;
	public double price;
	
	public boolean isCanDiscount = false;
	
	/** 价格缩放比例，默认为1，无变化 */
	public double discount = 1d;
	
	/** 是否自定义价格 */
	public boolean isCanInputPrice = false;
}
