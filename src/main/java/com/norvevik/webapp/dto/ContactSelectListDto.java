package com.norvevik.webapp.dto;

import java.util.List;

/**
 * 进入选择联系人 界面传入参数
 * <p>类名称：ContactSelectListDto</p>
 */
public class ContactSelectListDto {
	
	/** 传入选中列表 */
	public List<WaSelectContactData> list;
}
