/*
 * Groups the app-wide data: the version check, server time, both timeouts, the city list and the
 * webapp config, each readable through a getter. Nothing in the class writes the fields, so any
 * unset field keeps Java's default: 0 for numbers and null for objects.
 */
package com.valmelor.xiaobao.dto;

import com.norvevik.webapp.dto.CityListDTO;
import com.norvevik.webapp.dto.VersionChkDTO;
import com.norvevik.webapp.dto.WebAppCfg;

/**
 * 软件公共数据：版本检测、服务器时间、请求超时、城市列表和webapp配置。Stored as JSON by MySession.
 */
public class SoftwareCommonData {
	private VersionChkDTO versionChkDto;	//版本检测信息
	private long serverTimestamp;			//服务器时间（毫秒）
	private int normalRequestTimeout;		//普通请求超时（秒）
	private int uploadRequestTimeout;		//上传请求超时（秒）
	private CityListDTO cityDto;			//城市列表
	private WebAppCfg webAppCfg;			//webapp配置

	public VersionChkDTO getVersionChkDto() {
		return versionChkDto;
	}
	public long getServerTimestamp() {
		return serverTimestamp;
	}
	public int getNormalRequestTimeout() {
		return normalRequestTimeout;
	}
	public int getUploadRequestTimeout() {
		return uploadRequestTimeout;
	}
	public CityListDTO getCityDto() {
		return cityDto;
	}
	public WebAppCfg getWebAppCfg() {
		return webAppCfg;
	}
}
