/*
 * Hashes text to a fixed-length string with MD5, then Base64.
 */
package com.norvevik.webapp.util;

import java.security.MessageDigest;
import java.util.Base64;

/**
 * 摘要编码, the same on the app and the server: Base64 of the MD5 digest of the UTF-8 text (24
 * characters, e.g. a web-app checksum or the verify code). It is one-way: there is no decoder.
 */
public class IosJavaEnc {

	public static String encode(String text) throws Exception {
		// MD5 gives 16 bytes, and Base64 of 16 bytes is 24 characters ending in "==". Fixing the
		// encoding to UTF-8 makes the same Chinese text give the same bytes on every platform.
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(digest);
	}
}
