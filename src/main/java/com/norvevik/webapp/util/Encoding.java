/*
 * Charset name constants, with DEFAULT the same UTF-8 as UTF8.
 */
package com.norvevik.webapp.util;

public class Encoding {

	public static final String DEFAULT = "UTF-8";
	public static final String UTF8 = "UTF-8";
	public static final String GB2312 = "GB2312";
	public static final String ASCII = "US-ASCII";
}
