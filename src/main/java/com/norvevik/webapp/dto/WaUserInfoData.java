/*
 * Receives user data from the web page through setters and converts it with toUserInfoDTO into the
 * UserInfoDTO kept locally. The class has no getters: toUserInfoDTO reads the private fields
 * directly, which is allowed within the same class.
 */
package com.norvevik.webapp.dto;

import android.os.SystemClock;

/**
 * 传给 web 页面的用户信息（iniWa、saveUserInfo 的 JSON），QQ 字段即腾讯微博
 */
public class WaUserInfoData {

	private String uuid;
	private String trueName;
	private String nickName;
	private String tel;
	private String token;
	private String picUrl;
	private String sexTag;

	private boolean sinaBindTag;
	private String sinaAccount;
	private long sinaBindRemainSecs;

	private boolean qqBindTag;
	private String qqAccount;
	/**
	 * Seconds left on the QQ binding, as sent; toUserInfoDTO stores them as tencentBindRemainSecs
	 * in UserInfoDTO.
	 */
	private long qqBindRemainSecs;

	private boolean weixinBindTag;
	/**
	 * Weixin has no expiry count, matching UserInfoDTO.
	 */
	private String weixinAccount;

	private String memo;

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setSexTag(String sexTag) {
		this.sexTag = sexTag;
	}

	public void setSinaBindTag(boolean sinaBindTag) {
		this.sinaBindTag = sinaBindTag;
	}

	public void setSinaAccount(String sinaAccount) {
		this.sinaAccount = sinaAccount;
	}

	public void setSinaBindRemainSecs(long sinaBindRemainSecs) {
		this.sinaBindRemainSecs = sinaBindRemainSecs;
	}

	public void setQqBindTag(boolean qqBindTag) {
		this.qqBindTag = qqBindTag;
	}

	public void setQqAccount(String qqAccount) {
		this.qqAccount = qqAccount;
	}

	public void setQqBindRemainSecs(long qqBindRemainSecs) {
		this.qqBindRemainSecs = qqBindRemainSecs;
	}

	public void setWeixinBindTag(boolean weixinBindTag) {
		this.weixinBindTag = weixinBindTag;
	}

	public void setWeixinAccount(String weixinAccount) {
		this.weixinAccount = weixinAccount;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * 转为本地保存的用户信息: the reverse of AppSetUtil's conversion, QQ fields go to the Tencent
	 * ones. The remaining seconds are taken as counted from now, so both timestamps are set to
	 * the current time since boot.
	 */
	public static UserInfoDTO toUserInfoDTO(WaUserInfoData data) {
		// data must not be null, because every field is read from it.
		UserInfoDTO userInfo = new UserInfoDTO();
		userInfo.setUuid(data.uuid);
		userInfo.setTrueName(data.trueName);
		userInfo.setNickName(data.nickName);
		userInfo.setTel(data.tel);
		userInfo.setToken(data.token);
		userInfo.setPicUrl(data.picUrl);
		userInfo.setSexTag(data.sexTag);

		userInfo.setSinaBindTag(data.sinaBindTag);
		userInfo.setSinaAccount(data.sinaAccount);
		userInfo.setSinaBindRemainSecs(data.sinaBindRemainSecs);
		// Example: with sinaBindRemainSecs of 7200, the stored Sina binding counts as expired two
		// hours of device uptime after this call, because isSinaWeiboExpired compares
		// elapsedRealtime against this timestamp.
		userInfo.setSinaBindRemainSecsTimestamp(SystemClock.elapsedRealtime());

		// The qq fields fill the Tencent ones; the names differ, but the values pass unchanged.
		userInfo.setTencentBindTag(data.qqBindTag);
		userInfo.setTencentAccount(data.qqAccount);
		userInfo.setTencentBindRemainSecs(data.qqBindRemainSecs);
		userInfo.setTencentBindRemainSecsTimestamp(SystemClock.elapsedRealtime());

		userInfo.setWeixinBindTag(data.weixinBindTag);
		userInfo.setWeixinAccount(data.weixinAccount);
		userInfo.setMemo(data.memo);
		return userInfo;
	}
}
