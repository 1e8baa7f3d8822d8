/*
 * Wraps a list of PageStatsData page records, starting empty, so a whole batch serializes as one
 * JSON object via toString.
 */
package com.norvevik.webapp.analytics.dto;

import com.norvevik.webapp.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * js页面调用数据保存类
 */
public class PageStatsPackData {

    /**
     * 页列表
     */
    public List<PageStatsData> list = new ArrayList<PageStatsData>();

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }
}
