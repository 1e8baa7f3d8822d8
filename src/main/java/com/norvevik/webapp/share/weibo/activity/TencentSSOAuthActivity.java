/*
 * Shows the Tencent Weibo authorization page in a WebView and watches its navigations for the
 * redirect URL supplied by the static currentWeiboUtil. When the redirect arrives, its code query
 * parameter is passed to BindToTencentWeiboTask. Success, failure, refusal, back and a closed
 * window all end in finish(), which builds the outcome message and notifies the result observers.
 * isLogin is read at creation and picks between the bind and login wording; isSuccessful is set
 * only by the task's success callback.
 */
package com.norvevik.webapp.share.weibo.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.app.activity.BaseActivity;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.share.weibo.dto.AuthUrls;
import com.norvevik.webapp.share.weibo.task.BindToTencentWeiboTask;
import com.norvevik.webapp.share.weibo.util.WeiboUtil;
import com.norvevik.webapp.util.CommonObservable;
import com.norvevik.webapp.util.CommonObserver;
import com.norvevik.webapp.util.DialogUtil;
import com.norvevik.webapp.util.NetWorkUtil;

/**
 * <li>腾讯微博授权绑定</li> <li>微博登录</li>
 * Loads the Tencent authorization page, takes the code from the redirect and binds it through
 * BindToTencentWeiboTask.
 */
public class TencentSSOAuthActivity extends BaseActivity {
	/**
	 * Must be set before this activity starts; if it is null the activity shows a toast and
	 * finishes at once.
	 */
	public static WeiboUtil currentWeiboUtil;
	/**
	 * Prefix that identifies the redirect; it is set from getAuthUrls in onCreate, before the page
	 * loads.
	 */
	private String redirectUrl;
	public boolean isLogin;
	private boolean isSuccessful = false;
	/**
	 * Cleared on back so finish() shows no result toast; observers are still notified.
	 */
	private boolean needHint = true;
	private ProgressBar progressBar;
	private WebView mWebView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && currentWeiboUtil != null) {
			// Read once here, so the wording in finish follows the login state at creation even if
			// that state changes meanwhile.
			isLogin = BaseSessionManager.getInstance().isUserLogin(context);
			boolean isNetAvailable = NetWorkUtil.isNetWorkAvailable(getApplicationContext());
			// This is only a warning: the page is still loaded, and a failure then shows up
			// through onReceivedError.
			if (!isNetAvailable) {
				DialogUtil.showToastShort(context, "网络异常");
			}
			try {
				// Any exception here, including one from a null AuthUrls, closes the screen, and
				// finish then reports a failure.
				AuthUrls urls = currentWeiboUtil.getAuthUrls();
				redirectUrl = urls.redirectUrl;
				initComponent(urls.authWebUrl);
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		} else {
			DialogUtil.showToastShort(context, "没有所需的数据！");
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// onKeyDown also clears this flag, so the close is silent whichever path delivers the back
		// key.
		needHint = false;
		finish();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initComponent(String authWebUrl) {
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
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				DialogUtil.showAlert(context, "载入时发生错误:" + errorCode + "\n" + description, null);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The redirect carries the authorization code; it is bound instead of loaded.
				if (url.startsWith(redirectUrl)) {
					// Matching is by prefix, so the redirect is caught with any query string after
					// it; for example, redirectUrl + "?code=abc" passes "abc".
					excuteBindTask(Uri.parse(url).getQueryParameter("code"));
					return true;// 返回true，表示该链接不会被打开
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
				// A page that closes its own window ends the flow as a failure unless the bind has
				// already succeeded.
				finish();
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
				// The bar is hidden at 100 as well as in onPageFinished, whichever callback comes
				// first.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		mWebView.loadUrl(authWebUrl);
	}

	/**
	 * A redirect without a code means the user refused; the screen closes as a failure.
	 */
	private void excuteBindTask(String code) {
		if (code == null || code.length() == 0) {
			finish();
			return;
		}
		// Every listener callback ends in finish. Timeout and disconnect go through
		// onRequestFailure, and only onRequestSuccess sets isSuccessful first, so only that path
		// is reported as a success.
		BindToTencentWeiboTask task = new BindToTencentWeiboTask("正在登录，请稍候...", context, code, new BaseTask.HttpRequestListener() {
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

	/**
	 * Every close reports the outcome: a toast such as "微博绑定成功" (a logged-in user binds, a
	 * logged-out one logs in), and WeiboAuthResultObserver gets isSuccessful.
	 */
	@Override
	public void finish() {
		// The message is built after super.finish(). For example, isLogin true and isSuccessful
		// false give 微博绑定失败, while isLogin false and isSuccessful true give 微博登录成功.
		super.finish();
		String msg = "微博";
		if (isLogin) {
			msg += "绑定";
		} else {
			msg += "登录";
		}
		if (isSuccessful) {
			msg += "成功";
		} else {
			msg += "失败";
		}
		if (needHint) {
			DialogUtil.showToastShort(this, msg);
		}
		CommonObservable.getInstance().notifyObservers(CommonObserver.WeiboAuthResultObserver.class, isSuccessful);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning super keeps the default back handling, which still leads to onBackPressed.
			needHint = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
		// mWebView is null when initComponent never ran.
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.destroy();
		}
	}
}
