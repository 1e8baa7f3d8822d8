/*
 * Base for the app's screens. Each onCreate records itself as the current activity, refreshes the
 * shared context, sets the current page name and registers with ActivityUtil, and onDestroy
 * unregisters it. A static isAppActive flag tracks foreground state for the whole app: onStop
 * clears it when the app leaves the foreground and onResume sets it again, and both transitions
 * call refreshWebPage to inform the current web view. Back handling on the main web app, or on the
 * login web app when it may exit, needs two presses within about two seconds to quit.
 */
package com.norvevik.webapp.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.Webappmgr;
import com.norvevik.webapp.dto.WaCfgData;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.ContextUtil;
import com.norvevik.webapp.util.DialogUtil;
import com.norvevik.webapp.util.DownloadAsyncTask;
import com.norvevik.webapp.util.InputMethodUtils;
import com.norvevik.webapp.util.LayoutInflaterUtil;
import com.norvevik.webapp.util.MyFunctionPanelUtil;
import com.norvevik.webapp.util.WebViewUtil;
import com.norvevik.webapp.view.BaseWebView;

/**
 * 基础Activity
 */
public class BaseActivity extends FragmentActivity {

	public static boolean isAppActive = true;//APP是否在前台
	protected boolean isWebViewActivity = false;//是否是WebviewActivity
	/**
	 * Counts back presses for the double-press exit; a timer thread resets it to zero two seconds
	 * after the first press.
	 */
	private int backPressedCount = 0;//后退事件次数统计
	protected Context context;

	/**
	 * Static and set in every onCreate, so it points at the most recently created activity, not
	 * necessarily the visible one.
	 */
	private static Activity currentActivity = null;//当前Activity

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		context = this;
		/**初始化上下文*/
		ContextUtil.init(context);
		/**当前Activity名称*/
		AppCommon.CURRENT_PAGE = getClass().getSimpleName();
		/**保存Activity，统一管理*/
		ActivityUtil.addActivity((Activity) context);
	}

	/**
	 * 重写规范化布局启动
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Layouts are inflated through LayoutInflaterUtil, and the root view is passed to the View
		// overload of setContentView.
		View rootView = LayoutInflaterUtil.inflate(context, layoutResID);
		super.setContentView(rootView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**隐藏键盘*/
		InputMethodUtils.hide(context);
		/**检查APP是否是从后台切换到前台，是则刷新web页面*/
		if(!BaseActivity.isAppActive){
			BaseActivity.isAppActive=true;
			refreshWebPage(false);
		}
		/**统计启动界面*/
		if(AppCommon.useTalkingData){
			TCAgent.onResume(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs on every stop but acts only when ActivityUtil reports the app is no longer in the
		// foreground.
		if(!ActivityUtil.isOnForeground()){
			/**APP是否在前台*/
			isAppActive = false;
			refreshWebPage(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(AppCommon.useTalkingData){
			TCAgent.onPause(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Hides the bottom panel and removes this activity from ActivityUtil.mList, undoing the
		// addActivity done in onCreate.
		super.onDestroy();
		/**关闭底部menu*/
		MyFunctionPanelUtil.hideBottomFunctionPanel(currentActivity);
		/**删除此Activity*/
		ActivityUtil.mList.remove(context);
	}

	/**
	 * 刷新Webview页面,通知刷新webapp内容
	 * @param state APP前后台状态：false为前台，true为后台
	 */
	public void refreshWebPage(boolean state){
		boolean newVersionTag = false;//是否需要刷新
		// Acts only when the current activity is a WebviewActivity; the web view, app name and
		// loaded version come from WebViewUtil's static state.
		if(BaseActivity.currentActivity instanceof WebviewActivity){
			BaseWebView webView = WebViewUtil.currBaseWebView;
			WaCfgData cfgData = Webappmgr.getWaCfgData(context, WebViewUtil.currWebAppName);
			// A new version means the stored config version differs from the loaded one; e.g.
			// loaded 1.0 with config 1.1 sets newVersionTag and reloads unless DownloadAsyncTask
			// is running.
			if(cfgData!=null && !WebViewUtil.currWebAppVersion.equals(cfgData.getVersion())){
				newVersionTag=true;
				if(!DownloadAsyncTask.isRunning){
					webView.reload();
				}
			}
			// true reports the move to background and false the move to foreground, each passing
			// whether a new version was found.
			if (state) {
				webView.finishAppEnterBackground(newVersionTag,true);
			}else {
				webView.finishAppEnterForeground(newVersionTag,true);
			}
		}
	}

	/**
	 * 获取当前值栈顶的Activity
	 */
	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * 创建BaseActivity封装菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Shows the request log dialog only on test devices; returning false keeps the options
		// menu from being displayed.
		if(ActivityUtil.isTestDev(this)){
			DialogUtil.showDialog(BaseActivity.this, R.layout.dialog_request_log, new DialogUtil.DialogEventListener() {

				@Override
				public void onInit(View dialogLayout, final PopupWindow dialog) {
					TextView text = (TextView) dialogLayout.findViewById(R.id.log);
					text.setText(AppCommon.REQUEST_LOG.toString());
				}				
			});
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		/**判断当前页面是否是首页和最后一个界面，是则退出APP*/
		if((WebViewUtil.currWebAppName.equals(AppCommon.webappMainName) && this.isWebViewActivity) || 
				(WebViewUtil.currWebAppName.equals(AppCommon.loginWebAppName) && AppCommon.loginIsCanExit)){
			// Exits only from the main web app inside a web view activity, or from the login web
			// app when AppCommon.loginIsCanExit allows it; every other case just finishes this
			// activity.
			this.exitApp();
		}else{
			/**否则关闭当前Activity*/
			this.finish();
		}
	}

	/**
	 * 关闭APP主函数
	 */
	protected void exitApp(){
		backPressedCount++;//用于2次连续按两次会退关闭app
		// The first press shows a toast and starts a thread that clears the count after 2000 ms; a
		// second press inside that window finishes and exits. Example: presses at 0 ms and 1500 ms
		// exit, while presses at 0 ms and 2500 ms only show the toast twice.
		if(backPressedCount==1) {
			/**第一次点击回退键*/
			DialogUtil.showToastShort(BaseActivity.this, "再按一次退出");
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
						backPressedCount = 0;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			});
			thread.start();
		}else if(backPressedCount>1) {
			/**第二次点击回退键*/
			//关闭app
			this.finish();
			ActivityUtil.exit();
		}
	}
}
