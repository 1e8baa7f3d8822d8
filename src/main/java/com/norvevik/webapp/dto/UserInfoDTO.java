/*
 * Holds the logged-in user's profile, token and social account bindings. For Sina and Tencent it
 * keeps the remaining authorization seconds together with the time since boot at which that count
 * was taken. The two expiry checks compare these with the current time since boot.
 */
package com.norvevik.webapp.dto;

import android.os.SystemClock;

/**
 * 登录用户信息
 * <p>
 * The field names are the JSON keys of the server's userInfo and of the stored session record.
 * </p>
 */
public class UserInfoDTO {

	/** 用户编号 */
	private String uuid;

	/** 登录令牌 */
	private String token;

	/** 真实姓名 */
	private String trueName;

	/** 昵称 */
	private String nickName;

	/** 手机号 */
	private String tel;

	/** 头像地址 */
	private String picUrl;

	/** 性别 */
	private String sexTag;

	/** 新浪微博：是否绑定、账号、授权剩余秒数、取得剩余秒数时的开机时间(ms) */
	private boolean sinaBindTag;
	private String sinaAccount;
	/**
	 * Seconds left on the Sina authorization as of sinaBindRemainSecsTimestamp; a value of 0 makes
	 * isSinaWeiboExpired true from the start.
	 */
	private long sinaBindRemainSecs;
	/**
	 * Holds a SystemClock.elapsedRealtime() value. That clock counts from boot, so this value only
	 * compares with readings taken during the same boot.
	 */
	private long sinaBindRemainSecsTimestamp;

	/** 腾讯微博：是否绑定、账号、授权剩余秒数、取得剩余秒数时的开机时间(ms) */
	private boolean tencentBindTag;
	private String tencentAccount;
	/**
	 * Same meaning as the Sina pair, for Tencent.
	 */
	private long tencentBindRemainSecs;
	private long tencentBindRemainSecsTimestamp;

	/** 微信：是否绑定、账号 */
	private boolean weixinBindTag;
	/**
	 * Weixin has no remaining-time fields, so it has no expiry check.
	 */
	private String weixinAccount;

	/** 备注 */
	private String memo;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getSexTag() {
		return sexTag;
	}

	public void setSexTag(String sexTag) {
		this.sexTag = sexTag;
	}

	public boolean isSinaBindTag() {
		return sinaBindTag;
	}

	public void setSinaBindTag(boolean sinaBindTag) {
		this.sinaBindTag = sinaBindTag;
	}

	public String getSinaAccount() {
		return sinaAccount;
	}

	public void setSinaAccount(String sinaAccount) {
		this.sinaAccount = sinaAccount;
	}

	public long getSinaBindRemainSecs() {
		return sinaBindRemainSecs;
	}

	public void setSinaBindRemainSecs(long sinaBindRemainSecs) {
		this.sinaBindRemainSecs = sinaBindRemainSecs;
	}

	/**
	 * Expects milliseconds from SystemClock.elapsedRealtime(), because isSinaWeiboExpired
	 * subtracts this value from that clock.
	 */
	public void setSinaBindRemainSecsTimestamp(long sinaBindRemainSecsTimestamp) {
		this.sinaBindRemainSecsTimestamp = sinaBindRemainSecsTimestamp;
	}

	public boolean isTencentBindTag() {
		return tencentBindTag;
	}

	public void setTencentBindTag(boolean tencentBindTag) {
		this.tencentBindTag = tencentBindTag;
	}

	public String getTencentAccount() {
		return tencentAccount;
	}

	public void setTencentAccount(String tencentAccount) {
		this.tencentAccount = tencentAccount;
	}

	public long getTencentBindRemainSecs() {
		return tencentBindRemainSecs;
	}

	public void setTencentBindRemainSecs(long tencentBindRemainSecs) {
		this.tencentBindRemainSecs = tencentBindRemainSecs;
	}

	public void setTencentBindRemainSecsTimestamp(long tencentBindRemainSecsTimestamp) {
		this.tencentBindRemainSecsTimestamp = tencentBindRemainSecsTimestamp;
	}

	public boolean isWeixinBindTag() {
		return weixinBindTag;
	}

	public void setWeixinBindTag(boolean weixinBindTag) {
		this.weixinBindTag = weixinBindTag;
	}

	public String getWeixinAccount() {
		return weixinAccount;
	}

	public void setWeixinAccount(String weixinAccount) {
		this.weixinAccount = weixinAccount;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * 新浪微博授权是否已过期: the remaining seconds run from the timestamp (time since boot, as
	 * SystemClock.elapsedRealtime() gave it when the binding was stored).
	 */
	public boolean isSinaWeiboExpired() {
		// Example: with 3600 remaining seconds and a timestamp of 1,000,000 ms, an elapsed time of
		// 4,600,000 gives a difference of 3,600,000, which is not less than 3600 × 1000, so the
		// binding is expired. A fresh object, with both fields 0, counts as expired.
		return SystemClock.elapsedRealtime() - sinaBindRemainSecsTimestamp >= sinaBindRemainSecs * 1000;
	}

	/**
	 * 腾讯微博授权是否已过期, counted like isSinaWeiboExpired.
	 */
	public boolean isTemcentWeiboExpired() {
		return SystemClock.elapsedRealtime() - tencentBindRemainSecsTimestamp >= tencentBindRemainSecs * 1000;
	}
}
