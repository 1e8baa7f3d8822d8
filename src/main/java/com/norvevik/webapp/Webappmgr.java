/*
 * Manages web app bundles stored under the cache directory. The first init ensures a webApp folder
 * exists, unpacks the bundled webApp.zip from assets when config.xs is missing, and then parses
 * config.xs into the shared static webappcfg, mirroring it into shared preferences and webappMap.
 * doCheck picks the entry for a named web app only if its version folder exists and, when a
 * checksum is configured, only if the encoded CRC32 sum of its .js/.html/.htm files matches that
 * checksum. Update configs are queued on DownloadTaskManager and run by a DownloadAsyncTask, and
 * writeConfigDate overwrites config.xs.
 */
package com.norvevik.webapp;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norvevik.webapp.dto.WaCfgData;
import com.norvevik.webapp.dto.WebAppCfg;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.ContextUtil;
import com.norvevik.webapp.util.DownloadAsyncTask;
import com.norvevik.webapp.util.DownloadTaskManager;
import com.norvevik.webapp.util.IosJavaEnc;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.SharedprefUtil;
import com.norvevik.webapp.util.ZipUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import org.json.JSONObject;

public class Webappmgr {

	public static final String SHARE_KEY_WEBAPPCFG = "SHARE_KEY_WEBAPPCFG";
	/**
	 * Shared parsed configuration. ConfigisExit and doCheck set it, getWaCfgData and doCheck read
	 * it, and getWebConfig only queues downloads once it is non-null.
	 */
	public static WebAppCfg webappcfg;
	private static DownloadTaskManager downloadTaskMananger;
	/**
	 * Makes the asset unpack and config load in init run only on the first call in the process.
	 */
	private static boolean isFirst = true;
	private static final String TAG = "Webappmgr";
	
	private static String configPath = AppCommon.APP_CACHE_DIRECTORY + AppCommon.zipPackageName + AppCommon.configName;
	private static String webappPath = AppCommon.APP_CACHE_DIRECTORY + AppCommon.zipPackageName;
	
	/**
	 * Maps app name to version and is filled from webappcfg by ConfigisExit. For a duplicate name
	 * the later entry's version wins, and entries are only added here, never removed.
	 */
	public static Map<String, String> webappMap = new HashMap<String, String>();//缓存 webapp 的版本号；

	/**
	 * A null webAppCfg performs only the first-time setup; a non-null one is also queued for
	 * download.
	 */
	public static void init(WebAppCfg webAppCfg) {
		if (isFirst) {
			downloadTaskMananger = DownloadTaskManager.getInstance();
			//判断是否有预置包
			ConfigisExit(ContextUtil.getContext());
			isFirst = false;
		}
		if (webAppCfg != null) {
			if (downloadTaskMananger == null) {
				downloadTaskMananger = DownloadTaskManager.getInstance();
			}
			getWebConfig(webAppCfg,
					downloadTaskMananger);
		}
	}

