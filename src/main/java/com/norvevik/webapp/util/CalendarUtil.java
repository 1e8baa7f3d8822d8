/*
 * Formats the current moment in the device's default time zone as year-month-day plus 24-hour time
 * with seconds.
 */
package com.norvevik.webapp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class CalendarUtil {

	/**
	 * 当前日期时间，如 "2015-06-01 12:30:00".
	 */
	public static String getDateTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
