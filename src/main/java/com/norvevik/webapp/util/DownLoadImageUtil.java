/*
 * Downloads one image over HTTP on a new thread and writes it to a file named after the URL's last
 * path segment. Progress goes to the caller's Handler as messages 200, 201 and 202. The caller's
 * handleMessage therefore runs on the handler's thread, not on the download thread.
 */
package com.norvevik.webapp.util;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载: saves an image into a folder in the background and reports to the handler: 200 when
 * it starts, 201 when saved, 202 on failure with the text under "resultMsg".
 */
public class DownLoadImageUtil {

	public static void downLoadImageByUrl(final Handler handler, final String url, final String dir) {
		// Message 200 is sent from the calling thread before the worker starts, so it always
		// reaches the handler before 201 or 202.
		handler.sendEmptyMessage(200);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File folder = new File(dir);
					folder.mkdirs();
					save(url, new File(folder, Uri.parse(url).getLastPathSegment()));
					handler.sendEmptyMessage(201);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage(202);
					Bundle data = new Bundle();
					data.putString("resultMsg", "图片下载失败");
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private static void save(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The connect timeout is 10 s and the read timeout 30 s. Either one throws
		// SocketTimeoutException, which becomes message 202.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		try {
			// Any status other than 200, such as 404, throws before the output file is opened, so
			// no empty file is left behind.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			// The connection is released on both success and failure.
			conn.disconnect();
		}
	}
}
