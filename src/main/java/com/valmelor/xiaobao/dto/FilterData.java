/*
 * Holds the restaurant list's filter choices as public mutable fields. resetFilter gives every
 * field the same value as its initializer, so a new filter and a reset filter match.
 */
package com.valmelor.xiaobao.dto;

/**
 * 餐厅列表的筛选条件。"0" means "all" for the ids and the average-price tag, 0 for the ints.
 */
public class FilterData {
	public int distanceMeter = 0;		//附近的距离（米）
	public String regionId = "0";		//区域
	public String districtId = "0";		//商圈
	public String mainMenuId = "0";		//菜系大类
	public String subMenuId = "0";		//菜系小类
	public String keywords = "";		//关键字
	public String avgTag = "0";			//人均价格
	public int sortTypeTag = 0;			//排序方式

	/**
	 * 恢复默认筛选条件
	 */
	public void resetFilter() {
		distanceMeter = 0;
		regionId = "0";
		districtId = "0";
		mainMenuId = "0";
		subMenuId = "0";
		keywords = "";
		avgTag = "0";
		sortTypeTag = 0;
	}
}
