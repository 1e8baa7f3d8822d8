/*
 * Holds the user info returned by a weibo bind; getUserInfo reads the public field.
 */
package com.norvevik.webapp.share.weibo.dto;

import com.norvevik.webapp.dto.UserInfoDTO;

/**
 * 微博绑定返回数据
 */
public class BindToReturnData {
	/** 绑定后的用户信息 */
	public UserInfoDTO userInfo;

	public UserInfoDTO getUserInfo() {
		return userInfo;
	}
}
