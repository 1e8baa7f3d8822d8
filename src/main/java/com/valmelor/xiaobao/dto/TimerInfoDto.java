/*
 * Timer state with double times defaulting to zero, persisted by MySession and held statically in
 * MyAppCommon.
 */
package com.valmelor.xiaobao.dto;

public class TimerInfoDto {
	public double startTime = 0;
	public String resId;
	public String orderId;
	public double maxTimeInMilliSecond = 0;
	public double currTime = 0;
}
