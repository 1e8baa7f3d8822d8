/*
 * Two integer counts with getters and setters, both zero until set; MainPageOtherInfoPackDTO
 * carries one instance.
 */
package com.valmelor.xiaobao.dto;

public class BubbleHintData {
	int orderNum;
	int userCenterNum;
	
	public int getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	public int getUserCenterNum() {
		return userCenterNum;
	}
	public void setUserCenterNum(int userCenterNum) {
		this.userCenterNum = userCenterNum;
	}
}
