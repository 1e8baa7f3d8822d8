/*
 * Carries the restaurant-name suggestions of a search reply, on top of what BaseDTO carries.
 */
package com.valmelor.xiaobao.dto;

import com.norvevik.webapp.dto.BaseDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联想的餐厅名列表
 */
public class CommonTypeListDTO extends BaseDTO {
	/**
	 * Starts as an empty list, so a reply without the key gives no rows.
	 */
	List<String> resNameList = new ArrayList<String>();

	public List<String> getResNameList() {
		return resNameList;
	}
}
