/*
 * Holds one page of restaurant rows, which starts empty, plus the region, cuisine, sort and
 * average-price menus, which have no initial value.
 */
package com.valmelor.xiaobao.dto;

import com.norvevik.webapp.dto.BaseDTO;
import com.norvevik.webapp.dto.RfTypeDTO;
import com.norvevik.webapp.dto.RfTypeListDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 餐厅列表，附带筛选菜单（区域、菜系、排序、人均）。The menu lists may be null.
 */
public class RestListDTO extends BaseDTO {
	public List<RestListData> list = new ArrayList<RestListData>();
	public List<RfTypeListDTO> regionList;		//区域
	public List<RfTypeListDTO> menuTypeList;	//菜系
	public List<RfTypeDTO> sortList;			//排序方式
	public List<RfTypeDTO> avgList;				//人均价格
}
