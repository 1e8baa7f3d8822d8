/*
 * Splits a millisecond timestamp into seven zero-padded strings: year, month, day, weekday, hour,
 * minute and second.
 */
package com.norvevik.webapp.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间转换
 */
public class DateTimeUtil {
	/**
	 * Indexed by DAY_OF_WEEK minus one, so Sunday (1) maps to "7" and Monday (2) to "1".
	 */
	public static String[] weekStr = { "7", "1", "2", "3", "4", "5", "6" };

	/**
	 * 根据毫秒值，获取一些日期，时间等信息
	 * 
	 * @param millisecond
	 *            毫秒值
	 * @return list 0时间以yyyy格式，1时间以MM格式，2时间以dd格式，3时间以week，4：时间以HH格式，5：时间以mm格式，6：时间以ss格式
	 */
	public static List<String> MillisecondToYearMonDayWeekHourMinSec(
			long millisecond) {
		List<String> list = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(millisecond));

		list.add(String.format("%04d", c.get(Calendar.YEAR)));

		// MONTH is zero-based, so January (0) becomes "01".
		list.add(String.format("%02d", c.get(Calendar.MONTH) + 1));

		list.add(String.format("%02d", c.get(Calendar.DATE)));

		list.add(weekStr[c.get(Calendar.DAY_OF_WEEK) - 1]);

		list.add(String.format("%02d", c.get(Calendar.HOUR_OF_DAY)));

		list.add(String.format("%02d", c.get(Calendar.MINUTE)));

		list.add(String.format("%02d", c.get(Calendar.SECOND)));
		return list;
	}

}
