package com.norvevik.webapp.wxapi;

/**
 * 微信授权登录结果监听，由WXEntryActivity回调
 */
public interface WeiXinListener {

	/** 微信登录（绑定）成功 */
	void onSuccess();

	/** 微信登录失败、取消或拒绝，errorMsg为提示信息 */
	void onError(String errorMsg);
}
