/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass the incoming intent to
 * WeixinUtils.handleIntent with this activity as the handler, so the SDK can call onReq or onResp.
 * A successful share response reports the share through ShareToWinxinTask. A login authorization
 * carrying the expected state starts BindToWeixinTask with the returned code, and the static
 * listener is told of success or given an error message. The activity finishes after every request
 * and response, so it lasts only for a single callback.
 */
package com.valmelor.xiaobao.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.share.weixin.task.BindToWeixinTask;
import com.norvevik.webapp.share.weixin.task.ShareToWinxinTask;
import com.norvevik.webapp.share.weixin.util.WeixinUtils;
import com.norvevik.webapp.wxapi.WeiXinListener;

/**
 * Describe:(用于接受微信发送的响应的Activity)
 * <p/>
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private Context context;
    static public int wxTypeTag = 1;
    static public int shareTypeTag = 0;
    static public String shareUuid = "";
    /**
     * Static, so the page that starts login can register it through setWeiXinListener before this
     * activity exists. It may be null, and every use checks for that.
     */
    public static WeiXinListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // 如果没回调onResp，八成是这句木有写
        WeixinUtils.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest callback when the existing activity instance is
        // reused.
        setIntent(intent);
        WeixinUtils.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        //微信分享的网页的回调
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // Share cancellations and failures are ignored; only ERR_OK reports the share.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    //成功回调
                    successShareToWinxin();
                    finish();
                    break;
                default:
                    break;
            }
        }

        //第三方登录回调
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The listener is notified later by the bind task, while the finish call below
                    // runs immediately.
                    dologin((SendAuth.Resp) resp, listener);
                    break;
                // Cancel, denial and any other code each give the listener an error message, with
                // an empty message for unknown codes.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (listener != null) {
                        listener.onError("发送取消");
                    }
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    if (listener != null) {
                        listener.onError("发送拒绝");
                    }
                    break;
                default:
                    if (listener != null) {
                        listener.onError("");
                    }
                    break;
            }
        }
        // Runs for every response type, so the activity never waits for the network tasks it has
        // started.
        finish();

    }

    private void successShareToWinxin() {
        // The share type tags and uuid are read from the statics of
        // com.norvevik.webapp.wxapi.WXEntryActivity rather than from this class's fields. All
        // request outcomes are ignored.
        new ShareToWinxinTask("", context, com.norvevik.webapp.wxapi.WXEntryActivity.wxTypeTag, com.norvevik.webapp.wxapi.WXEntryActivity.shareTypeTag, com.norvevik.webapp.wxapi.WXEntryActivity.shareUuid, new BaseTask.HttpRequestListener() {
            @Override
            public void onRequestTimeOut() {
            }

            @Override
            public void onRequestSuccess(JsonPack data) {
            }

            @Override
            public void onRequestFailure(String errMsg) {
            }

            @Override
            public void onNetWorkDisconnect() {
            }
        }).execute();
    }

    private void dologin(SendAuth.Resp authResp, WeiXinListener listener) {
        // A response whose state differs from WeixinUtils.weiXinLoginState is dropped without
        // notifying the listener.
        if (authResp.state.equals(WeixinUtils.weiXinLoginState)) {
            WeiXinLogin(authResp.code, listener);
        }
    }

    private void WeiXinLogin(String code, final WeiXinListener listener) {
        // Timeouts and a lost network both go through onRequestFailure with an empty message, so
        // the listener sees a single error path.
        new BindToWeixinTask("", context, code, new BaseTask.HttpRequestListener() {
            @Override
            public void onRequestTimeOut() {
                onRequestFailure("");
            }

            @Override
            public void onRequestSuccess(JsonPack data) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onRequestFailure(String errMsg) {
                if (listener != null) {
                    listener.onError(errMsg);
                }
            }

            @Override
            public void onNetWorkDisconnect() {
                onRequestFailure("");
            }
        }).execute();
    }

    public static void setWeiXinListener(WeiXinListener weiXinListener) {
        listener = weiXinListener;
    }
}
