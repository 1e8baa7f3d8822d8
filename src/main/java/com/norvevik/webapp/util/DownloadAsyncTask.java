/*
 * Downloads queued web-app zip packages one after another on a background thread, then unpacks,
 * verifies and records each one. doInBackground keeps peeking at the head of the
 * DownloadTaskManager queue. downloadZip streams that entry into the cache's webApp folder and
 * publishes percentages to the optional progress views, and doResult unzips it and updates the
 * shared Webappmgr config. The queue head is removed only after a success or after its third
 * failure, and errorCount carries the count between loop passes. The static isRunning flag is
 * raised before the work starts and lowered when it ends.
 */
package com.norvevik.webapp.util;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.Webappmgr;
import com.norvevik.webapp.dto.WaCfgData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DownloadAsyncTask extends AsyncTask<String, Integer, Boolean> {

	public interface DownloadTaskCallBack{
		public void getResult(Boolean result);
	}

	/**
	 * Shared across all instances: set in onPreExecute, and cleared in onPostExecute or in
	 * doResult when unpacking throws.
	 */
	public static boolean isRunning = false;

	private ProgressBar progressBar;
	private TextView progressTip;
	private DownloadTaskManager taskMgr;

	/**
	 * Content length reported by the server for the current download, used as the divisor for
	 * progress percentages.
	 */
	private long totalSize = 0;
	
	public String downLoadUrl;
	
	public  String appName;
	
	/**
	 * Consecutive failures of the current queue head; it is reset to zero on a success and when a
	 * task is dropped.
	 */
	public int errorCount = 0;
	
     private DownloadTaskCallBack downloadCallBack;
	
	public DownloadAsyncTask(ProgressBar progressBar, TextView progressTip,DownloadTaskManager taskMgr,
			DownloadTaskCallBack downloadCallBack) {

		this.taskMgr = taskMgr;

		this.progressBar = progressBar;
		this.progressTip = progressTip;
		this.downloadCallBack = downloadCallBack;
		this.errorCount = 0;
	}
	
	/**
	 * Without progress views both fields stay null, so the null checks skip the UI updates in
	 * onPreExecute and onProgressUpdate.
	 */
	public DownloadAsyncTask(DownloadTaskManager taskMgr,DownloadTaskCallBack downloadCallBack) {

		this.taskMgr = taskMgr;
		this.downloadCallBack = downloadCallBack;
		this.errorCount = 0;
	}

	@Override
	protected void onPreExecute() {

		isRunning = true;

		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
		}

		if (progressTip != null) {
			progressTip.setText("0%");
			progressTip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {

		// a failed download is retried until it has failed three times, then the task is dropped
		while (taskMgr.getDownloadTask() != null) {
			
			if(errorCount<3){
				
				// The head is only peeked here, so a failed download leaves it in place and the
				// next pass retries the same task.
				if (downloadZip(taskMgr.getDownloadTask())) {
					
					// Removes the head that was just downloaded and hands it on to be unpacked and
					// recorded.
					WaCfgData wacdate = taskMgr.DeleteDownloadTask();
					
					doResult(wacdate);
					
					errorCount=0;			// 下载完毕 情况下error
				}
				
			}else {

				errorCount = 0;
				taskMgr.DeleteDownloadTask();
				
			}
			
		}

		isRunning = true;
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {

		isRunning = false;

		// The callback always receives true, even when some tasks were dropped after repeated
		// failures.
		downloadCallBack.getResult(true);
	}
	
	/**
	 * Unpacks the downloaded zip into the webApp cache folder and deletes the archive. The app is
	 * recorded only if its unpacked appName/version folder matches the configured checksum, and an
	 * empty checksum skips that check. An existing entry with the same app name is updated in
	 * place, otherwise a new entry is appended; either way the config is written to file and to
	 * shared preferences as JSON.
	 */
	public void doResult(WaCfgData wacdate){
		
		String descDir = AppCommon.APP_CACHE_DIRECTORY +"/"+"webApp";
		try {
			File zipfile = zipFileIn(new File(descDir), wacdate.getAppName());
			ZipUtils.unZipfromSdcard(zipfile.getPath(), descDir);
			if (zipfile.exists()) {
				zipfile.delete();
			}
			// 校验解压后的文件与配置的checksum是否一致，不一致则删除，不安装
			File appDir = new File(descDir + File.separator + wacdate.getAppName() + File.separator + wacdate.getVersion());
			if (!TextUtils.isEmpty(wacdate.getChecksum()) && !Webappmgr.isChecksumMatch(appDir, wacdate.getChecksum())) {
				Webappmgr.deleteDir(appDir.getPath());
				return;
			}
			Log.i("test", "doResult====="+wacdate.getAppName());
			List<WaCfgData> wacDatelist = Webappmgr.webappcfg.getList();
			for(WaCfgData localdate : wacDatelist){
				if (localdate.getAppName().equals(wacdate.getAppName())) {
					localdate.setChecksum(wacdate.getChecksum());
					localdate.setDownUrl(wacdate.getDownUrl());
					localdate.setVersion(wacdate.getVersion());
					Webappmgr.writeConfigDate(Webappmgr.webappcfg);
					Webappmgr.webappMap.put(wacdate.getAppName(),wacdate.getVersion());
					SharedprefUtil.save(ContextUtil.getContext(), "SHARE_KEY_WEBAPPCFG", JsonUtils.toJson(Webappmgr.webappcfg));
					return;
				}
			}
			WaCfgData downloaddapp = new WaCfgData();
			downloaddapp.setAppName(wacdate.getAppName());
			downloaddapp.setChecksum(wacdate.getChecksum());
			downloaddapp.setDownUrl(wacdate.getDownUrl());
			downloaddapp.setVersion(wacdate.getVersion());
			wacDatelist.add(downloaddapp);
			Webappmgr.webappMap.put(wacdate.getAppName(),wacdate.getVersion());
			Webappmgr.writeConfigDate(Webappmgr.webappcfg);
			SharedprefUtil.save(ContextUtil.getContext(), "SHARE_KEY_WEBAPPCFG", JsonUtils.toJson(Webappmgr.webappcfg));
		} catch (IOException e) {
			e.printStackTrace();
			isRunning = false;
		}
	}
	
	/**
	 * Streams the task's URL into webApp/appName.zip under the cache directory, replacing any
	 * earlier file. On any exception, such as a bad URL, a 10 second connect timeout or a rejected
	 * app name, it returns false and increments errorCount.
	 */
	private boolean downloadZip(WaCfgData wacdate){
		
		boolean flag = true;
		OutputStream output = null;
		try {
			URL url = new URL(wacdate.getDownUrl());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			totalSize = conn.getContentLength();	// 获取下载文件大小
			File filePath = new File(AppCommon.APP_CACHE_DIRECTORY +"/webApp");
			if (!filePath.exists()) {
				filePath.mkdir();
			}
			File file = zipFileIn(filePath, wacdate.getAppName());
			InputStream input = conn.getInputStream();
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();// 新建文件
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len = 0;
			int currentSize = 0;
			//读取大文件
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
				currentSize += len;
				// The 100L forces long arithmetic, so large files cannot overflow an int; for
				// example, 2048 of 8192 bytes gives 25.
				int pro = (int) (currentSize*100L/totalSize);
				publishProgress(pro);
			}
		} catch (Exception e) {
			Log.w("DownloadAsyncTask", "zip下载地址: "+wacdate.getDownUrl());
			flag = false;
			errorCount++;
			e.printStackTrace();
		}finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return flag;
	}

	/**
	 * Builds dir/appName.zip and throws IOException when the canonical path leaves dir, as with a
	 * name like ../x; for example, dir /cache/webApp with appName app gives /cache/webApp/app.zip.
	 */
	private static File zipFileIn(File dir, String appName) throws IOException {
		File file = new File(dir, appName + ".zip");
		String base = dir.getCanonicalPath() + File.separator;
		if (!file.getCanonicalPath().startsWith(base)) {
			throw new IOException("Invalid app name: " + appName);
		}
		return file;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		super.onProgressUpdate(values);

		if (progressBar != null) {

			// At 100 the bar and text are hidden; later downloads in the same run update them
			// without making them visible again.
			if(values[0] >=100){
				progressBar.setProgress(100);
				progressBar.setVisibility(View.GONE);
			}else{
				progressBar.setProgress(values[0]);
			}
		}

		if (progressTip != null) {
			if(values[0] >=100){
				progressTip.setText(values[0] + "%");
				progressTip.setVisibility(View.GONE);
			}else{
				progressTip.setText(values[0] + "%");
			}
		}
	}

	/**
	 * These fields are only held for callers; the download loop reads its URLs and names from the
	 * queued WaCfgData instead.
	 */
	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

}
