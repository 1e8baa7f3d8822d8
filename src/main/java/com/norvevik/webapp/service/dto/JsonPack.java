/*
 * Carries one request's result; code starts at 200, message empty, currTime zero and value null.
 */
package com.norvevik.webapp.service.dto;

import com.norvevik.webapp.dto.UserInfoDTO;

/**
 * 请求的结果数据
 */
public class JsonPack {
    public int code = 200;
    public String message = "";
    public double currTime = 0;
    public Object value = null;
    public UserInfoDTO userInfo;
    public boolean needUpdateUserInfoTag;
}
