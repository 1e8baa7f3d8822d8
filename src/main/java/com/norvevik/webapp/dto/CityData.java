/*
 * Carries one city of the city list as public fields; only some fields have getters, and none has
 * a setter.
 */
package com.norvevik.webapp.dto;

/**
 * 城市列表中的单个城市
 */
public class CityData {

	/** 是否热门城市 */
	public boolean hotTag;

	/** 是否显示 */
	public boolean showTag;

	/** 城市编号 */
	public String cityId;

	/** 城市名称 */
	public String cityName;

	/** 城市拼音，如 SHANGHAI */
	public String pinyin;

	/** 每个字拼音的首字母，如 SH */
	public String firstLetter;

	/** 城市电话 */
	public String phone;

	public boolean isHotTag() {
		return hotTag;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public String getPhone() {
		return phone;
	}
}
