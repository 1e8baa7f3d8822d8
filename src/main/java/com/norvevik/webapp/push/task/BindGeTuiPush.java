package com.norvevik.webapp.push.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

/**
 * 绑定消息推送任务
 */
public class BindGeTuiPush extends BaseTask {

    private String appId;
    private String userId;
    private String channelId;

    public final static String URL_API_BIND_GETUI_PUSH = "/bindBaiduPush";

    /**
     * Stores the three ids that getData sends as query parameters.
     */
    public BindGeTuiPush(String preDialogMessage, Context context,
                            String appId, String userId, String channelId,
                            HttpRequestListener httpListener) {
        super("", context, httpListener);
        this.appId = appId;
        this.userId = userId;
        this.channelId = channelId;
    }

    @Override
    public void onPreStart() {
    }

    @Override
    public void onStateFinish(JsonPack pack) {

    }

    @Override
    public void onStateError(JsonPack pack) {

    }

    @Override
    public JsonPack getData() throws Exception {
        // The path has no {n} placeholders, so fullUrl only prefixes the API base URL.
        // Query names are sent exactly as written: "appid" in lower case, "userId" and "channelId"
        // in camel case.
        HttpGet get = mHttpApi.createHttpGet(fullUrl(URL_API_BIND_GETUI_PUSH),
                new BasicNameValuePair("appid", appId),
                new BasicNameValuePair("userId", userId),
                new BasicNameValuePair("channelId", channelId));
        JsonPack jsonPack = mHttpApi.doHttpRequest(get);
        return jsonPack;
    }
}
