package com.norvevik.webapp.share.weibo.dto;

/**
 * 微博好友
 */
public class User {
}
