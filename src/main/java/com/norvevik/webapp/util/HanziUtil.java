/*
 * Converts single characters to pinyin through pinyin4j, using one shared output format that the
 * static block sets once. PinYinUtil builds its whole-string conversions on toPinyin.
 */
package com.norvevik.webapp.util;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (pinyin4j): lower case, no tone marks, ü written as v.
 */
public class HanziUtil {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 初始化: loads the Hanzi-to-pinyin table now, so the first screen that needs it does not wait.
	 */
	public static void init(Context context) {
		// The result is discarded; the call only makes pinyin4j load its table now.
		toPinyin('\u6c49');
	}

	/**
	 * The first reading of a Chinese character, or null for any other character.
	 */
	public static String toPinyin(char c) {
		try {
			// pinyin4j has no reading for characters such as Latin letters and digits, so those
			// return null.
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			if (readings == null || readings.length == 0) {
				return null;
			}
			// For a character with several readings, this returns the first one pinyin4j lists,
			// with the tone removed.
			return readings[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// The format never changes after the static block, so this checked exception is
			// rethrown as an unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
