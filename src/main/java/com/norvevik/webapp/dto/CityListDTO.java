/*
 * Wraps a list of CityData; getList returns the list itself, not a copy.
 */
package com.norvevik.webapp.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表
 */
public class CityListDTO {

	/** 城市列表; a new object starts with an empty list that accepts add */
	List<CityData> list = new ArrayList<CityData>();

	public List<CityData> getList() {
		return list;
	}
}
