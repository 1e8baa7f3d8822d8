/*
 * Runs the Sina Weibo SSO authorization and then sends the obtained uid, token and expiry to the
 * server with BindToSinaWeiboTask. It only proceeds when the launching intent has extras and the
 * static currentWeiboUtil has been set beforehand; otherwise it finishes at once. The SDK's
 * SsoHandler drives authorization, with onActivityResult forwarding its result to
 * AuthDialogListener, while a WebView shows progress and refuses to navigate to the redirect URL.
 * Every exit goes through the overridden finish, which toasts the outcome unless the back key
 * cleared needHint and posts isSuccessful to CommonObservable for WeiboAuthResultObserver
 * listeners.
 */
package com.norvevik.webapp.share.weibo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.app.activity.BaseActivity;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.share.weibo.task.BindToSinaWeiboTask;
import com.norvevik.webapp.share.weibo.util.SinaWeiboUtil;
import com.norvevik.webapp.share.weibo.util.WeiboUtil;
import com.norvevik.webapp.util.CommonObservable;
import com.norvevik.webapp.util.CommonObserver;
import com.norvevik.webapp.util.DialogUtil;
import com.norvevik.webapp.util.NetWorkUtil;

/**
 * <li>设备微博绑定</li> <li>微博登录</li>
 */
