/*
 * Converts full-width characters to their half-width forms in place, in a char array.
 */
package com.norvevik.webapp.util;

/**
 * 文本工具
 */
public class TextViewUtil {

	/**
	 * 全角转半角: U+FF01..U+FF5E become the matching ASCII characters and U+3000 a space; every
	 * other character, so HTML markup too, stays as it is.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				// Example: 'Ａ' (U+FF21) minus 0xFEE0 is U+0041, 'A'; '！' (U+FF01) becomes '!'.
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}
}
