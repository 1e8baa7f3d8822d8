/*
 * Ids and names for a booking, plus a double time value and a single-discount flag.
 */
package com.valmelor.xiaobao.dto;

//餐厅信息（预订-订位页）dto
public class RestaurantInfoDTO {
	public String resId;
	public String resName;
	public String headResId;
	public String headResName;
	public double currTime;
	//是否是单一优惠
	public boolean isOneDiscount;
}
