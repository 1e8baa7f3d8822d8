/*
 * Reads the push app id, key and secret from app metadata once, trimmed, when the class loads;
 * checkPushAppId reports whether the id is non-empty.
 */
package com.norvevik.webapp.push.util;

import com.norvevik.webapp.util.AppSetUtil;
import com.norvevik.webapp.util.CheckUtil;

public class PushUtil {

    public static final String PUSH_APP_ID = AppSetUtil.getMetaData("PUSH_APPID").trim(); //初始化的ID

    public static final String PUSH_APP_KEY = AppSetUtil.getMetaData("PUSH_APPKEY").trim();
    public static final String PUSH_APP_SECRET = AppSetUtil.getMetaData("PUSH_APPSECRET").trim();

    public static boolean checkPushAppId() {//判断 PUSH_APPID 是否为空
        return !CheckUtil.isEmpty(PUSH_APP_ID);
    }
}
