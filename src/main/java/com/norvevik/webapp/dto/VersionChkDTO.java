package com.norvevik.webapp.dto;

/**
 * 版本检测信息
 * 
 */
public class VersionChkDTO {

	/** 是否有新版本标记 */
	public boolean haveNewVersionTag;
	
	/** 强制更新标记 */
	public boolean needForceUpdateTag;
	
	/** 新版本号 */
	public String newVersion;
	
	/** 更新信息 */
	public String info;
	
	/** 下载地址 */
	public String downloadUrl;
}
