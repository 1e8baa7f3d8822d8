/*
 * A lazily created single instance that builds request URLs. fullUrl joins the API base URL with a
 * path and fills numbered placeholders. getBaseParamsString encodes the client's base parameters
 * as a UTF-8 query string. The base URL and client are read once, when the instance is made.
 */
package com.norvevik.webapp.service.http;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class BaseHttpApiV3 {

    private static final String TAG = BaseHttpApiV3.class.getName();
    private static boolean DEBUG = AppCommon.DEBUG;

    public String mApiBaseUrl = AppCommon.getApiBaseUrl();

    public HttpApi mHttpApi = new HttpApiWithOAuth(BaseApplication.mHttpClient);

    public static BaseHttpApiV3 instance;

    private BaseHttpApiV3() {
    }

    public static BaseHttpApiV3 getInstance() {
        if (instance == null)
            instance = new BaseHttpApiV3();

        return instance;
    }

    /**
     * 获取到 BaseParams 在 UrlText 上的拼接字符串
     */
    public String getBaseParamsString() {
        String baseParamsString = "";
        // Any other client type adds no base parameters, so the result stays an empty string.
        if (mHttpApi != null && mHttpApi instanceof HttpApiWithOAuth) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpApiWithOAuth.addBaseParams(params);
            baseParamsString = URLEncodedUtils.format(params, "UTF-8");
        }
        return baseParamsString;
    }

    /**
     * @param replaceHolders 依次替换 uri 中 {0} {1} {2} 相应的占位符
     */
    public String fullUrl(String uri, String... replaceHolders) {

        String result = mApiBaseUrl + uri;
        // Each {i} is replaced everywhere, in argument order. For example, "/u/{0}/i/{1}" with
        // ("7","9") gives base + "/u/7/i/9". Placeholders without a matching argument stay as
        // written.
        for (int i = 0; i < replaceHolders.length; i++) {
            String target = "{" + i + "}";
            String replacement = replaceHolders[i];

            result = result.replace(target, replacement);
        }

        return result;
    }

}
