/*
 * Holds a result code and a message, readable only through getters.
 */
package com.norvevik.webapp.dto;

/**
 * 简单的返回结果：错误码与提示信息
 */
public class SimpleData {

	/** 错误码，0 为成功 */
	int errorCode;

	/** 提示信息 */
	String msg;

	public int getErrorCode() {
		return errorCode;
	}

	public String getMsg() {
		return msg;
	}
}
