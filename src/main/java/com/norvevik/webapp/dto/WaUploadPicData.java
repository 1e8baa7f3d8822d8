/*
 * Holds one picture URL, with a getter and no setter.
 */
package com.norvevik.webapp.dto;

import java.io.Serializable;

/**
 * 上传成功的单张图片
 */
public class WaUploadPicData implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 图片地址 */
	String picUrl;

	public String getPicUrl() {
		return picUrl;
	}
}
