/*
 * Static helpers: a check that a string holds only digits and dots, and a mapping of weekday
 * numbers 1 to 7 to Chinese day characters.
 */
package com.norvevik.webapp.util;

/**
 * @ClassName: NumberUtil.java
 */
public class NumberUtil {

	/**
	 *
	 * @Description: 判断是否是数字的方法
	 *
	 */
	public static boolean isNumeric(String str) {
		int i = str.length();
		do {
			// Scans from the last character back and accepts only '.' and '0'–'9', so "1.2.3" and
			// the empty string return true, while null throws.
			if (--i < 0) {
				return true;
			}
		} while (((str.charAt(i) >= '.') && (str.charAt(i) != '/') && (str
				.charAt(i) <= '9')));
		return false;
	}

	/**
	 *
	 * @Description: 将星期几的数字转换为中文汉字
	 *
	 */
	public static String ArabicNumeralsToChinese(String ArabicNumerals) {

		// Throws NumberFormatException on non-integer input; numbers outside 1–7 fall through to
		// return "", and 7 maps to 日 rather than a numeral.
		int ArabicI = Integer.parseInt(ArabicNumerals);
		String ChineseNum = "";

		switch (ArabicI) {
		case 1:
			ChineseNum = "一";
			break;
		case 2:
			ChineseNum = "二";
			break;
		case 3:
			ChineseNum = "三";
			break;
		case 4:
			ChineseNum = "四";
			break;
		case 5:
			ChineseNum = "五";
			break;
		case 6:
			ChineseNum = "六";
			break;
		case 7:
			ChineseNum = "日";
			break;
		}

		return ChineseNum;
	}
}
