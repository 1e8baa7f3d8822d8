/*
 * Downloads an installer file from a URL in a started service and shows the progress in a
 * notification whose custom layout has a percentage and a bar. actionStart passes the URL and the
 * name as extras. onStartCommand builds the notification at 0% and starts DownloadApkTask, which
 * writes the file off the main thread and reports progress back to showProgress. On success the
 * notification is cleared and the system installer opens; on failure the notification shows 下载失败
 * and can be dismissed. Either way the service then stops itself.
 */
package com.norvevik.webapp.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.util.UpdateAppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本下载服务：下载安装包，在通知栏显示下载进度，下载完成后打开安装界面
 */
public class UpdateService extends Service {

	private static final String BUNDLE_KEY_DOWNLOAD_URL = "downloadUrl";
	private static final String BUNDLE_KEY_APP_NAME = "appName";
	private static final int NOTIFICATION_ID = 100;

	private NotificationManager notificationManager;
	/**
	 * builder and remoteViews are replaced on each start and shared with the task; showProgress
	 * rebuilds the notification from them on every call.
	 */
	private NotificationCompat.Builder builder;
	private RemoteViews remoteViews;

	/**
	 * 启动下载服务
	 * @param context 上下文对象
	 * @param downloadUrl 安装包下载地址
	 * @param appName 应用名称，显示在通知栏
	 */
	public static void actionStart(Context context, String downloadUrl, String appName) {
		Intent intent = new Intent(context, UpdateService.class);
		intent.putExtra(BUNDLE_KEY_DOWNLOAD_URL, downloadUrl);
		intent.putExtra(BUNDLE_KEY_APP_NAME, appName);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null because the service is only started, never bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String downloadUrl = intent.getStringExtra(BUNDLE_KEY_DOWNLOAD_URL);
		String appName = intent.getStringExtra(BUNDLE_KEY_APP_NAME);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		remoteViews = new RemoteViews(getPackageName(), R.layout.app_download_notification);
		remoteViews.setImageViewResource(R.id.iv_download_notification_icon, R.drawable.download_icon);
		remoteViews.setTextViewText(R.id.iv_download_notification_title, appName);
		builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(R.drawable.download_icon).setTicker(appName).setContent(remoteViews)
				.setOngoing(true);
		showProgress(0);
		new DownloadApkTask().execute(downloadUrl);
		// With START_NOT_STICKY, a process killed mid-download does not restart the service, and
		// the download is not resumed.
		return START_NOT_STICKY;
	}

	private void showProgress(int progress) {
		remoteViews.setTextViewText(R.id.tv_download_notification_content, progress + "%");
		remoteViews.setProgressBar(R.id.pb_download_notification_download, 100, progress, false);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	/**
	 * 打开安装界面
	 */
	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Needed because the activity is started from a service, not from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Downloads into UpdateAppUtil.UPDATE_SAVENAME in the cache folder; the result is the file, or
	 * null when the download failed.
	 */
	class DownloadApkTask extends AsyncTask<String, Integer, File> {

		@Override
		protected File doInBackground(String... params) {
			OutputStream output = null;
			InputStream input = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
				conn.setConnectTimeout(10 * 1000);
				long totalSize = conn.getContentLength();
				File dir = new File(AppCommon.APP_CACHE_DIRECTORY);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The same name is used every time, so each download overwrites the previous file.
				File file = new File(dir, UpdateAppUtil.UPDATE_SAVENAME);
				input = conn.getInputStream();
				output = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int len;
				long currentSize = 0;
				int lastProgress = 0;
				while ((len = input.read(buffer)) != -1) {
					output.write(buffer, 0, len);
					currentSize += len;
					// An unknown size (-1) leaves the bar at 0 until the end.
					if (totalSize > 0) {
						// Multiplied in long before dividing, so 30,000 bytes of 2,000,000 give 1
						// (%). Only increases are published, so the notification is redrawn at
						// most once per percentage point.
						int progress = (int) (currentSize * 100 / totalSize);
						if (progress > lastProgress) {
							lastProgress = progress;
							publishProgress(progress);
						}
					}
				}
				conn.disconnect();
				// Reached only after the whole stream is read. Any exception returns null instead,
				// which onPostExecute shows as a failure.
				return file;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				try {
					if (input != null) {
						input.close();
					}
					if (output != null) {
						output.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// onProgressUpdate and onPostExecute run on the main thread, where the notification is
			// updated.
			showProgress(values[0]);
		}

		@Override
		protected void onPostExecute(File file) {
			if (file != null) {
				notificationManager.cancel(NOTIFICATION_ID);
				install(file);
			} else {
				remoteViews.setTextViewText(R.id.tv_download_notification_content, "下载失败");
				// The finished notification is no longer ongoing, so the user can swipe it away or
				// tap to clear it.
				builder.setOngoing(false).setAutoCancel(true);
				notificationManager.notify(NOTIFICATION_ID, builder.build());
			}
			stopSelf();
		}
	}
}
