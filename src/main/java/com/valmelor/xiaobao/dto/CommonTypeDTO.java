/*
 * Holds one restaurant type's uuid, name and selection flag, read through getters only.
 */
package com.valmelor.xiaobao.dto;

/**
 * 首页的餐厅类型
 */
public class CommonTypeDTO {
	String uuid;
	String name;
	boolean selectTag;		//是否选中

	public String getUuid() {
		return uuid;
	}
	public String getName() {
		return name;
	}
	public boolean isSelectTag() {
		return selectTag;
	}
}
