/*
 * Holds the webapp's configuration entries in a list that starts empty rather than null.
 */
package com.norvevik.webapp.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * webapp 配置信息
 * 
 */
public class WebAppCfg {

	/** 配置列表 */
	List<WaCfgData> list = new ArrayList<WaCfgData>();

	public List<WaCfgData> getList() {
		return list;
	}

	public void setList(List<WaCfgData> list) {
		this.list = list;
	}
}
