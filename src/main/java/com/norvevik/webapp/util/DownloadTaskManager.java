/*
 * Keeps one shared FIFO queue of web-app configs waiting to be downloaded. addDownloadTask fills
 * it, and DownloadAsyncTask drains it through getDownloadTask, which peeks at the head, and
 * DeleteDownloadTask, which removes the head. A set of seen keys filters out repeats before
 * anything is queued.
 */
package com.norvevik.webapp.util;

import com.norvevik.webapp.dto.WaCfgData;
import com.norvevik.webapp.dto.WebAppCfg;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadTaskManager {
	
	private static final String TAG = "DownloadTaskManager";
	private static DownloadTaskManager downloadTaskMananger;
	public static LinkedList<WaCfgData> downloadTasks;
	private Map<String, String> taskMap;
	private Set<String> taskIdSet;
	
	private DownloadTaskManager() {
		downloadTasks = new LinkedList<WaCfgData>();
		taskIdSet = new HashSet<String>();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static DownloadTaskManager getInstance() {
		if (null == downloadTaskMananger) {
			downloadTaskMananger = new DownloadTaskManager();
		}
		return downloadTaskMananger;
	}

	public void addDownloadTask(WebAppCfg webAppCfgDto){
		if(null != webAppCfgDto && null != webAppCfgDto.getList()){
			List<WaCfgData> wacList = webAppCfgDto.getList();
			for(WaCfgData wacdate : wacList){
				if (!isTaskRepeat(wacdate)) {	//下载管理器中任务不重复
					downloadTasks.addLast(wacdate);
				}
			}
		}
	}
	
	/**
	 * The key is the app name followed by the version, so app plus 1.2 gives app1.2. An empty name
	 * or version counts as a repeat, so such entries are never queued. Keys are never removed, so
	 * a name and version queued once are refused for the rest of the manager's life.
	 */
	public boolean isTaskRepeat(WaCfgData wacdate) {
		synchronized (taskIdSet) {
			String value = wacdate.getAppName()+wacdate.getVersion();
			if ("".equals(wacdate.getAppName()) || "".equals(wacdate.getVersion()) || taskIdSet.contains(value)) {
				return true;
			} else {
				taskIdSet.add(value);
				return false;
			}
		}
	}
	
	/**
	 * Uses the URL itself as the key, in the same set as the name-and-version keys.
	 */
	public boolean isTaskRepeat(String url) {
		synchronized (taskIdSet) {
			if (taskIdSet.contains(url)) {
				return true;
			} else {
				System.out.println("下载管理器增加下载任务："+url);
				taskIdSet.add(url);
				return false;
			}
		}
	}
	
	/**
	 * Returns null on an empty queue instead of throwing.
	 */
	public WaCfgData DeleteDownloadTask(){
		synchronized (downloadTasks) {
			WaCfgData wacdate = null;
			if (downloadTasks.size() > 0) {
				wacdate = downloadTasks.removeFirst();
			}
			return wacdate;
		}
	}
	
	public  WaCfgData getDownloadTask() {
		synchronized (downloadTasks) {
			WaCfgData wacdate = null;
			if (downloadTasks.size() > 0) {
				wacdate = downloadTasks.getFirst();
			}
			return wacdate;
		}
	}
	
}
