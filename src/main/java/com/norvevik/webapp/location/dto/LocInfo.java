/*
 * Holds the last fix as an android Location plus a text; info has a setter but no getter.
 */
package com.norvevik.webapp.location.dto;

import android.location.Location;

/**
 * 定位信息：最近一次定位结果，或定位不可用时的说明
 */
public class LocInfo {

	/** 最近一次定位; null when there is no fix */
	private Location loc;

	/** 说明信息 */
	private String info;

	public Location getLoc() {
		return loc;
	}

	public void setLoc(Location loc) {
		this.loc = loc;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