public class SinaSSOAuthActivity extends BaseActivity {
    private static final boolean DEBUG = AppCommon.DEBUG;
    private static final String TAG = "SinaSSOAuthActivity";
    /**
     * Static and public so the launcher can set it before starting this screen; here it is only
     * checked for null.
     */
    public static WeiboUtil currentWeiboUtil;
    private String appKey;
    private String redirectUrl;
    /**
     * Comma-separated permissions handed to WeiboAuth with the app key and redirect URL.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    private AuthDialogListener authListener = new AuthDialogListener();
    private WeiboAuth mWeiboAuth;
    private SsoHandler mSsoHandler;
    /**
     * Read from the session in onCreate; it picks the login or bind path in AuthDialogListener and
     * the wording of the result toast.
     */
    public boolean isLogin;
    /**
     * Starts false, so any finish before a task reports success, including cancel, back or missing
     * data, posts a failure.
     */
    private boolean isSuccessful = false;
    /**
     * Cleared by the back key so leaving that way shows no toast; the result is still posted.
     */
    private boolean needHint = true;
    private ProgressBar progressBar;
    private WebView mWebView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Both the intent extras and the static util must be present; otherwise finish still runs
        // and posts a failed result to observers.
        if (bundle != null && currentWeiboUtil != null) {
            // context is not declared here, so it is inherited from BaseActivity.
            isLogin = BaseSessionManager.getInstance().isUserLogin(context);
            appKey = SinaWeiboUtil.SINA_APP_KEY;
            redirectUrl = SinaWeiboUtil.sinaWeiboInterceptSUrl;
            boolean isNetAvailable = NetWorkUtil.isNetWorkAvailable(getApplicationContext());
            if (!isNetAvailable) {
                DialogUtil.showToastShort(context, "网络异常");
            }
            initComponent();
        } else {
            DialogUtil.showToastShort(context, "没有所需的数据！");
            finish();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        needHint = false;
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initComponent() {
        setContentView(R.layout.share_to_weibo_login_layout);
        progressBar = (ProgressBar) this.findViewById(R.id.weibo_login_progress_bar);
        mWebView = (WebView) this.findViewById(R.id.weibo_login_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Pages at the redirect URL skip the default handling and only nudge the progress
                // bar to 1.
                if (!url.startsWith(redirectUrl)) {
                    super.onPageStarted(view, url, favicon);
                } else {
                    progressBar.setProgress(1);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                DialogUtil.showAlert(context, "载入时发生错误:" + errorCode + "\n" + description, null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the redirect URL, so it never
                // shows the callback page.
                if (url.startsWith(redirectUrl)) {
                    return true;// 返回true，表示该链接不会被打开
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                finish();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // At 100 the bar is hidden, as it also is in onPageFinished, whichever fires
                // first.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // A blank page is loaded so the WebView holds a page before SsoHandler starts
        // authorization.
        mWebView.loadUrl("about:blank");
        startAuth();
    }

    class AuthDialogListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // The SDK delivers token, expiry and uid as strings in the Bundle.
            String access_token = values.getString("access_token");
            String expires_in = values.getString("expires_in");
            String uid = values.getString("uid");

            Long expiresIn = 0L;
            // A missing expiry becomes 0; a present one is parsed, e.g. "3600" gives 3600, and a
            // non-numeric value makes Long.valueOf throw NumberFormatException.
            if (expires_in != null) {
                expiresIn = Long.valueOf(expires_in);
            }
            // Both branches run BindToSinaWeiboTask with the same arguments; isLogin changes only
            // the toast wording in finish.
            if (isLogin) {
                excuteWeiboLoginTask(uid, access_token, expiresIn);
            } else {
                excuteWeiboBindTask(uid, access_token, expiresIn);
            }
        }

        @Override
        public void onCancel() {
            // Cancelling finishes with isSuccessful still false, so observers receive a failure.
            DialogUtil.showToastShort(SinaSSOAuthActivity.this.context, "授权已取消");
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }

    private void startAuth() {
        mWeiboAuth = new WeiboAuth(this, appKey, redirectUrl, SCOPE);
        mSsoHandler = new SsoHandler(this, mWeiboAuth);
        // authorize hands the outcome to authListener, either directly or through onActivityResult
        // when another activity handles sign-in.
        mSsoHandler.authorize(authListener);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            // Null until startAuth runs, so a result arriving before then is dropped.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void excuteWeiboBindTask(String uid, String access_token, Long expires_in) {
        BindToSinaWeiboTask task = new BindToSinaWeiboTask("正在登录，请稍候...", context, uid, access_token, expires_in, new BaseTask.HttpRequestListener() {
            @Override
            public void onRequestTimeOut() {
                // Timeouts and disconnects share the failure path, so each ends by finishing with
                // isSuccessful false.
                onRequestFailure("");
            }

            @Override
            public void onRequestSuccess(JsonPack jsonPack) {
                // The flag must be set before finish, since finish reads it for the toast and the
                // posted result.
                isSuccessful = true;
                finish();
            }

            @Override
            public void onRequestFailure(String msg) {
                finish();
            }

            @Override
            public void onNetWorkDisconnect() {
                onRequestFailure("");
            }
        });
        task.execute();
    }

    private void excuteWeiboLoginTask(String uid, String access_token, Long expires_in) {
        BindToSinaWeiboTask task = new BindToSinaWeiboTask("正在登录，请稍候...", context, uid, access_token, expires_in, new BaseTask.HttpRequestListener() {
            @Override
            public void onRequestTimeOut() {
                onRequestFailure("");
            }

            @Override
            public void onRequestSuccess(JsonPack jsonPack) {
                isSuccessful = true;
                finish();
            }

            @Override
            public void onRequestFailure(String msg) {
                finish();
            }

            @Override
            public void onNetWorkDisconnect() {
                onRequestFailure("");
            }
        });
        task.execute();
    }

    @Override
    public void finish() {
        // The screen is finished first and the message and notification follow, e.g. isLogin false
        // and isSuccessful true yields "微博绑定成功".
        super.finish();
        String msg = "微博";
        if (isLogin) {
            msg += "登录";
        } else {
            msg += "绑定";
        }
        if (isSuccessful) {
            msg += "成功";
        } else {
            msg += "失败";
        }
        if (needHint) {
            DialogUtil.showToastShort(this, msg);
        }
        // Observers registered for WeiboAuthResultObserver, such as the toggle listeners in
        // ShareToWeiBoActivity, receive isSuccessful here on every finish.
        CommonObservable.getInstance().notifyObservers(CommonObserver.WeiboAuthResultObserver.class,isSuccessful);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This runs on key down, before the back press completes and calls finish, so the flag is
        // already cleared when finish builds the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            needHint = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onDestroy() {
        super.onDestroy();
        // mWebView stays null when onCreate finished early without building the layout.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearFocus();
            mWebView.clearView();
            // The WebView is stopped and cleared before destroy releases it; it must not be used
            // after this.
            mWebView.destroy();
        }
    }
}
