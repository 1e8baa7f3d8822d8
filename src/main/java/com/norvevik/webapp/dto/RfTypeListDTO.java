/*
 * Differs from RfTypeDTO only in that getList returns a list rather than null before setList is
 * called.
 */
package com.norvevik.webapp.dto;

import java.util.ArrayList;

/**
 * 带下级列表的筛选字典项; a new object starts with an empty list that accepts add
 */
public class RfTypeListDTO extends RfTypeDTO {

	public RfTypeListDTO() {
		list = new ArrayList<RfTypeDTO>();
	}
}
