/*
 * Application entry point that, on process start, initialises Fresco, fills in the shared
 * AppCommon settings, sets up the web-app library and Tencent Weibo callbacks, then reads the
 * sales channel id from the manifest meta-data.
 */
package com.valmelor.xiaobao.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.activity.CustomerWebViewActivity;
import com.valmelor.xiaobao.activity.LoginActivity;
import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.Webappmgr;
import com.norvevik.webapp.app.BaseApplication;
import com.norvevik.webapp.share.weibo.util.TencentWeiboUtil;

public class MyAppliacation extends BaseApplication {

	final String talkingdKey = "YOUR_TALKINGDATA_APP_KEY";
	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(context);
		
		// webapp需要以下初始化
		AppCommon.appName = "kgll";
		AppCommon.loginType = 0;
		AppCommon.loginActivity = LoginActivity.class;
		AppCommon.customerWebView = CustomerWebViewActivity.class;
		// The AppCommon fields above are assigned before Webappmgr.init and TencentWeiboUtil.init
		// run, and the Weibo callback URLs are built from AppCommon.getWapBaseUrl().
		Webappmgr.init(null);
		TencentWeiboUtil.init(AppCommon.getWapBaseUrl() + "/tencentWeiboAuth", AppCommon.getWapBaseUrl() + "/tencentWeiboAuthBack");
		
		AppCommon.pushIconId = R.drawable.app_icon;             //消息推送图标
		AppCommon.applyFont = true;
		AppCommon.DEBUG = false;
		
		// 渠道号
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data, and an unknown package
			// throws NameNotFoundException; both are caught, which leaves SELL_CHANNEL_NUM
			// unchanged.
			AppCommon.SELL_CHANNEL_NUM = appInfo.metaData.getString("CHANNEL_ID");
		} catch (Exception e) {
			e.printStackTrace();			
		}
	}
}
