package com.norvevik.webapp.dto;

/**
 * 分页信息
 * 
 */
public class PgInfo {
	
	/** 下一页开始下标 */
	public int nextStartIndex = 1;
	
	/** 跟后台数据退出标记 */
	public boolean lastTag = false;
}
