/*
 * Hosts a BaseWebView that loads either a web app name or a plain URL taken from the intent
 * extras. It relays the results of native screens back to the page through the web view's finish*
 * callbacks, wrapped in a WaJsonResultPack whose code is 200 for success, 201 for none, or 500 for
 * failure. Those screens are page return, image pick and upload, image viewing, city choice and
 * contact choice. Each instance pushes its web view onto WebViewUtil's shared static lists in
 * initComponent, and finish pops it again. The app version check runs once per process, on the
 * first web-app screen.
 */
package com.norvevik.webapp.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.dto.ContactSelectListDto;
import com.norvevik.webapp.dto.WaJsonResultPack;
import com.norvevik.webapp.dto.WaSelectContactData;
import com.norvevik.webapp.dto.WaSelectContactResultListDTO;
import com.norvevik.webapp.dto.WaUploadPicResultListDTO;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.service.task.WaUploadPicTask;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.AppSetUtil;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.PrefUtils;
import com.norvevik.webapp.util.UpdateAppUtil;
import com.norvevik.webapp.util.UploadImageUtil;
import com.norvevik.webapp.util.WebViewUtil;
import com.norvevik.webapp.view.BaseWebView;

import java.util.ArrayList;
import java.util.List;

public class WebviewActivity extends BaseActivity {
    /**
     * log tag
     */
    private final String TAG = WebviewActivity.class.getSimpleName();
    public static final String BUNDLE_KEY_WEB_URL = "BUNDLE_KEY_WEB_URL";
    public static final String BUNDLE_KEY_WEB_APP_NAME = "BUNDLE_KEY_WEB_APP_NAMEL";
    public static final String BUNDLE_KEY_WEB_APP_PARAM = "BUNDLE_KEY_WEB_APP_PARAM";
    /**
     * context and activity both point to this instance and are set in onCreate before
     * initComponent runs.
     */
    public Context context;
    private String pageParam;
    /**
     * These are static, so a value set by one instance carries over to later ones. If an intent
     * has neither key, isWebApp keeps the previous value and webAppName is emptied, so the screen
     * closes.
     */
    private static boolean isWebApp = true;
    /**
     * Public and static; onCreate flips it to false after the first version check.
     */
    public static boolean isFirstWapApp = true;
    private static String webAppName = "";
    public Activity activity;
    /**
     * Replaced wholesale by each picker result and handed to the upload task.
     */
    private ArrayList<String> uploadImagePath = new ArrayList<String>();
    public BaseWebView mWebView;
    public ProgressBar progressBar;
    public TextView tvProgressTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        context = this;
        activity = this;
        ActivityUtil.setWebTranslucentStatusBar(activity);
        initComponent();
        // isWebApp here is the value initComponent has just set from this intent, or the previous
        // instance's value if neither key was present.
        if (isFirstWapApp && isWebApp) {
            isFirstWapApp = false;
            //更新app
            UpdateAppUtil.checkAppVersion(context, AppCommon.versionChkDto);
        }
    }

    /**
     * 初始化控件并获取参数
     */
    public void initComponent() {
        mWebView = (BaseWebView) findViewById(R.id.webview_content);
        // Makes this web view the current one and pushes it onto the shared list that finish pops.
        WebViewUtil.currBaseWebView = mWebView;
        WebViewUtil.baseWebViewList.add(mWebView);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_tip);
        tvProgressTip = (TextView) findViewById(R.id.tv_progress_tip);
        mWebView.setProgressBar(progressBar);
        mWebView.setProgressTip(tvProgressTip);

        Bundle bundle = getIntent().getExtras();
        // A screen opened without extras closes immediately.
        if (bundle == null) {
            this.finish();
        } else {
            // Cleared first so that a value left over from an earlier instance is never loaded.
            webAppName = "";
            if (bundle.containsKey(BUNDLE_KEY_WEB_APP_PARAM)) {
                pageParam = bundle.getString(BUNDLE_KEY_WEB_APP_PARAM);
            }
            if (bundle.containsKey(BUNDLE_KEY_WEB_APP_NAME)) {
                isWebApp = true;
                webAppName = bundle.getString(BUNDLE_KEY_WEB_APP_NAME);
            }
            // The URL key is checked after the app-name key, so when both are present the URL wins
            // and isWebApp ends up false.
            if (bundle.containsKey(BUNDLE_KEY_WEB_URL)) {
                isWebApp = false;
                webAppName = bundle.getString(BUNDLE_KEY_WEB_URL);
            }
            if (CheckUtil.isEmpty(webAppName)) {
                this.finish();
            } else {
                mWebView.setIsWebApp(isWebApp);
                mWebView.setProgressBar(progressBar);
                mWebView.setPageParam(pageParam);
                mWebView.loadUrl(webAppName);
                // Replays the upload result held by this instance to the newly loaded page. The
                // field is null until an upload succeeds.
                if (picResultListDTO != null && picResultListDTO.getList() != null && picResultListDTO.getList().size() > 0) {
                    WaJsonResultPack resultPack = new WaJsonResultPack();
                    resultPack.code = 200;
                    resultPack.obj = picResultListDTO;
                    mWebView.finishUploadPic(resultPack);
                }
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * Set only by the upload success callback. It keeps the last list so initComponent can send it
     * to the page again.
     */
    WaUploadPicResultListDTO picResultListDTO;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The web view is looked up again before any callback is dispatched to it.
        mWebView = (BaseWebView) findViewById(R.id.webview_content);
        //页面返回回调
        if (requestCode == ACTIVITY_REQUEST_CODE && resultCode == ACTIVITY_RESULT_CODE) {
            WaJsonResultPack resultPack = new WaJsonResultPack();
            resultPack.code = 200;
            ResulParam resulParam = new ResulParam();
            resulParam.param = WebViewUtil.navBackParam;
            resultPack.obj = resulParam;
            mWebView.finishAfterPageNavBack(resultPack);
        }
        //图片资源回调监听
        if ((requestCode == UploadImageUtil.REQUEST_CODE_ALBUM_MULTI || requestCode == UploadImageUtil.REQUEST_CODE_ALBUM_SINGLE || requestCode == UploadImageUtil.REQUEST_CODE_CAMERA) && resultCode == RESULT_OK) {
            uploadImagePath.clear();
            uploadImagePath = UploadImageUtil.getSelectedUploadImage(requestCode, resultCode, data, activity, context);
            if (uploadImagePath.size() > 0) {
                // The upload id comes from UploadImageUtil's static state, which is set when the
                // picker was started.
                String uuid = UploadImageUtil.currentPicUuid;
                excuteWaUploadPic(uuid);
            } else {
                WaJsonResultPack resultPack = new WaJsonResultPack();
                // Code 201 tells the page that no image was obtained.
                resultPack.code = 201;
                mWebView.finishUploadPic(resultPack);
            }
        }
        //查看大图结束
        if (requestCode == MyImageGalleryActivity.ACTIVITY_REQUEST_CODE && resultCode == MyImageGalleryActivity.ACTIVITY_RESULT_CODE) {
            mWebView.finishViewPic();
        }
        //城市选择结束
        if (requestCode == SelectCityActivity.ACTIVITY_REQUEST_CODE && resultCode == SelectCityActivity.ACTIVITY_RESULT_CODE && data != null) {
            Bundle bundle = data.getExtras();
            WaJsonResultPack resultPack = new WaJsonResultPack();
            if (bundle != null && bundle.containsKey("selectedCity")) {
                resultPack.code = 200;
                //获取城市数据
                resultPack.obj = AppSetUtil.getappParamsData(context);
            } else {
                resultPack.code = 201;
            }
            mWebView.finishSelectCity(resultPack);
        }

        //联系人选择结束
        if (requestCode == ContactSelectActivity.ACTIVITY_REQUEST_CODE) {
            WaJsonResultPack resultPack = new WaJsonResultPack();
            String contactSelect = PrefUtils.getString(context, "ContactSelect", "");
            if (!CheckUtil.isEmpty(contactSelect)) {
                //获取联系人结果集的数据
                ContactSelectListDto res = JsonUtils.fromJson(contactSelect, ContactSelectListDto.class);
                WaSelectContactResultListDTO resultListDTO = new WaSelectContactResultListDTO();
                List<WaSelectContactData> selectContactDatas = new ArrayList<WaSelectContactData>();
                // The parsed contacts are copied into a new list for the result DTO.
                for (WaSelectContactData contact : res.list) {
                    selectContactDatas.add(contact);
                }
                resultListDTO.setList(selectContactDatas);
                resultPack.obj = resultListDTO;
                resultPack.code = 200;
            } else {
                resultPack.code = 201;
            }
            mWebView.finishSelectContact(resultPack);
        }
    }

    private void excuteWaUploadPic(String uuid) {
        // Timeouts and disconnects both route through onRequestFailure, so the page always gets
        // code 500 with a message.
        WaUploadPicTask task = new WaUploadPicTask("图片上传中，请稍等。。。", context, uuid, uploadImagePath, new BaseTask.HttpRequestListener() {

            @Override
            public void onRequestTimeOut() {
                onRequestFailure("网络请求超时!");
            }

            @Override
            public void onRequestSuccess(JsonPack jsonpack) {
                // The response value is turned back into a string and parsed into the upload
                // result list.
                picResultListDTO = JsonUtils.fromJson(jsonpack.value.toString(), WaUploadPicResultListDTO.class);
                if (picResultListDTO != null && picResultListDTO.getList() != null && picResultListDTO.getList().size() > 0) {
                    WaJsonResultPack resultPack = new WaJsonResultPack();
                    resultPack.code = 200;
                    resultPack.obj = picResultListDTO;
                    mWebView.finishUploadPic(resultPack);
                } else {
                    // A parse failure or an empty list is reported to the page as a failure.
                    onRequestFailure("返回结果为空");
                }

            }

            @Override
            public void onRequestFailure(String msg) {
                WaJsonResultPack resultPack = new WaJsonResultPack();
                resultPack.code = 500;
                resultPack.msg = msg;
                mWebView.finishUploadPic(resultPack);
            }

            @Override
            public void onNetWorkDisconnect() {
                onRequestFailure("网络已断开!");
            }
        });
        task.execute();
    }

    @Override
    public void onBackPressed() {
        // On the main web app, or on the login web app when loginIsCanExit is true, Back exits the
        // app. Anywhere else it walks the web history first and closes the screen only when there
        // is none.
        if (WebViewUtil.currWebAppName.equals(AppCommon.webappMainName)
                || (WebViewUtil.currWebAppName.equals(AppCommon.loginWebAppName) && AppCommon.loginIsCanExit)) {
            //退出应用
            exitApp();
        } else {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Both lists must hold more than one entry. With three each, the last entries are removed
        // and entry 1 becomes current. With one or zero, both lists are emptied.
        if (WebViewUtil.webAppNameList.size() > 1 && WebViewUtil.baseWebViewList.size() > 1) {
            WebViewUtil.webAppNameList.remove(WebViewUtil.webAppNameList.size() - 1);
            WebViewUtil.currWebAppName = WebViewUtil.webAppNameList.get(WebViewUtil.webAppNameList.size() - 1);
            WebViewUtil.baseWebViewList.remove(WebViewUtil.baseWebViewList.size() - 1);
            WebViewUtil.currBaseWebView = WebViewUtil.baseWebViewList.get(WebViewUtil.baseWebViewList.size() - 1);
        } else {
            WebViewUtil.webAppNameList.clear();
            WebViewUtil.baseWebViewList.clear();
        }
    }

    /**
     * Wraps the navigation-back value so the page receives it as the param field of obj.
     */
    class ResulParam {
        String param;
    }

    /**
     * WebviewActivity 内进行下一步指令回调
     */
    public interface webviewCallback {

        void forword(String url);

        void tofinish(int num);

    }

    /**
     * Request and result codes that onActivityResult matches for the return from another web page.
     */
    public static final int ACTIVITY_REQUEST_CODE = 300;
    public static final int ACTIVITY_RESULT_CODE = 301;
}
