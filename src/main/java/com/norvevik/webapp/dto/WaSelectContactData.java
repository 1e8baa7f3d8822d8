/*
 * Serializable contact with a name, a phone and a selection flag. Two contacts are equal when
 * their name and phone match, and the selection flag plays no part. The pinyin getters derive full
 * and initial-letter text from the name through PinYinUtil, for example to sort or index a contact
 * list.
 */
package com.norvevik.webapp.dto;

import android.text.TextUtils;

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
		// Null and objects of other types fail instanceof, so they compare unequal.
		if (obj instanceof WaSelectContactData) {
			WaSelectContactData data = (WaSelectContactData) obj;
			// TextUtils.equals treats two null names or two null phones as equal, so two contacts
			// missing both fields match.
			if (this == obj) {
				bool = true;
			} else if (TextUtils.equals(name, data.name) && TextUtils.equals(tel, data.tel)) {
				bool = true;
			}
		}
		return bool;
	}

	@Override
	public int hashCode() {
		// The same name and phone give the same hash, as they make equal contacts.
		return (name + "/" + tel).hashCode();
	}

}
