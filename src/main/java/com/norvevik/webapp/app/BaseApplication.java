/*
 * Application entry point that sets up global services once per process in onCreate. Image loader,
 * context and pinyin helpers are set up first. Optional SDKs follow, each started only when its id
 * or key is non-empty. If the cache directory, web base URL or API base URL is empty, startup is
 * aborted with a RuntimeException after paramAvailable is set false. It also fills AppCommon
 * globals (resource path, device id, version name), builds the shared mHttpClient that onTerminate
 * shuts down, and stores a default city when no city with an id is saved.
 */
package com.norvevik.webapp.app;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;
import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.dto.CityInfo;
import com.norvevik.webapp.location.LocBaidu;
import com.norvevik.webapp.location.util.LocUtil;
import com.norvevik.webapp.push.util.PushUtil;
import com.norvevik.webapp.service.http.AbstractHttpApi;
import com.norvevik.webapp.share.weixin.util.WeixinUtils;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.AppSetUtil;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.ContextUtil;
import com.norvevik.webapp.util.HanziUtil;
import com.norvevik.webapp.util.ImageLoaderUtil;
import com.norvevik.webapp.util.LoggerUtil;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 应用程序初始化类
 */
public class BaseApplication extends Application {

	public static DefaultHttpClient mHttpClient;//http客户端实例
	private static BaseApplication instance = null;
	public static String buglyAppId = "";
	public static String talkingAppId = "";
	public static boolean paramAvailable = true;//APP参数配置是否正确

	protected Context context;

	/**
	 * Returns the object stored by onCreate; a call made before onCreate creates a new
	 * BaseApplication that has no context set.
	 */
	public static BaseApplication getInstance() {
		if (instance == null) {
			instance = new BaseApplication();
		}
		return instance;
	}

	private final String DEFAULT_CITY_ID = "200000";

	private final String DEFAULT_CITY_NAME = "上海";

	private final String DEFAULT_CITY_PHONE_SH = "12345678";

