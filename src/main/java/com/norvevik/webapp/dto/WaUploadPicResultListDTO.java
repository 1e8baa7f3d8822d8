/*
 * Serializable wrapper for a list of uploaded-picture results; the package-private list field
 * stays null until setList is called.
 */
package com.norvevik.webapp.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 上传图片返回结果集
 * <p>
 * 类名称：WaUploadPicResultListDTO
 * </p>
 */
public class WaUploadPicResultListDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	List<WaUploadPicData> list;
	
	public List<WaUploadPicData> getList() {
		return list;
	}
	public void setList(List<WaUploadPicData> list) {
		this.list = list;
	}

}
