package com.valmelor.xiaobao.dto;

/**
 * isTelCanCall is false until set, which means "cannot call" by default.
 */
public class RestTelInfo {
	//分支
	public String branch;
	//电话前缀
	public String cityPrefix;
	//电话
	public String tel;
	//是否可拨打
	public boolean isTelCanCall;
}
