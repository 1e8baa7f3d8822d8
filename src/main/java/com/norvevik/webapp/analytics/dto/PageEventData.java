/*
 * Holds one page change event (area name, start and end time strings, method name) and renders
 * itself as JSON through toString.
 */
package com.norvevik.webapp.analytics.dto;

import com.norvevik.webapp.util.JsonUtils;

/**
 * js页面调用表格变化事件数据保存类
 */
public class PageEventData {

    /**
     * 变化区域名称
     */
    public String n="";

    /**
     * 开始时间
     */
    public String st="";

    /**
     * 结束时间
     */
    public String et="";

    /**
     * 变化方法名称
     */
    public String me;

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }
}
