package com.norvevik.webapp.share.weibo.dto;

/**
 * 微博授权地址：授权页面地址和授权后的回调地址
 */
public class AuthUrls {
	/** 授权页面地址 */
	public String authWebUrl;
	/** 授权完成后跳转的回调地址 */
	public String redirectUrl;
}
