package com.norvevik.webapp.dto;

/**
 * 业务DTO顶级类
 * 
 */
public class BaseDTO {
	
	/** 是否需要更新标记 */
	public boolean needUpdateTag = true;
	
	/** 时间戳 */
	public long timestamp = 0;
	
	/** 分页信息 */
	public PgInfo pgInfo = new PgInfo();
}
