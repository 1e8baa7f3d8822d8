/*
 * Wraps a list of selected contacts as a result, storing and returning the same list reference
 * that was set.
 */
package com.norvevik.webapp.dto;

import java.util.List;

/**
 * 选择联系人结果列表 DTO
 * <p>类名称：WaSelectContactResultListDTO</p>
 */
public class WaSelectContactResultListDTO {
	private List<WaSelectContactData> list;

	public List<WaSelectContactData> getList() {
		return list;
	}

	public void setList(List<WaSelectContactData> list) {
		this.list = list;
	}
}