	@Override
	public void onCreate() {
		super.onCreate();
		// instance and context are assigned before any helper runs, so the helpers and callers of
		// getInstance already see this object.
		instance = this;
		context = this;
		/**初始化图形管理工具*/
		ImageLoaderUtil.initImageLoader(context);
		/**初始化上下文*/
		ContextUtil.init(BaseApplication.this);
		/**初始化汉字与拼音转化工具(必须先初始化，防止界面出现短暂汉字)*/
		HanziUtil.init(BaseApplication.this);
		/**检查TD数据分析App ID是否正确*/
		BaseApplication.talkingAppId = AppSetUtil.getMetaData("TD_APP_ID").trim();
		// TCAgent starts only when the trimmed TD_APP_ID metadata is non-empty;
		// AppCommon.useTalkingData then lets BaseActivity call TCAgent on resume and pause.
		if(BaseApplication.checkTalkingDataAppId()){
			AppCommon.useTalkingData = true;
			/**初始化TendCloud*/
			TCAgent.init(BaseApplication.this);
		}	
		/**检查异常日志App ID是否正确*/
		BaseApplication.buglyAppId = AppSetUtil.getMetaData("META_DATA_BUGLY_APP_ID").trim();
		/**检查几个参数是否正确*/
		if(!BaseApplication.checkAppCacheDirectory() || !BaseApplication.checkAppWapBaseUrl() || !BaseApplication.checkAppApiBaseUrl()){
			// The flag is cleared before throwing, so startup stops here and none of the later
			// globals, the HTTP client or the SDKs are set up.
			BaseApplication.paramAvailable=false;
			throw new RuntimeException("APP参数配置不正确");
		}
		/**调试模式下输出配置信息*/
		if(AppCommon.DEBUG){
			LoggerUtil.i("APP_CACHE_DIRECTORY : ", AppCommon.APP_CACHE_DIRECTORY+"\n"+
					"APP_WAP_BASE_URL : "+AppCommon.APP_WAP_BASE_URL_OFFICE+"\n"
					+"APP_API_BASE_URL : "+AppCommon.APP_API_BASE_URL_OFFICE);
		}
		/**初始化资源文件路径*/
		AppCommon.ASS_PATH = this.getPackageResourcePath();
		/**设备ID*/
		AppCommon.DEV_ID = ActivityUtil.getDeviceId(this);
		/**应用版本名称*/
		AppCommon.VERSION_NAME= ActivityUtil.getVersionName(this);
		/**生产全局的http客户端*/
		mHttpClient = AbstractHttpApi.createHttpClient();
		/**检查bugly APP ID是否正确*/
		if(BaseApplication.checkBuglyAppId()){
			// The third argument of initCrashReport follows AppCommon.DEBUG, so the crash
			// library's debug output is on only in debug builds.
			if(AppCommon.DEBUG){
				CrashReport.initCrashReport(context, BaseApplication.buglyAppId, true);
			}else{
				CrashReport.initCrashReport(context, BaseApplication.buglyAppId, false);
			}
		}
		/**个推初始化*/
		if(PushUtil.checkPushAppId()){
			initGetui();
		}			
		/**检查百度地图APP Key是否正确*/
		if(LocUtil.checkBaiduAppKey()){
			/**百度地图SDK初始化*/
			initBaidu();
			/**检查百度定位是否可用*/
			if(LocBaidu.isBaiduAvailable){
				/**开始定位*/
				try{
					// LocBaidu.init is tried twice; if both attempts throw, isBaiduAvailable is
					// set false and location stays off.
					LocBaidu.init(BaseApplication.this);
				}catch(Exception e){
					try{
						LocBaidu.init(BaseApplication.this);
					}catch(Exception e1){
						LocBaidu.isBaiduAvailable = false;
					}
				}
			}
		}else{
			// Without a valid map key the location flag is forced off, whatever its earlier value.
			LocBaidu.isBaiduAvailable = false;
		}
		if(WeixinUtils.checkWeixinAppId()){
			/**初始化微信*/
			WeixinUtils.initWeixin(this, WeixinUtils.WEIXIN_APP_ID);
			/**注册微信*/
			WeixinUtils.regWeixin(WeixinUtils.WEIXIN_APP_ID);
		}
		/**默认设置城市*/
		CityInfo cityInfo = BaseSessionManager.getInstance().getCityInfo(BaseApplication.this);
		// A default city is written only when nothing is stored or the stored city has an empty
		// id, so a saved choice survives restarts.
		if(cityInfo == null || CheckUtil.isEmpty(cityInfo.getId())){
			//把默认城市存放sp中
			CityInfo cityinfo = new CityInfo();
			cityinfo.setId(DEFAULT_CITY_ID);
			cityinfo.setName(DEFAULT_CITY_NAME);
			cityinfo.setPhone(DEFAULT_CITY_PHONE_SH);
			BaseSessionManager.getInstance().setCityInfo(BaseApplication.this,cityinfo);
		}
	}

	/**
	 * Stops location and releases the shared client created in onCreate.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		//百度定位停止
		LocBaidu.stop();
		//关闭http客户端实例
		AbstractHttpApi.shutdownHttpClient(mHttpClient);
	}

	/**初始个推服务*/
	private void initGetui(){
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	/**初始化百度地图*/
	private void initBaidu(){
		SDKInitializer.initialize(this.getApplicationContext());
	}

	/**检查APP缓存路径*/
	public static boolean checkAppCacheDirectory(){
		// The metadata value is trimmed first, so a value made only of spaces is checked as an
		// empty string.
		if(CheckUtil.isEmpty(AppSetUtil.getMetaData("META_DATA_APP_CACHE_DIRECTORY").trim())){
			return false;
		}
		return true;
	}

	/**检查接口URL*/
	public static boolean checkAppApiBaseUrl(){
		// Checks the AppCommon field, not manifest metadata.
		if(CheckUtil.isEmpty(AppCommon.APP_API_BASE_URL_OFFICE)){
			return false;
		}
		return true;
	}

	/**检查webapp URL*/
	public static boolean checkAppWapBaseUrl(){
		if(CheckUtil.isEmpty(AppCommon.APP_WAP_BASE_URL_OFFICE)){
			return false;
		}
		return true;
	}

	/**检查bugly APP ID*/
	public static boolean checkBuglyAppId(){
		// buglyAppId is read and trimmed in onCreate, so this check only gives a real answer after
		// that assignment.
		if(CheckUtil.isEmpty(BaseApplication.buglyAppId)){
			return false;
		}
		return true;
	}

	/**检查TalkingData APP ID*/
	public static boolean checkTalkingDataAppId(){
		// Same rule as the crash id: talkingAppId must be assigned in onCreate before this is
		// called.
		if(CheckUtil.isEmpty(BaseApplication.talkingAppId)){
			return false;
		}
		return true;
	}
}
