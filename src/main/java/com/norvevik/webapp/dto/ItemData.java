/*
 * Contract for a dictionary entry that has a parent id, display and selection state, and child
 * entries of its own.
 */
package com.norvevik.webapp.dto;

import java.util.List;

/**
 * 字典数据接口
 *  
 */
public interface ItemData {

	public String getUuid();

	public String getParentId();

	public void setMemo(String memo);

	public String getMemo();

	public void setParentId(String uuid);

	public void setName(String name);

	public String getName();

	public void setUuid(String uuid);

	public void setFirstLetter(String firstLetter);

	public String getFirstLetter();

	public void setIsNeedGroupBy(boolean needGroup);

	public boolean isNeedGroupBy();

	public boolean isSelectTag();

	public void setSelectTag(boolean isSelect);

	/**
	 * The wildcard lets an implementation keep a list of its own ItemData subtype.
	 */
	public void setList(List<? extends ItemData> list);

	public List<? extends ItemData> getList();
}
