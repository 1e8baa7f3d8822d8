/*
 * Chains the given image files into one InputStream. Each file is opened only when reading reaches
 * it and closed at its end, so at most one file is open at a time.
 */
package com.norvevik.webapp.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片的请求体: the image files one after the other as one stream. getImageUploadSizeListStr
 * gives their byte sizes in the same order, so the server can split the body.
 */
public class UploadImageInputStream extends InputStream {

	private final List<File> files = new ArrayList<File>();
	private int index = 0;
	private InputStream current;

	/**
	 * @param paths the image files, in upload order
	 * @param cacheDir the app cache folder; not needed, the files are sent as they are
	 */
	public UploadImageInputStream(ArrayList<String> paths, String cacheDir) {
		for (String path : paths) {
			files.add(new File(path));
		}
	}

	/**
	 * 图片大小列表，如 "10240,20480".
	 */
	public String getImageUploadSizeListStr() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < files.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			// length() is read at call time, so the sizes match the body only if the files do not
			// change before sending. A missing file counts as 0.
			sb.append(files.get(i).length());
		}
		return sb.toString();
	}

	@Override
	public int read() throws IOException {
		byte[] b = new byte[1];
		int n = read(b, 0, 1);
		// Masking gives 0..255, so the byte 0xFF is not mistaken for the end marker -1.
		return n == -1 ? -1 : b[0] & 0xff;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		while (index < files.size()) {
			if (current == null) {
				current = new FileInputStream(files.get(index));
			}
			// A read never spans two files. With a 5-byte first file and len 8, it returns 5, and
			// the next read starts on the second file.
			int n = current.read(b, off, len);
			if (n != -1) {
				return n;
			}
			// At the end of a file, it is closed and the loop moves on, so empty files are
			// skipped. -1 is returned only after the last file.
			current.close();
			current = null;
			index++;
		}
		return -1;
	}

	@Override
	public void close() throws IOException {
		if (current != null) {
			current.close();
			current = null;
		}
		// Moving index past the end makes every later read return -1 instead of reopening a file.
		index = files.size();
	}
}
