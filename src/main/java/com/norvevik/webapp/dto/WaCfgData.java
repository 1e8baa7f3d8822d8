/*
 * Holds one web app's name, version, checksum and download URL as text, with a getter and a setter
 * for each; nothing here compares versions or checks the checksum.
 */
package com.norvevik.webapp.dto;

/**
 * 单个 webapp 的配置：名称、版本、校验码和下载地址（config.xs 与 getOneWebApp 的列表项）
 */
public class WaCfgData {

	/** webapp 名称 */
	private String appName;

	/** 版本号 */
	private String version;

	/** 校验码 */
	private String checksum;

	/** 下载地址 */
	private String downUrl;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
}
