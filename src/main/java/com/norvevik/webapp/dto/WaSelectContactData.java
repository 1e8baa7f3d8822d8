package com.norvevik.webapp.dto;

import com.norvevik.webapp.util.PinYinUtil;

import java.io.Serializable;

/**
 * 选择联系人数据
 */
public class WaSelectContactData implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Constructor */
	public WaSelectContactData() {

	}

	/** 联系人姓名 */
	private String name;

	/** 联系人电话 */
	private String tel;

	/** 是否选中 */
	private boolean isSelect = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getConNamePinYinStr() {
		return PinYinUtil.getPinYin(name);
	}

	public String getConNamePinYinHeaderStr() {
		return PinYinUtil.getPinYinHeadChar(name);
	}

	@Override
	public boolean equals(Object obj) {
		boolean bool = false;
		// A null or non-contact argument is never equal.
		if (obj instanceof WaSelectContactData) {
			WaSelectContactData data = (WaSelectContactData) obj;
			// hashCode is not overridden, so this usually matches only the same instance.
			if (hashCode() == obj.hashCode()) {
				bool = true;
			} else if (name.equals(data.name) && tel.equals(data.tel)) {
				bool = true;
			}
		}
		return bool;
	}

}
