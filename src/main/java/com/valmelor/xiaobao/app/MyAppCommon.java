/*
 * Process-wide mutable static state for an in-progress order timer and whether its widget shows.
 */
package com.valmelor.xiaobao.app;

import com.valmelor.xiaobao.dto.TimerInfoDto;

public class MyAppCommon {
	//是否正在计时中显示widget
	public static boolean isShowTimer = false;
	public static double currTimerTime = 0;
	//计时中的订单信息
	public static TimerInfoDto duringTimerInfoDto = new TimerInfoDto();
}
