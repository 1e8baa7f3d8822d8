package com.valmelor.xiaobao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.valmelor.xiaobao.app.MyAppCommon;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.dto.FromWebOrderInfo;
import com.valmelor.xiaobao.dto.TimerInfoDto;
import com.valmelor.xiaobao.util.PhoneUtil;
import com.valmelor.xiaobao.wxapi.WXEntryActivity;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.app.activity.WebviewActivity;
import com.norvevik.webapp.dto.WaAppParamsData;
import com.norvevik.webapp.dto.WaJsonResultPack;
import com.norvevik.webapp.login.util.LoginUtil;
import com.norvevik.webapp.util.AppSetUtil;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.WebViewUtil;
import com.norvevik.webapp.view.BaseWebView;
import com.norvevik.webapp.view.BaseWebViewClient;
import com.norvevik.webapp.wxapi.WeiXinListener;

import java.util.List;

public class CustomerWebViewActivity extends WebviewActivity {

    private final String WA_BINDTOWEIXIN = "wa://bindToWeixin";
    private final String WA_SAVE_TIMER_INFO = "wa://saveTimerInfo";
    private final String WA_ORDER_INFO = "wa://toOrderInfo";
    private final String WA_PHONES = "wa://phones";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView.setWebViewClient(new CustomerWebViewClient(mWebView, mWebView.context, mWebView.activity, mWebView.handler));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the floating timer while a timing page is in front; finish turns it back on when
        // the timing page is left.
        if (WebViewUtil.currWebAppName.equals("timing") || WebViewUtil.currWebAppName.equals("timerEnd")) {
            MyAppCommon.isShowTimer = false;
        }
    }

    class CustomerWebViewClient extends BaseWebViewClient {

        public CustomerWebViewClient(BaseWebView mWebView, Context context, Activity activity, Handler handler) {
            super(mWebView, context, activity, handler);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            boolean handled = true;
            if (WA_BINDTOWEIXIN.equals(url)) {
                dealBindToWeiXin();
            } else if (url.startsWith(WA_SAVE_TIMER_INFO)) {
                String[] s = url.split("/");
                TimerInfoDto timerInfoDto = JsonUtils.fromJson(s[s.length - 1], TimerInfoDto.class);
                MyAppCommon.duringTimerInfoDto = timerInfoDto;
                // Kept both in the shared static field and in the session store, the latter as the
                // raw JSON text.
                MySession.getInstance_2().saveDuringTimerInfoDto(CustomerWebViewActivity.this.context, s[s.length - 1]);
                // A currTime of zero or less leaves the running timer value as it was.
                if (timerInfoDto.currTime > 0) {
                    MyAppCommon.currTimerTime = timerInfoDto.currTime;
                }
            } else if (url.startsWith(WA_ORDER_INFO)) {
                String[] s = url.split("/");
                FromWebOrderInfo fromWebOrderInfo = JsonUtils.fromJson(s[s.length - 1], FromWebOrderInfo.class);
                Intent intent = new Intent(CustomerWebViewActivity.this.context, OrderDetailActivity.class);
                intent.putExtra("fromWebOrderInfo", fromWebOrderInfo);
                // The request code records whether this is a first booking, and onActivityResult
                // reacts to it differently.
                if (fromWebOrderInfo.isFirstBook) {
                    startActivityForResult(intent, 1101);
                } else {
                    startActivityForResult(intent, 1102);
                }
            } else if (url.startsWith(WA_PHONES)) {
                String[] s = url.split("/");
                List<String> listPhones = JsonUtils.fromJson(s[s.length - 1], List.class);
                PhoneUtil.showPhoneDailog(CustomerWebViewActivity.this.context, listPhones);
            } else {
                handled = super.shouldOverrideUrlLoading(view, url);
            }

            return handled;
        }
    }

    /**
     * Holds a value handed back by a child page; the empty string means nothing is waiting to be
     * passed to the caller.
     */
    private String param = "";

    @Override
    public void finish() {
        if (WebViewUtil.currWebAppName.equals("timing")) {
            MyAppCommon.isShowTimer = true;

        }
        // The result is set before super.finish so it reaches the caller, and param is reset so
        // the same value is not sent twice.
        if (!"".equals(param)) {
            Intent intents = new Intent(context, OrderDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("param", param);
            intents.putExtras(bundle);
            activity.setResult(ACTIVITY_RESULT_CODE, intents);
            param = "";
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The web app name checks come first, so startTimer and timing pages close on any
        // returning result, whatever its codes.
        if (WebViewUtil.currWebAppName.equals("startTimer")) {
            finish();
        } else if (WebViewUtil.currWebAppName.equals("timing")) {
            finish();
        } else if (requestCode == 10009) {
            WaJsonResultPack resultPack = new WaJsonResultPack();
            resultPack.code = 200;
            resultPack.obj = BaseSessionManager.getInstance().getUserInfo(context);
            mWebView.finishLogin(resultPack);
        } else if (requestCode == 1101 && resultCode == ACTIVITY_RESULT_CODE) {
            if (WebViewUtil.currWebAppName.equals("item")) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                activity.setResult(233, intent);
                finish();
            }
        } else if (resultCode == 233) {
            finish();
        } else if (requestCode == 1102 && resultCode == ACTIVITY_RESULT_CODE) {
            WaJsonResultPack resultPack = new WaJsonResultPack();
            resultPack.code = 200;
            // msg carries the number of open web app names as text.
            resultPack.msg = WebViewUtil.webAppNameList.size() + "";
            WebViewUtil.currBaseWebView.OtherCommon("wa.finishToOrderInfo", resultPack);
        } else if (requestCode == ACTIVITY_REQUEST_CODE && resultCode == ACTIVITY_RESULT_CODE) {
            // A non-empty param closes this page, and finish passes it on to the caller.
            param = data.getExtras().getString("param");
            if (!"".equals(param)) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 绑定微信
    public void dealBindToWeiXin() {

        // The listener is registered before login starts so the Weixin callback can report to this
        // page: code 200 with the app parameters on success, or 500 with the message on error.
        WXEntryActivity.setWeiXinListener(new WeiXinListener() {

            @Override
            public void onSuccess() {
                WaAppParamsData appParamsData = AppSetUtil.getappParamsData(context);
                WaJsonResultPack resultPack = new WaJsonResultPack();
                resultPack.code = 200;
                resultPack.obj = appParamsData;
                mWebView.finishBindToWeixin(resultPack);
            }

            @Override
            public void onError(String msg) {
                WaJsonResultPack resultPack = new WaJsonResultPack();
                resultPack.code = 500;
                resultPack.msg = msg;
                mWebView.finishBindToWeixin(resultPack);
            }
        });

        LoginUtil.loginByWeiXin(activity);
    }

}
