/*
 * String checks and random text: emptiness without trimming, 11-digit numbers that start with 1,
 * and random strings of letters and digits.
 */
package com.norvevik.webapp.util;

import java.util.Random;
import java.util.regex.Pattern;

/**
 * 校验工具
 */
public class CheckUtil {

	/** 11位手机号码 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	/**
	 * null or "" is empty; the text is not trimmed, callers trim first where they need to.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isPhone(String str) {
		return str != null && PHONE.matcher(str).matches();
	}

	/**
	 * 随机字符串: letters and digits.
	 */
	public static String randomString(int length) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each character is drawn evenly from the 62 letters and digits; a length of 0 gives
			// "", and a negative length makes the StringBuilder constructor throw.
			sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}
}
