/*
 * Holds an id and a name, readable as public fields or through getters and setters.
 */
package com.norvevik.webapp.dto;

import java.io.Serializable;

/**
 * 基础数据：编号与名称
 * <p>
 * Serializable, so that subclasses such as CityInfo keep id and name when they travel in an Intent.
 * </p>
 */
public class BaseData implements Serializable {

	/**
	 * Kept fixed so that a serialized object reads back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/** 编号 */
	public String id;

	/** 名称 */
	public String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
