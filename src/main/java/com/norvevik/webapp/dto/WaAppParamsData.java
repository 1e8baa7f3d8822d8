/*
 * Gathers device, app, location, user and page values for the web page. The class exposes only
 * setters, so the values leave the object only by serialization of its fields into that JSON, and
 * renaming a field changes the JSON the page gets.
 */
package com.norvevik.webapp.dto;

/**
 * 传给 web 页面的应用参数（iniWa 等回调的 JSON）
 */
public class WaAppParamsData {

	/** 系统版本 */
	private String deviceVersion;
	/** 系统名称，如 android */
	private String deviceName;
	/** 设备型号 */
	private String deviceType;
	/** 设备编号 */
	private String deviceNumber;
	/** 屏幕宽高 */
	private String screenWidth;
	/**
	 * Like screenWidth, kept as text rather than as a number.
	 */
	private String screenHeight;
	/** 应用版本 */
	private String appVersion;
	/** 当前城市 */
	private String cityId;
	private String cityName;
	/** 经纬度 */
	private String lon;
	/**
	 * Coordinates are text, as is every value here except forDebugTag and userInfo.
	 */
	private String lat;
	/** 销售渠道编号 */
	private String sellChannelNumber;
	/** 是否 wifi："1" 或 "0" */
	private String isWifi;
	/** 用户信息 */
	private WaUserInfoData userInfo;
	/** 校验码 */
	private String verifyCode;
	/** 页面参数 */
	private String pageParam;
	/** 当前 webapp 名称与版本 */
	private String webAppName;
	private String webAppVersion;
	/** 是否调试 */
	private boolean forDebugTag;
	/** 与服务器的时间差(ms) */
	private String serverDiffTimestamp;

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setDeviceNumber(String deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	public void setScreenWidth(String screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(String screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setSellChannelNumber(String sellChannelNumber) {
		this.sellChannelNumber = sellChannelNumber;
	}

	public void setIsWifi(String isWifi) {
		this.isWifi = isWifi;
	}

	public void setUserInfo(WaUserInfoData userInfo) {
		this.userInfo = userInfo;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setPageParam(String pageParam) {
		this.pageParam = pageParam;
	}

	public void setWebAppName(String webAppName) {
		this.webAppName = webAppName;
	}

	public void setWebAppVersion(String webAppVersion) {
		this.webAppVersion = webAppVersion;
	}

	public void setForDebugTag(boolean forDebugTag) {
		this.forDebugTag = forDebugTag;
	}

	/**
	 * A millisecond difference given as text, like the other numeric values.
	 */
	public void setServerDiffTimestamp(String serverDiffTimestamp) {
		this.serverDiffTimestamp = serverDiffTimestamp;
	}
}
