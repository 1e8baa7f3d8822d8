/*
 * Serializable set of pictures to view, with currentIdx naming the list position to show first.
 */
package com.norvevik.webapp.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 查看图片列表
 * <p>类名称：WaViewPicListDTO</p>
 */
public class WaViewPicListDTO implements Serializable{

	private static final long serialVersionUID = 1L;

	/** 初始点击图片索引 */
	public int currentIdx;
	
	/** 图片列表 */
	public List<WaViewPicData> list;
}
