/*
 * Serializable record of one viewable picture: its address and a caption.
 */
package com.norvevik.webapp.dto;

import java.io.Serializable;

/**
 * 单个查看图片信息
 * <p>类名称：WaViewPicData</p>
 */
public class WaViewPicData implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/** 图片地址 */
	public String picUrl;
	
	/** 图片描述信息 */
	public String picHint;
}
