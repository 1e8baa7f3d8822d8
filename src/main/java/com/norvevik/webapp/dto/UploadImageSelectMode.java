package com.norvevik.webapp.dto;

/**
 * 上传图片选择列表项对象
 * 
 * <p>
 * 类名称：UploadImageSelectMode
 * </p>
 */
public class UploadImageSelectMode{
	public String sdcardPath;
	/**
	 * Each image starts unselected until the user picks it.
	 */
	public boolean isSeleted = false;
}