	/**
	 * 判断是否存在配置文件
	 * 
	 * @param context
	 */
	public static void ConfigisExit(Context context) {

		String sdStatus = Environment.getExternalStorageState();
		// Without mounted external storage nothing is unpacked or loaded, and webappcfg keeps its
		// previous value, which may still be null.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, "您的手机不支持sd卡！", Toast.LENGTH_LONG).show();
		} else {
			File filePath = new File(webappPath);
			if (!filePath.exists()) {
				filePath.mkdir();
			}
			File file = new File(configPath);
			// The whole webApp folder is wiped before unpacking so that stale files cannot mix
			// with the bundled ones. An unzip failure is only logged, which leaves getWebAppCfg
			// with no file to read.
			if (!file.exists()) {// 没有该文件，从预置包里拿
				Log.i(TAG, "config.xs不存在");
				deleteDir(webappPath);
				try {
					ZipUtils.unZipfromAssert(context, "webApp.zip",
							AppCommon.APP_CACHE_DIRECTORY + "/webApp");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 如果有config 文件
			webappcfg = getWebAppCfg();
			// An empty list means config.xs was missing or unreadable, or listed no app whose
			// folder exists. In that case the last good config saved in preferences is used
			// instead; otherwise the freshly read config is saved as that fallback.
			if (webappcfg.getList().size() == 0) {//找不到文件
				String webappcfgJsonStr = SharedprefUtil.get(context,
						SHARE_KEY_WEBAPPCFG, "").toString();
				if (!CheckUtil.isEmpty(webappcfgJsonStr)) {
					webappcfg = JsonUtils.fromJson(webappcfgJsonStr,
							WebAppCfg.class);
				}
			}else{
				SharedprefUtil.save(context, SHARE_KEY_WEBAPPCFG,
						JsonUtils.toJson(webappcfg));
			}
			List<WaCfgData> wac = webappcfg.getList();
			for (WaCfgData waCfgData : wac) {
				webappMap.put(waCfgData.getAppName(), waCfgData.getVersion());
			}
		}
	}

	/**
	 * Reads config.xs whole, removes every space, takes the JSON "list" array and drops entries
	 * whose <webApp>/<appName> folder is absent. Any read or parse failure is logged and yields a
	 * fresh WebAppCfg rather than null.
	 */
	public static WebAppCfg getWebAppCfg() {
		WebAppCfg wac = new WebAppCfg();
		try {
			// 读取文本文件
			FileInputStream fis = new FileInputStream(configPath);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String line;
			StringBuilder sb = new StringBuilder("");
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			// Removing all spaces also strips spaces inside string values, not only the formatting
			// between tokens.
			String webappcfgStr = sb.toString().replaceAll(" ", "");
			// 解析配置文件中的 webapp 列表
			String jsonarry = new JSONObject(webappcfgStr).getString("list");
			List<WaCfgData> listdate = JsonUtils.getWaCfgDatas(jsonarry);
			// 移除本地目录不存在的 webapp
			List<WaCfgData> removeListdate=new ArrayList<WaCfgData>();
			for (WaCfgData waCfgData : listdate) {
				String appPath = webappPath + "/" + waCfgData.getAppName();
				File file = new File(appPath);
				if(!file.exists()){
					removeListdate.add(waCfgData);
				}
			}
			for (WaCfgData waCfgData : removeListdate) {
				listdate.remove(waCfgData);
			}
			// If every entry was dropped, wac stays the fresh default, which ConfigisExit treats
			// as the signal to use the preference copy.
			if (listdate.size() != 0) {
				wac = new WebAppCfg();
				wac.setList(listdate);
			}
			return wac;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wac;
	}
	
	/**
	 * 获取指定WebApp的 WaCfgData
	 * @param webAppName
	 */
	public static WaCfgData getWaCfgData(Context context,String webAppName) {
		// Returns the last entry whose name matches, or null if none does. An empty list first
		// triggers ConfigisExit to reload the config.
		WaCfgData cfgData=null;
		//判断config文件是否存在
		List<WaCfgData> wacdata = webappcfg.getList();
		if(wacdata.size()==0){//没有
			ConfigisExit(context); //检测配置文件
			wacdata = webappcfg.getList();
		}
		for (WaCfgData waCfgData : wacdata) {// 得到需要加载的webapp
			if (webAppName.equals(waCfgData.getAppName())) {
				cfgData=waCfgData;
			}
		}
		return cfgData;
	}

	// 返回需要加载的webapp配置
	// 只取config文件缓存的版本号和版本checksum对比
	public static WaCfgData doCheck(Context context,String webAppName) {
		WaCfgData loadWeb=null;
		// Falls back to the copy saved in preferences when init has not yet run in this process.
		// When nothing is stored, the default "{}" is parsed.
		if(webappcfg==null){
			webappcfg = JsonUtils.fromJson(
					SharedprefUtil.get(context, SHARE_KEY_WEBAPPCFG, "{}"),
					WebAppCfg.class);
		}
		if (AppCommon.DEBUG && webappcfg==null) {
			throw new RuntimeException("相关的初始化为完成");
		}
		//判断config文件是否存在
		List<WaCfgData> wacdata = webappcfg.getList();
		if(wacdata.size()==0){//没有
			ConfigisExit(context); //检测配置文件
			wacdata = webappcfg.getList();
		}
		// For a matching name, a blank version or a missing <webApp>/<name>/<version> folder ends
		// the search with null. An existing folder is accepted when no checksum is configured, or
		// otherwise only when the checksum matches. For example, version 1.2 is loaded from
		// webApp/<name>/1.2. A match does not break the loop, so a later entry with the same name
		// is still examined.
		for (WaCfgData waCfgData : wacdata) {// 得到需要加载的webapp
			if (webAppName.equals(waCfgData.getAppName())) {
				if(TextUtils.isEmpty(waCfgData.getVersion())){//没有版本号，不加载
					loadWeb = null;
					break;
				}else{
					// 检查配置文件
					String loadpath = webappPath + File.separator + waCfgData.getAppName() + File.separator + waCfgData.getVersion() ;
					File filePath = new File(loadpath);
					if (filePath.exists()) {
						if (TextUtils.isEmpty(waCfgData.getChecksum())) {//版本判断
							loadWeb = waCfgData;
						} else if (isChecksumMatch(filePath, waCfgData.getChecksum())) {
							loadWeb = waCfgData;
						}
					}else{
						//如果路径不存在，不加载
						loadWeb = null;
						break;
					}
				}
			}
		}
		return loadWeb;
	}

	/**
	 * 目录下文件的checksum编码后是否与配置的checksum一致
	 */
	public static boolean isChecksumMatch(File filePath, String checksum) {
		try {
			// Turns the folder's summed CRC32 into decimal text, encodes it with IosJavaEnc and
			// compares the trimmed result exactly with the configured string. Any exception counts
			// as a mismatch.
			return IosJavaEnc.encode(String.valueOf(getCheckSum(filePath))).trim().equals(checksum);
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
	}

	/**
	 * Recursively adds the CRC32 of every file whose name contains .js, .html or .htm anywhere, so
	 * a .json file is also counted. Because addition is used, the listing order does not change
	 * the result. Each CRC is below 2^32, so overflowing the long would take more than two billion
	 * files.
	 */
	public static long getCheckSum(File filePath) {
		long checkSum = 0;
		File[] files = filePath.listFiles();
		File file;
		String fileName;
		for (int i = 0; i < files.length; i++) {
			file =files[i];
			if (file.isFile()) {
				fileName= file.getName();
				if (fileName.contains(".js") || fileName.contains(".html")
						|| fileName.contains(".htm")) {
					checkSum += doChecksum(file);
				}
			} else if (file.isDirectory()) {
				checkSum += getCheckSum(file);
			}
		}
		return checkSum;
	}

	/**
	 * Deletes files depth-first and then the directory itself. A path that is missing or is a
	 * plain file is ignored.
	 */
	public static void deleteDir(String sdpath) {
		File dir = new File(sdpath);
		File[] files;
		if (dir != null && dir.exists() && dir.isDirectory()) {
			files = dir.listFiles();
		} else {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				deleteDir(file.getAbsolutePath());
			}
		}
		dir.delete();
	}

	/**
	 * 将config信息存入sd卡中
	 * 
	 * @param cfg
	 */
	public static void writeConfigDate(WebAppCfg cfg) {
		// Serialises cfg to JSON and replaces config.xs by deleting it and creating it again;
		// failures are only logged. It does not update the in-memory webappcfg or the copy in
		// preferences.
		try {
			String cfgJson = JsonUtils.toJson(cfg);
			Log.i(TAG, "存入sd卡 config:"+cfgJson);
			
			// 写入文本文件
			File path = new File(webappPath);
			File file = new File(configPath);
			if(!path.exists()){
				// mkdir creates only the last path level, so APP_CACHE_DIRECTORY must already
				// exist for this call to succeed.
				path.mkdir();
			}
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream stream = new FileOutputStream(file);
			byte[] buf = cfgJson.getBytes();
			stream.write(buf);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Does the checksum of a file.
	 * 
	 * @param file
	 *            The input file.
	 * @return The CRC32 checksum value of the input file.
	 */
	public static long doChecksum(File file) {
		// Streams the file through CRC32 in 128-byte reads. The result is 0 when an I/O error
		// occurs before the value is read.
		long checksum = 0L;
		FileInputStream fileInputStream = null;
		CheckedInputStream cis = null;
		try {
			CRC32 crc32 = new CRC32();
			try {
				fileInputStream = new FileInputStream(file);
				cis = new CheckedInputStream(fileInputStream, crc32);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.d(TAG, "File not found");
			}

			byte[] buf = new byte[128];

			while (cis.read(buf) >= 0) {
			}

			checksum = cis.getChecksum().getValue();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (cis != null) {
				try {
					cis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return checksum;
	}

	/**
	 * 检测与更新程序
	 */
	public static void getWebConfig(WebAppCfg webAppCfg,
			DownloadTaskManager downloadTaskMananger) {
		// Queues the given config only after the shared webappcfg has been loaded.
		// DownloadAsyncTask.isRunning prevents a second task from starting while one is active,
		// and the callback ignores the result.
		if (webappcfg != null) {
			downloadTaskMananger.addDownloadTask(webAppCfg);
			if (!DownloadAsyncTask.isRunning) {// 如果未执行DownloadAsyncTask.execute()
				new DownloadAsyncTask(downloadTaskMananger,
						new DownloadAsyncTask.DownloadTaskCallBack() {
							@Override
							public void getResult(Boolean result) {
							}
						}).execute();
			}
		}
	}
	
	
}
