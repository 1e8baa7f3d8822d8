/*
 * Main-page payload restored from JSON by MySession.getMainPageInfo, holding two lists and an
 * integer interval behind getters and setters.
 */
package com.valmelor.xiaobao.dto;

import com.norvevik.webapp.dto.BaseDTO;

import java.util.ArrayList;
import java.util.List;

public class MainPageInfoPackDTO extends BaseDTO {
	/**
	 * Both lists start empty so a new instance has non-null lists, though the setters accept any
	 * value, including null.
	 */
	List<CommonTypeDTO> typeList = new ArrayList<CommonTypeDTO>();
	List<RestListData> restList = new ArrayList<RestListData>();
	int nextQueryInterval;
	
	
	public List<CommonTypeDTO> getTypeList() {
		return typeList;
	}
	public void setTypeList(List<CommonTypeDTO> typeList) {
		this.typeList = typeList;
	}
	public List<RestListData> getRestList() {
		return restList;
	}
	public void setRestList(List<RestListData> restList) {
		this.restList = restList;
	}
	public int getNextQueryInterval() {
		return nextQueryInterval;
	}
	public void setNextQueryInterval(int nextQueryInterval) {
		this.nextQueryInterval = nextQueryInterval;
	}
}
