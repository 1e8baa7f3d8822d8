/*
 * Collects one page's stats record: identifying strings, a foreground flag that starts true, an
 * up-request flag and an ordered list of PageEventData change events. Every String field starts
 * empty rather than null, and toString serializes the whole record, its events included, through
 * JsonUtils.
 */
package com.norvevik.webapp.analytics.dto;

import com.norvevik.webapp.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * js页面调用保存类
 */
public class PageStatsData {

    /**
     * 页名称
     */
    public String n="";

    /**
     * 父级页ID
     */
    public String ctid="";

    /**
     * 创建时间戳
     */
    public String et="";

    /**
     * 请求ID标识（用于js web页通信）
     */
    public String rid="";

    /**
     * 子webappID
     */
    public String cid="";

    /**
     * 父webappID
     */
    public String oid="";

    /**
     * 页面是否在前台显示
     */
    public boolean inTag = true;

    /**
     * 事件列表
     */
    public List<PageEventData> el = new ArrayList<PageEventData>();

    /**
     * 是否是向上请求
     */
    public boolean upTag;

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }
}
