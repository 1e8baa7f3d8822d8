/*
 * One filter entry with an id, name, parent id, memo and first letter. It also holds UI flags for
 * grouping and selection, and an optional list of child entries.
 */
package com.norvevik.webapp.dto;

import java.util.List;

/**
 * 筛选字典项（地域、菜系、排序、人均等），可带下级列表
 */
public class RfTypeDTO implements ItemData {

	/** 编号 */
	private String uuid;

	/** 名称 */
	private String name;

	/** 上级编号 */
	private String parentId;

	/** 备注 */
	private String memo;

	/** 首字母 */
	private String firstLetter;

	/** 是否分组显示 */
	private boolean isNeedGroupBy = true;

	/** 是否选中 */
	private boolean selectTag;

	/** 下级列表; null for a plain item, see RfTypeListDTO */
	protected List<RfTypeDTO> list;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public boolean isNeedGroupBy() {
		return isNeedGroupBy;
	}

	public void setIsNeedGroupBy(boolean needGroup) {
		this.isNeedGroupBy = needGroup;
	}

	public boolean isSelectTag() {
		return selectTag;
	}

	public void setSelectTag(boolean isSelect) {
		this.selectTag = isSelect;
	}

	/**
	 * Returns the stored list itself, or null if none was set.
	 */
	public List<RfTypeDTO> getList() {
		return list;
	}

	/**
	 * The children are always RfTypeDTO objects (or subclasses), so the list is kept as such.
	 */
	@SuppressWarnings("unchecked")
	public void setList(List<? extends ItemData> list) {
		// The cast is not checked at run time. A list of another ItemData type is accepted here
		// and fails with ClassCastException only when an element is read as RfTypeDTO, so callers
		// must pass RfTypeDTO lists.
		this.list = (List<RfTypeDTO>) list;
	}
}
