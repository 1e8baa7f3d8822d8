/*
 * Ad message payload whose advList, unlike MainPageAdvDataSetDTO's, stays null until assigned.
 */
package com.valmelor.xiaobao.dto;

import com.norvevik.webapp.dto.BaseDTO;

import java.util.List;

public class MainPageMsgListDTO extends BaseDTO {
	//是否显示广告消息
	public boolean isOpen;
	public int picHeight;
	public int picWidth;
	public List<MainPageAdvData> advList;
}
