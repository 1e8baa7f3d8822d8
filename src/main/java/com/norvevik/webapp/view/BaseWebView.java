package com.norvevik.webapp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.Webappmgr;
import com.norvevik.webapp.alipay.AliPayActivity;
import com.norvevik.webapp.analytics.OpenPageDataTracer;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.app.WebProtocolManager;
import com.norvevik.webapp.app.activity.ContactSelectActivity;
import com.norvevik.webapp.app.activity.SelectCityActivity;
import com.norvevik.webapp.dto.ShareInfoData;
import com.norvevik.webapp.dto.UserInfoDTO;
import com.norvevik.webapp.dto.WaAlipayDto;
import com.norvevik.webapp.dto.WaAppParamsData;
import com.norvevik.webapp.dto.WaCfgData;
import com.norvevik.webapp.dto.WaJsonResultPack;
import com.norvevik.webapp.dto.WaUserInfoData;
import com.norvevik.webapp.dto.WebAppCfg;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.login.task.UserLogoutTask;
import com.norvevik.webapp.login.util.LoginUtil;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.service.task.GetOneWebAppTask;
import com.norvevik.webapp.service.task.GetWapShareInfoTask;
import com.norvevik.webapp.service.task.WaCommonQueryTask;
import com.norvevik.webapp.share.util.ShareToUtil;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.AppSetUtil;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.ContextUtil;
import com.norvevik.webapp.util.DialogUtil;
import com.norvevik.webapp.util.DownLoadImageUtil;
import com.norvevik.webapp.util.DownloadAsyncTask;
import com.norvevik.webapp.util.DownloadTaskManager;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.LayoutInflaterUtil;
import com.norvevik.webapp.util.MyFunctionPanelUtil;
import com.norvevik.webapp.util.SharedprefUtil;
import com.norvevik.webapp.util.UploadImageUtil;
import com.norvevik.webapp.util.WebViewUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 *文件：BaseWebView.java
 *描述：基础WebView，包含WebView的基础设置，方法加载，与js交互等逻辑
 */
@SuppressWarnings("deprecation")
public class BaseWebView extends WebView {
	//key ，sp存储
	public String cacheKey = "";
	
	/**
	 * Query type passed to WaCommonQueryTask when the page answers getHttpQueryParamForAndroid; it
	 * must be set before that request is sent to the page.
	 */
	public String type = "";
	/**
	 * Query name sent together with type to WaCommonQueryTask.
	 */
	public String name = "";
	public Context context;
	/**
	 * Same object as context, cast once in the constructors; a non-Activity context throws
	 * ClassCastException there.
	 */
	public Activity activity;
	private String cacheDir = getClass().getName();
	private String TAG = BaseWebView.class.getName();
	private final String WEB_INDEX = "/index.html";
	/**
	 * Both constructors run the same setup: the cast to Activity, the shared download manager,
	 * then initComponent, which needs context, activity and handler already assigned.
	 */
	public BaseWebView(Context ctx) {
		super(ctx);
		context = ctx;
		activity=(Activity) context;
		downloadTaskMananger= DownloadTaskManager.getInstance();
		initComponent();
	}
	public BaseWebView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		context = ctx;
		activity=(Activity) context;
		downloadTaskMananger= DownloadTaskManager.getInstance();
		initComponent();
	}

	private DownloadTaskManager downloadTaskMananger;
	
	/**
	 * When true, every non-javascript URL given to loadUrl is treated as a web app name and
	 * resolved through the local cache rather than loaded directly.
	 */
	private boolean isWebApp=true;
	/**
	 * 设置该页是否为scheme加载的webapp
	 * @param isWebApp
	 */
	public void setIsWebApp(boolean isWebApp){
		this.isWebApp=isWebApp;
	}
	
	/**
	 * Route parameter sent to the page by iniWa and added to the tracing event logged by every
	 * loadUrl call.
	 */
	private String pageParam = "";
	/**
	 * 接收页面路由传递过来的参数
	 * @param pageParam
	 */
	public void setPageParam(String pageParam){
	    this.pageParam = pageParam;
	}
    
	/**
	 * Passed to DownloadAsyncTask so download progress shows in whatever bar the host layout
	 * supplies; null until setProgressBar is called.
	 */
	private ProgressBar progressBar;
	/**
	 *下载进度条，设置的目的是，不同应用具有不同的进度条样式
	 *
	 */
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	private TextView progressTip;
	/**
	 *下载程序提示，设置的目的是，不同应用具有不同的进度条样式
	 *
	 */
	public void setProgressTip(TextView progressTip) {
		this.progressTip = progressTip;
	}
	
	/**
	 * 记录页面对应的参数
	 */
	@Override
	public void loadUrl(String url) {
		
		// Every load is traced as "url:pageParam", javascript callbacks included, so each
		// wa.finishXxx call also adds an event.
		OpenPageDataTracer.getInstance().addEvent("restId",url+":"+pageParam);
		//判断是否为调用weapp的方法
		if (url.startsWith("javascript")) {
			
			// On test devices the script is inserted at position 0 of REQUEST_LOG, so the newest
			// call is read first.
			if(ActivityUtil.isTestDev(ContextUtil.getContext())){
				AppCommon.REQUEST_LOG.insert(0, "\n*******************调用网页js*****************\n" + url + "\n");
			}
			super.loadUrl(url);
		}else{
			// Here url is a web app name, e.g. loadUrl("shop") goes to loadWebviewSite("shop") and
			// never reaches WebView with that string.
			if(isWebApp){
				loadWebviewSite(url);
			}else{
				super.loadUrl(url);
			}
		}
	}

	/**
	 * Number of failed cache lookups on this view; it is only incremented, so the retry limit
	 * covers the whole life of the view, not one load.
	 */
	private int loadtime;

	/**
	 * 读取本地webapp，本地不存在时从服务器获取后下载
	 */
	private void loadWebviewSite(String webAppName) {
		
		// 用于记录已经调用的webAppName列表
			WaCfgData wacdata = Webappmgr.doCheck(context, webAppName);
			// A cached package was found: record it as the current web app and open its index page
			// from disk.
			if (wacdata != null) {
				// 跳转到数据显示页面

				String dirBase = AppCommon.APP_CACHE_DIRECTORY;
				String filename = new StringBuilder(File.separator).append(wacdata.getAppName()).toString();
				String fileversion = new StringBuilder(File.separator).append(wacdata.getVersion())
						.toString();
				WebViewUtil.webAppNameList.add(wacdata.getAppName());// 记录当前调用的webAppName
				WebViewUtil.currWebAppName = wacdata.getAppName();// 当前webAppName
				WebViewUtil.currWebAppVersion = wacdata.getVersion();// 当前webAppVersion
				
				super.loadUrl("file://" + dirBase
						+ "/webApp" + filename + fileversion + WEB_INDEX);

			} else {
				// The fourth miss stops: lookups with loadtime 0, 1 and 2 each start a fetch, and
				// the lookup that finds loadtime already 3 shows the error toast and closes the
				// activity.
				if(loadtime==3){
					//加载本地为空时，提示页面加载错误，并终止程序
					Toast.makeText(context, "页面加载失败！", Toast.LENGTH_LONG).show();
					
					activity.finish();
					return;
				}
				loadtime++;
				// Kept final so the anonymous listeners below can retry the same name.
				final String webappName=webAppName;
				// 在缓存信息中无法找到，重新从索引表中去找到version
				String version = Webappmgr.webappMap.get(webAppName);
				new GetOneWebAppTask("", context, webAppName, version, new BaseTask.HttpRequestListener() {

					@Override
					public void onRequestTimeOut() {
						// 服务器忙，请稍后重试
						onRequestFailure("");
					}

					@Override
					public void onRequestSuccess(JsonPack resultPack) {
						// Parses the server reply into a package descriptor and queues it on the
						// shared download manager.
						WebAppCfg dto = JsonUtils.fromJson(resultPack.value.toString(), WebAppCfg.class);
						downloadTaskMananger.addDownloadTask(dto);
						
						// Only one DownloadAsyncTask runs at a time; when one is already running
						// the descriptor stays queued and this view registers no callback, so no
						// retry is started from here.
						if(!DownloadAsyncTask.isRunning){
							new DownloadAsyncTask(progressBar,progressTip,downloadTaskMananger,new DownloadAsyncTask.DownloadTaskCallBack() {
								
								@Override
								public void getResult(Boolean result) {
										// After the download finishes, whatever the result, the
										// lookup is repeated; a failed download therefore counts
										// as another miss toward the limit.
										loadWebviewSite(webappName);
								}
							}).execute();
						}
					}

					@Override
					public void onRequestFailure(String msg) {
						// A failed fetch retries at once, so with no network the four lookups
						// happen back to back and end in the toast and finish.
						loadWebviewSite(webappName);
						if(AppCommon.DEBUG){
								WebAppCfg webcfg = new WebAppCfg();
								List<WaCfgData> listdate = new ArrayList<WaCfgData>();
								WaCfgData appCfgItem = new WaCfgData();
								appCfgItem.setAppName("big");
								appCfgItem.setChecksum("N734dOxLHShztV20gyYJDA==");
								appCfgItem.setVersion("1.0");
								appCfgItem.setDownUrl("http://203.0.113.10/assets/big.zip");
								listdate.add(appCfgItem);
								webcfg.setList(listdate);
								downloadTaskMananger.addDownloadTask(webcfg);

								if(!DownloadAsyncTask.isRunning){
									new DownloadAsyncTask(progressBar,progressTip,downloadTaskMananger,new DownloadAsyncTask.DownloadTaskCallBack() {

										@Override
										public void getResult(Boolean result) {
												loadWebviewSite(webappName);
										}
									}).execute();
								}
						}
					}

					@Override
					public void onNetWorkDisconnect() {
						onRequestFailure("");
					}
				}).execute();
			}
		
	}
	
	/**
	 * 初始化WebView中的各种设置
	 */
	private MyProgressDialog progressDialog;

	/**
	 * Creates the non-cancelable progress dialog used for image downloads, applies the WebView
	 * settings, then installs the page and JS-dialog clients; the handler passed to
	 * BaseWebViewClient is the same one used by the JS bridge.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void initComponent() {
		progressDialog = new MyProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// 统一参数设置
		initWebView();
		// 重载第三方WebViewClient
		this.setWebViewClient(new BaseWebViewClient(this, context, activity, handler));
		this.setWebChromeClient(new MyWebChromeClient());
	}

	/**
	 * 调用自定义Json协议，页面链接中协议以""://"" 格式存在的开头的方法调用 例如:wa://index interface://function
	 * 
	 * @param url
	 * @return
	 */
	@SuppressWarnings("unused")
	private boolean callSelfDefineProtocal(String url) {
		String[] splitArr = url.split("//");
		boolean callRes = true;
		try {

			if (splitArr.length >= 2) {
				String par;
				String[] strArr = splitArr[1].split("/");

				String procotolName = new StringBuilder(splitArr[0]).append("//").append(strArr[0]).toString();
				
				par = url.replace(new StringBuilder(procotolName).append("/")
						.toString(), "");
				callRes = WebProtocolManager.callProtocol(procotolName, par);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callRes = false;
		}
		return callRes;
	}

	/******************************************** 定义相关回调方法********************************************/

	/** 
	 * 当手机应用进入前台执行的回调
	 */
	class RefreshWeb {
		/**
		 * Both fields are turned into JSON under these names inside resultPack.obj for the page's
		 * foreground and background callbacks.
		 */
		boolean webAppHaveUpgradeToNewVersionTag;
		boolean onTopTag;
	}
	/**
	 * Tells the page that the app came to the foreground; code is always 200 and the two flags
	 * travel in obj.
	 */
	public void finishAppEnterForeground( boolean newVersionTag, boolean topPageTag) {
		WaJsonResultPack resultPack=new WaJsonResultPack();
		resultPack.code=200;
		RefreshWeb refreshWeb=new RefreshWeb();
		refreshWeb.onTopTag = topPageTag;
		refreshWeb.webAppHaveUpgradeToNewVersionTag=newVersionTag;
		resultPack.obj=refreshWeb;
		loadUrl("javascript:wa.finishAppEnterForeground(" + JsonUtils.toJson(resultPack) + ")");
	}

	/**
	 * 当手机应用进入后台执行的回调
	 */
	public void finishAppEnterBackground(boolean newVersionTag, boolean topPageTag) {
		WaJsonResultPack resultPack=new WaJsonResultPack();
		resultPack.code=200;
		RefreshWeb refreshWeb=new RefreshWeb();
		refreshWeb.onTopTag = topPageTag;
		refreshWeb.webAppHaveUpgradeToNewVersionTag=newVersionTag;
		resultPack.obj=refreshWeb;
		loadUrl("javascript:wa.finishAppEnterBackground(" + JsonUtils.toJson(resultPack) + ")");
	}
	
	/**
	 * 刷新当前web.
	 */
	@Override
	public void reload() {
		super.reload();
		
	}
	
	/**
	 * 选择联系人
	 * @param multiTag
	 */
	public void selectContact(boolean multiTag) {
		// The chosen contacts come back to the hosting activity's onActivityResult under
		// ContactSelectActivity.ACTIVITY_REQUEST_CODE, not to this view.
		Intent intent=new Intent(context,ContactSelectActivity.class);
		intent.putExtra("bundleMultiTag", multiTag);
		activity.startActivityForResult(intent,ContactSelectActivity.ACTIVITY_REQUEST_CODE);
	}

	/** 
	 * 初始化wa，比如叫获取版本，平台名称，设备id等参数
	 */
	public void iniWa() {
		 // Calls the global iniWa function, not wa.iniWa, with the app parameters plus the route
		 // parameter of this page.
		 WaAppParamsData paramsData=AppSetUtil.getappParamsData(context);
		 paramsData.setPageParam(pageParam);
		 loadUrl("javascript:iniWa(" + JsonUtils.toJson(paramsData) + ")");
	}

	/** 
	 * 页面跳转之后再api跳转的时候的回调，主要目的是刷新对应的页面
	 */
	public void finishAfterPageNavBack(WaJsonResultPack resultPack) {
		loadUrl("javascript:wa.finishAfterPageNavBack(" + JsonUtils.toJson(resultPack) + ")");
	}

	/** 更新必备参数回调
	 */
	public void finishUpdateAppParams(WaJsonResultPack resultPack) {
		loadUrl("javascript:wa.finishUpdateAppParams(" + JsonUtils.toJson(resultPack) + ")");
	}

	/** 上传图片api回调,上传本地图片文件到服务器的方法.
	 */
	public void finishUploadPic(WaJsonResultPack resultPack) {
		loadUrl("javascript:wa.finishUploadPic(" + JsonUtils.toJson(resultPack) + ")");
	}

	/**
	 * 下载图片回调
	 */
	public void finishDownloadPic(WaJsonResultPack resultPack) {
		loadUrl("javascript:wa.finishDownloadPic(" + JsonUtils.toJson(resultPack) + ")");
	}
	
	/**
	 * 分享的回调
	 * @param resultPack
	 */
	public void finishShare(WaJsonResultPack resultPack) {
		loadUrl("javascript:wa.finishShare(" + JsonUtils.toJson(resultPack) + ")");
	}

	/**
     * 图片显示
     */
	public void finishViewPic() {
		loadUrl("javascript:wa.finishViewPic()");
	}

	/**
	 * 登录回调
	 */
	public void finishLogin(WaJsonResultPack resultPack) {
		loadUrl("javascript:wa.finishLogin(" + JsonUtils.toJson(resultPack) + ")");
	}

	/**
	 * 客户端退出登陆回调
	 */
	public void finishLogout() {
		// Session is cleared by storing an empty UserInfoDTO before the page is told, so the page
		// sees a logged-out state when it reacts.
		BaseSessionManager.getInstance().setUserInfo(context, new UserInfoDTO());//清空登陆信息
		loadUrl("javascript:wa.finishLogout()");
	}
	
	// *************cache*************************

	/**
	 * 调用缓存回调,方法不回调，单以此注释,方便查找定位
	 */
	public void getSaveTextToCacheTextForAndroid() {
		// Asks the page to hand back the text to cache; the page answers through
		// androidWa.getSaveTextToCacheTextForAndroid, which stores it under cacheKey.
		loadUrl("javascript:wa.getSaveTextToCacheTextForAndroid()");
	}

	/**
	 * 客户端保存文件内容api回调
	 */
	public void finishSaveTextToCache(WaJsonResultPack resultPack) {
		loadUrl("javascript:wa.finishSaveTextToCache(" + JsonUtils.toJson(resultPack) + ")");
	}

	/**
	 * 客户端获取保存API回调
	 */
	public void finishGetTextFromCache(WaJsonResultPack resultPack) {
		loadUrl("javascript:wa.finishGetTextFromCache(" + JsonUtils.toJson(resultPack) + ")");
	}

	/**
	 * 获取网络方法接口,方法不回调，单以此注释,方便查找定位
	 */
	public void getHttpQueryParamForAndroid() {
		// Asks the page for query parameters; the answer arrives through
		// androidWa.getHttpQueryParamForAndroid and is run with the current type and name fields.
		loadUrl("javascript:wa.getHttpQueryParamForAndroid()");
	}

	/**
	 * 点击后退键的api回调
	 */
	public void onAndroidBackBtnClicked() {
		loadUrl("javascript:wa.onAndroidBackBtnClicked()");
	}

	/**
	 * 客户端详细xsql调用api回调
	 */
	public void finishHttpQuery(WaJsonResultPack resultPack) {
		loadUrl("javascript:wa.finishHttpQuery(" + JsonUtils.toJson(resultPack) + ")");

	}
	
	/**
	 * 客户端详细选择城市回调
	 */
	public void finishSelectCity(WaJsonResultPack resultPack) {
		loadUrl("javascript:wa.finishSelectCity(" + JsonUtils.toJson(resultPack) + ")");

	}

	/**
	 * 绑定微信回调
	 * @param resultPack
	 */
	public void finishBindToWeixin(WaJsonResultPack resultPack) {
		loadUrl("javascript:wa.finishBindToWeixin(" + JsonUtils.toJson(resultPack) + ")");
	}

	/**
	 * 绑定新浪微博回调
	 * @param resultPack
	 */
	public void finishBindToSinaWeibo(WaJsonResultPack resultPack) {
		loadUrl("javascript:wa.finishBindToSinaWeibo(" + JsonUtils.toJson(resultPack) + ")");
	}

	/**
	 * 绑定qq微博回调
	 * @param resultPack
	 */
	public void finishBindToQqWeibo(WaJsonResultPack resultPack) {
		loadUrl("javascript:wa.finishBindToQqWeibo(" + JsonUtils.toJson(resultPack) + ")");
	}

	
	// *******************************************
	/**
	 * 保存用户数据,方法不回调，单以此注释,方便查找定位
	 */
	public void getSaveUserInfoForAndroid() {
		loadUrl("javascript:wa.getSaveUserInfoForAndroid()");
	}

	/**
	 * 客户端保存用户数据api回调
	 */
	public void finishSaveUserInfo() {
		loadUrl("javascript:wa.finishSaveUserInfo()");
	}

	/**
	 * 客户端选择仿照选择联系人
	 */
	public void finishSelectContact(WaJsonResultPack resultPack) {
		loadUrl("javascript:wa.finishSelectContact(" + JsonUtils.toJson(resultPack) + ")");
	}

	/**
	 * 统一js调用方法
	 * 
	 * @param protoco
	 * @param resultPack
	 */
	public void OtherCommon(String protoco, WaJsonResultPack resultPack) {
		// protoco is used as the JS function name as-is, e.g. ("wa.finishFoo", pack) runs
		// javascript:wa.finishFoo({...}).
		loadUrl("javascript:" + protoco + "(" + JsonUtils.toJson(resultPack) + ")");
	}

	/**
	 * 回调
	 * 
	 * @param url
	 */
	public void OtherCommon(String url) {
		loadUrl("javascript:" + url);
	}

	/******************************************
	 * WebView相关设置
	 ***********************************************/
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		WebSettings settings = this.getSettings();

		try {
			// setAllowUniversalAccessFromFileURLs is public only from API 16, so older releases
			// reach it by reflection; any failure is only printed and setup continues.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				Class<?> clazz = this.getSettings().getClass();
				Method method;
				method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);

				if (method != null) {
					method.invoke(getSettings(), false);
				}
			} else {
				settings.setAllowUniversalAccessFromFileURLs(false);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// JavaScript must be on for the wa bridge, the injected callbacks and the androidWa
		// interface to work.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true); // 通过 JS 打开新窗口
		settings.setLightTouchEnabled(true);
		settings.setUseWideViewPort(false); // 是否超出自动缩放
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 渲染优先级
		// 设置缓存模式
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);
		// 开启 database storage API 功能
		settings.setDatabaseEnabled(true);
		// 开启 Application Caches 功能
		settings.setAppCacheEnabled(true);

		// Methods of this object are reachable from page script as window.androidWa.*; each one
		// posts its work to handler, because these calls arrive off the UI thread and loadUrl and
		// the session updates must run on it.
		this.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void getSaveTextToCacheTextForAndroid(final String text) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						boolean save = true;
						
						//按cacheKey缓存文本
						SharedprefUtil.save(context, cacheKey, text);
						if (save) {
							WaJsonResultPack resultPack=new WaJsonResultPack();
							resultPack.code=200;
							SaveText saveText=new SaveText();
							saveText.key=cacheKey;
							resultPack.obj=saveText;
							finishSaveTextToCache(resultPack);
						} else {
							WaJsonResultPack resultPack=new WaJsonResultPack();
							resultPack.code=500;
							finishSaveTextToCache(resultPack);
						}
					}
				});

			}

			@JavascriptInterface
			public void getHttpQueryParamForAndroid(final String param) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						// Reads type and name when the posted task runs, so they must still hold
						// the values meant for this query.
						excutrWaCommonQuery(type, name, param);
					}
				});
			}
			
			@JavascriptInterface
			public void getSaveUserInfoForAndroid(final String userInfoJsonStr) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						WaUserInfoData waUserInfo=JsonUtils.fromJson(userInfoJsonStr, WaUserInfoData.class);
						UserInfoDTO userInfoDTO=new UserInfoDTO();
						
						// If the JSON cannot be parsed to user info, nothing is stored and the
						// page gets no finishSaveUserInfo.
						if(waUserInfo != null){
							userInfoDTO=WaUserInfoData.toUserInfoDTO(waUserInfo);
							//缓存用户信息
							BaseSessionManager.getInstance().setUserInfo(context, userInfoDTO);
							finishSaveUserInfo();
						}
					};
				});
				
			}

		}, "androidWa");
	}

	/**
	 * Shape of obj in the save-cache reply: only the key is echoed back, not the text.
	 */
	class SaveText {

		String key;
	}

	/******************************************
	 * 处理js相关操作，其中一些设计用于获取js的回调方法调用
	 ***********************************************/
	private final int SHARE_TO_SMS=1;
	private final int SHARE_TO_EMAIL=2;
	private final int SHARE_TO_WEIBO=3;
	private final int SHARE_TO_WEIXIN_SESSION=4;
	private final int SHARE_TO_WEIXIN_TIMELINE=5;
	// 从网页跳转到登陆页面的请求码
	private int fromWebToLoginPage=10009;
	
	
	/*****************************************/
	class GetText {
		/**
		 * Shape of obj in finishGetTextFromCache; text is "" when nothing is stored under key.
		 */
		String key;
		String text;
	}

	class ShareType {
		String key;

	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread
	 * building the view, normally the UI thread; image downloads report through what codes 200
	 * (start), 201 (done) and 202 (failed, with "resultMsg" in the data bundle).
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				// 启动小对话框；
				progressDialog.setTipMsg("图片下载中");
				progressDialog.show();
				break;
			case 201:
				// 关闭小对话框；
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Success reaches the page as code 200 with no obj.
				WaJsonResultPack successPack=new WaJsonResultPack();
				successPack.code=200;
				finishDownloadPic(successPack);
				break;
			case 202:
				// 关闭小对话框；
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				String resultMsg = msg.getData().getString("resultMsg");
				
				// Failure reaches the page as code 500 with the download message as msg.
				WaJsonResultPack failPack=new WaJsonResultPack();
				failPack.code=500;
				failPack.msg=resultMsg;
				finishDownloadPic(failPack);
				break;
			}
		};
	};

	
	
	/******************* 实现Java方法js方法 *************************************************************************/
	
	
	/**
	 * 页面跳转方法
	 * @param appName
	 * @param navstyle
	 * @param param
	 */
	public void navTo(String appName,String navstyle,String param) {
		WebViewUtil.navTo(context, appName, navstyle, param);
	}

	/**
	 * 页面返回方法
	 * @param navstyle
	 * @param param
	 * @param isClose
	 */
	public void navBack(String navstyle,String param,Boolean isClose) {
		// Passes this view so WebViewUtil can run page callbacks on it while going back.
		WebViewUtil.navBack(this, context, navstyle, param, isClose);
	}
	
	/*****************************************/
	/**
	 * 解析图片上传动作：拍照、相册或弹出选择面板
	 * @param uuid
	 * @param scaleType
	 * @param maxPicNum
	 */
	public void dealTakePhoto(String uuid,String scaleType,String maxPicNum) {
		// "camera" opens the camera, "album" opens the gallery with the picture limit, any other
		// value (null included) shows a chooser panel whose cancel reports code 201 to
		// finishUploadPic.
		if ("camera".equals(scaleType)) {
			UploadImageUtil.getImageByCamera(context, activity,uuid);
		} else if ("album".equals(scaleType)) {
			UploadImageUtil.getImageByLocalSelection(context, activity, maxPicNum,uuid);
		} else {

			UploadImageUtil.showImageBySelectPanel(context, activity, maxPicNum, uuid ,new  MyFunctionPanelUtil.FunctionPanelCallBack(){

				@Override
				public void doFunction() {
					//取消选择图片的回调
					WaJsonResultPack resultPack=new WaJsonResultPack();
					resultPack.code=201;
					finishUploadPic(resultPack);
				}
			});
		}
	}

	/**
	 *下载图片url
	 * @param picUrl
	 */
	public void dealSavePhoto(String picUrl) {
		// Receives the view's handler, so progress and result come back through message codes 200
		// to 202.
		DownLoadImageUtil.downLoadImageByUrl(handler, picUrl,
				AppCommon.IMAGE_DOWNLOAD_DIRECTORY);
	}

	/***************************分享到不同平台*****************************************************************/
	
	/**
	 * 分享到其他平台
	 * @param uuid
	 * @param sms
	 * @param email
	 * JS返回值uuid,true,or false
	 */
	public void dealShareToOther(final String uuid,boolean sms,final boolean email,boolean weibo,boolean weixin,boolean pengyouquan){
		
		// Exactly one selected target shares at once; any other mix, none selected included, falls
		// through to the chooser panel.
		if(sms&&!email&&!weibo&&!weixin&&!pengyouquan){
			//执行短信分享操作
			excuteGetWapShareInfo(SHARE_TO_SMS,uuid);
			WaJsonResultPack resultPack=new WaJsonResultPack();
			resultPack.code=200;
			ShareType shareType=new ShareType();
			shareType.key="sms";
			resultPack.obj=shareType;
			finishShare(resultPack);
			
		}else if(!sms&&email&&!weibo&&!weixin&&!pengyouquan){
			//执行邮件分享操作
			excuteGetWapShareInfo(SHARE_TO_EMAIL,uuid);
			WaJsonResultPack resultPack=new WaJsonResultPack();
			resultPack.code=200;
			ShareType shareType=new ShareType();
			shareType.key="email";
			resultPack.obj=shareType;
			finishShare(resultPack);
		}else if(!sms&&!email&&weibo&&!weixin&&!pengyouquan){
			//执行微博分享
			excuteGetWapShareInfo(SHARE_TO_WEIBO,uuid);
			WaJsonResultPack resultPack=new WaJsonResultPack();
			resultPack.code=200;
			ShareType shareType=new ShareType();
			shareType.key="weibo";
			resultPack.obj=shareType;
			finishShare(resultPack);
		}else if(!sms&&!email&&!weibo&&weixin&&!pengyouquan){
			//执行微信好友分享
			excuteGetWapShareInfo(SHARE_TO_WEIXIN_SESSION,uuid);
			WaJsonResultPack resultPack=new WaJsonResultPack();
			resultPack.code=200;
			ShareType shareType=new ShareType();
			shareType.key="weixin";
			resultPack.obj=shareType;
			finishShare(resultPack);
			
		}else if(!sms&&!email&&!weibo&&!weixin&&pengyouquan){
			//执行微信朋友圈分享
			excuteGetWapShareInfo(SHARE_TO_WEIXIN_TIMELINE,uuid);
			WaJsonResultPack resultPack=new WaJsonResultPack();
			resultPack.code=200;
			ShareType shareType=new ShareType();
			shareType.key="pengyouquan";
			resultPack.obj=shareType;
			finishShare(resultPack);
		}else{
			
			// functionNames and callbacks are filled in step so entry i of the panel runs callback
			// i; with no flags set both lists stay empty.
			ArrayList<String> functionNames=new ArrayList<String>();
			ArrayList<MyFunctionPanelUtil.FunctionPanelCallBack> callbacks=new ArrayList<MyFunctionPanelUtil.FunctionPanelCallBack>();
			if(sms){
				functionNames.add("通过短信");
				callbacks.add(new MyFunctionPanelUtil.FunctionPanelCallBack() {

					@Override
					public void doFunction() {
						excuteGetWapShareInfo(SHARE_TO_SMS,uuid);
						WaJsonResultPack resultPack=new WaJsonResultPack();
						resultPack.code=200;
						ShareType shareType=new ShareType();
						shareType.key="sms";
						resultPack.obj=shareType;
						finishShare(resultPack);
					}
				});
			}
			
			
			if(email){
				functionNames.add("通过邮件");
				callbacks.add(new MyFunctionPanelUtil.FunctionPanelCallBack() {

					@Override
					public void doFunction() {
						excuteGetWapShareInfo(SHARE_TO_EMAIL,uuid);
						WaJsonResultPack resultPack=new WaJsonResultPack();
						resultPack.code=200;
						ShareType shareType=new ShareType();
						shareType.key="email";
						resultPack.obj=shareType;
						finishShare(resultPack);
					}
				});
			}
			
			if(weibo){
				functionNames.add("分享到微博");
				callbacks.add(new MyFunctionPanelUtil.FunctionPanelCallBack() {

					@Override
					public void doFunction() {
						excuteGetWapShareInfo(SHARE_TO_WEIBO,uuid);
						WaJsonResultPack resultPack=new WaJsonResultPack();
						resultPack.code=200;
						ShareType shareType=new ShareType();
						shareType.key="weibo";
						resultPack.obj=shareType;
						finishShare(resultPack);
					}
				});
			}
			
			if(weixin){
				functionNames.add("分享到微信");
				callbacks.add(new MyFunctionPanelUtil.FunctionPanelCallBack() {

					@Override
					public void doFunction() {
						excuteGetWapShareInfo(SHARE_TO_WEIXIN_SESSION,uuid);
						WaJsonResultPack resultPack=new WaJsonResultPack();
						resultPack.code=200;
						ShareType shareType=new ShareType();
						shareType.key="weixin";
						resultPack.obj=shareType;
						finishShare(resultPack);
					}
				});
			}
			
			
			if(pengyouquan){
				functionNames.add("分享到朋友圈");
				callbacks.add(new MyFunctionPanelUtil.FunctionPanelCallBack() {
					
					@Override
					public void doFunction() {
						excuteGetWapShareInfo(SHARE_TO_WEIXIN_TIMELINE,uuid);
						WaJsonResultPack resultPack=new WaJsonResultPack();
						resultPack.code=200;
						ShareType shareType=new ShareType();
						shareType.key="pengyouquan";
						resultPack.obj=shareType;
						finishShare(resultPack);
					}
				});
			}
			
			
			
			// Closing the panel without a choice reports code 201, which the page can tell apart
			// from 200 (started) and 500 (failed).
			MyFunctionPanelUtil.FunctionPanelCallBack cancleCallBack=new  MyFunctionPanelUtil.FunctionPanelCallBack(){

				@Override
				public void doFunction() {
					//取消分享的回调
					WaJsonResultPack resultPack=new WaJsonResultPack();
					resultPack.code=201;
					finishShare(resultPack);
				}
			};
			
			MyFunctionPanelUtil.showBottomFunctionPanel(context,functionNames, callbacks, cancleCallBack);
		}
		
	}
	/************************************************************************************************/

	/**
	 * 通知js回传需要缓存的文本
	 * @param key
	 * @param text
	 */
	public void saveTextToCache(String key, String text) {
		// Only the key is kept here; the text argument is not used and the page supplies the text
		// in its reply.
		cacheKey = key;
		getSaveTextToCacheTextForAndroid();
	}
	
	/**
	 * js获取缓存数据回调，同步
	 * @param key
	 */
	public void getTextFromCache(String key) {
		// Read synchronously; a missing key still gives code 200, with text "".
		String value = SharedprefUtil.get(context, key, null);
		WaJsonResultPack result = new WaJsonResultPack();
		result.code = 200;
		GetText getText = new GetText();
		getText.key = key;
		if (value != null) {
			getText.text = value;
		} else {
			getText.text = "";

		}
		result.obj = getText;
		JsonUtils.toJson(result);
		finishGetTextFromCache(result);

	}

	/**
	 * 根据登陆类型打开登陆页面
	 */
	public void dealLogin() {
		//大于等于2代表登陆类型配置不正确
		if(AppCommon.loginType>=2){
			if(AppCommon.DEBUG){
				DialogUtil.showToastShort(context, "登陆页面的登陆类型配置不正确！");
				return;
			}
		}else{
			
			//0:Activity类型登陆,1:webapp类型登陆
			if(AppCommon.loginType==0){
				if(AppCommon.loginActivity!=null){
					//Activity类型登陆
					Intent intent=new Intent(context,AppCommon.loginActivity);
					
					context.startActivity(intent);
				}else{
					if(AppCommon.DEBUG){
						DialogUtil.showToastShort(context, "登陆页面的Activity配置不正确！");
					}
				}
			}else if(AppCommon.loginType==1){
				if(!CheckUtil.isEmpty(AppCommon.loginWebAppName)){
					//webapp类型登陆，调用默认方法加载登陆页面
					Intent intent=new Intent(context,AppCommon.customerWebView);
					intent.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", AppCommon.loginWebAppName);
					
					context.startActivity(intent);
				}else{
					if(AppCommon.DEBUG){
						DialogUtil.showToastShort(context, "登陆页面的名字配置不正确！");
					}
				}
				
			}
			
			// Code 200 with an empty user object is sent as soon as the login screen is started,
			// before the user has logged in.
			WaJsonResultPack resultPack=new WaJsonResultPack();
			resultPack.code=200;
			resultPack.obj=new WaUserInfoData();
			finishLogin(resultPack);
		}
		
	}
	/**
	 * Same flow as dealLogin except the native login activity is started for a result with request
	 * code 10009, so the hosting activity learns when it closes.
	 */
	public void xbDealLogin() {
		//大于等于2代表登陆类型配置不正确
		if(AppCommon.loginType>=2){
			if(AppCommon.DEBUG){
				DialogUtil.showToastShort(context, "登陆页面的登陆类型配置不正确！");
				return;
			}
		}else{
			
			//0:Activity类型登陆,1:webapp类型登陆
			if(AppCommon.loginType==0){
				if(AppCommon.loginActivity!=null){
					//Activity类型登陆
					Intent intent=new Intent(context,AppCommon.loginActivity);
					activity.startActivityForResult(intent,fromWebToLoginPage);
				}else{
					if(AppCommon.DEBUG){
						DialogUtil.showToastShort(context, "登陆页面的Activity配置不正确！");
					}
				}
			}else if(AppCommon.loginType==1){
				if(!CheckUtil.isEmpty(AppCommon.loginWebAppName)){
					//webapp类型登陆，调用默认方法加载登陆页面
					Intent intent=new Intent(context,AppCommon.customerWebView);
					intent.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", AppCommon.loginWebAppName);
					
					context.startActivity(intent);
				}else{
					if(AppCommon.DEBUG){
						DialogUtil.showToastShort(context, "登陆页面的名字配置不正确！");
					}
				}
				
			}
			
			WaJsonResultPack resultPack=new WaJsonResultPack();
			resultPack.code=200;
			resultPack.obj=new WaUserInfoData();
			finishLogin(resultPack);
		}
		
	}

	/*****************************退出登录********************************/
	public void dealLogout() {
			//如果配置了登陆Activity才执行注销逻辑
			if(AppCommon.loginType==0){
				// With a native login activity, the page is told only when a user is logged in;
				// every other login type always clears the session and tells the page.
				if(AppCommon.loginActivity!=null){
						
						//当用户已经登陆时才执行注销逻辑
						if(BaseSessionManager.getInstance().isUserLogin(context)){
							finishLogout();
						}
				}else{
					if(AppCommon.DEBUG){
						DialogUtil.showToastShort(context, "登陆页面的Activity配置不正确！");
					}
				}
			}else{
				finishLogout();
			}
	}

	public void dealSelectCity() {
		// The chosen city returns to the hosting activity's onActivityResult under
		// SelectCityActivity.ACTIVITY_REQUEST_CODE.
		Intent intent=new Intent(context,SelectCityActivity.class);
		activity.startActivityForResult(intent,SelectCityActivity.ACTIVITY_REQUEST_CODE);
		
	}
	
	/**
	 * 获取更新必备参数信息
	 */
	public void dealUpdateAppParams() {
		//获取必备参数信息
		 WaAppParamsData paramsData=AppSetUtil.getappParamsData(context);
			// Sends fresh app parameters, always with code 200.
			WaJsonResultPack resultPack=new WaJsonResultPack();
			resultPack.code=200;
			resultPack.obj=paramsData;
			finishUpdateAppParams(resultPack);
	}
	
	/*****************************微博等登陆*****************************************/
	public void dealBindToSinaWeiBo() {
		
		// On success the page gets the refreshed app parameters rather than the login reply; on
		// error no callback reaches the page.
		LoginUtil.loginBySinaWeiBo(context, new LoginUtil.LoginListener() {
			
			@Override
			public void onSuccess(Object jsonObj) {
				//获取必备参数信息
				 WaAppParamsData paramsData=AppSetUtil.getappParamsData(context);
					WaJsonResultPack resultPack=new WaJsonResultPack();
					resultPack.code=200;
					resultPack.obj=paramsData;
				finishBindToSinaWeibo(resultPack);
			}
			
			@Override
			public void onError(String errorMsg) {
				
			}
		});
	}
	
	public void dealBindToTencentWeiBo() {
		
		LoginUtil.loginByTencentWeiBo(context, new LoginUtil.LoginListener() {
			
			@Override
			public void onSuccess(Object jsonObj) {
				//获取必备参数信息
				 WaAppParamsData paramsData=AppSetUtil.getappParamsData(context);
				WaJsonResultPack resultPack=new WaJsonResultPack();
				resultPack.code=200;
				resultPack.obj=paramsData;
				finishBindToQqWeibo(resultPack);
			}
			
			@Override
			public void onError(String errorMsg) {
				
			}
		});
	}
	
	/**
	 * 支付宝支付
	 */
	public void dealAlipay(WaAlipayDto dto) {
		Intent intent=new Intent(context,AliPayActivity.class);
		// The DTO travels in the Intent as an extra, so WaAlipayDto must be Serializable or
		// Parcelable.
		intent.putExtra("WaAlipayDto", dto);
		context.startActivity(intent);
	}

	
	
	/********************************************Task**********************************************/

	/**
	 * 用户注销的Task:注销服务器端，成功后清空本地登陆信息
	 */
	public void excuteUserLogout() {
		// Server-side logout first; only success clears the session, shows a toast and notifies
		// the page, and timeouts, failures and lost network leave everything as it was.
		UserLogoutTask userLogoutTask=new UserLogoutTask("正在注销，请稍等。。。",context,new BaseTask.HttpRequestListener() {
			
			@Override
			public void onRequestTimeOut() {
				
			}
			
			@Override
			public void onRequestSuccess(JsonPack resultPack) {
				BaseSessionManager.getInstance().setUserInfo(context, new UserInfoDTO());
				
				DialogUtil.showToastShort(context,"注销成功");
				finishLogout();
			}
			
			@Override
			public void onRequestFailure(String msg) {
				
			}
			
			@Override
			public void onNetWorkDisconnect() {
				
			}
		});
		userLogoutTask.execute();
	}
	
	
	
	
	/**
	 * 获取分享数据
	 */
	public void excuteGetWapShareInfo(final int shareType,final String uuid) {
		// Fetches the share content for uuid; timeout, failure and lost network all answer the
		// page with code 500, while success hands the parsed data to doShare with the target fixed
		// by the caller.
		GetWapShareInfoTask shareInfoTask=new GetWapShareInfoTask("分享数据获取中,请稍后。。。",context,uuid, new BaseTask.HttpRequestListener() {
			
			@Override
			public void onRequestTimeOut() {
				WaJsonResultPack resultPack=new WaJsonResultPack();
				resultPack.code=500;
				finishShare(resultPack);//暂取失败提示
			}
			
			@Override
			public void onRequestSuccess(JsonPack resultPack) {
				//分享数据结果
				ShareInfoData dto=JsonUtils.fromJson(resultPack.value
						.toString(), ShareInfoData.class);
				
				//根据实际分享数据和输入数据实际分享类型进行分享操作
				doShare(shareType,dto,uuid);
			}
			
			@Override
			public void onRequestFailure(String msg) {
				WaJsonResultPack resultPack=new WaJsonResultPack();
				resultPack.code=500;
				finishShare(resultPack);//暂取失败提示
			}
			
			@Override
			public void onNetWorkDisconnect() {
				WaJsonResultPack resultPack=new WaJsonResultPack();
				resultPack.code=500;
				finishShare(resultPack);//暂取失败提示
				
			}
		});
		shareInfoTask.execute();
	}
	
	
	
	public void doShare(int shareType,ShareInfoData shareInfoData,String uuid){
		
		switch (shareType) {
		// SMS and email are wrapped so a failure shows a toast; the other targets are called
		// without a catch.
		case SHARE_TO_SMS:
			try {
				//短信分享操作
				ShareToUtil.shareToSMS(context,"",shareInfoData.shareSmsDetail);
			} catch (Exception e) {
				DialogUtil.showToastShort(context, "分享失败！");
			}
			
			break;
		case SHARE_TO_EMAIL:
			try {
				//邮件分享操作
				ShareToUtil.shareToEmail((Activity) context, "","",shareInfoData.shareEmailDetail);
			} catch (Exception e) {
				DialogUtil.showToastShort(context, "分享失败！");
			}
			
			break;
		case SHARE_TO_WEIBO:
			ShareToUtil.shareToWeibo(context, shareInfoData, uuid);/*分享到新浪微博*/
			break;
		case SHARE_TO_WEIXIN_SESSION:
			// The third argument picks the scene: 1 for a chat, 2 for the timeline.
			ShareToUtil.shareToWeiXin(context, shareInfoData, 1, uuid);/*分享到微信好友*/
			break;
		case SHARE_TO_WEIXIN_TIMELINE:
			ShareToUtil.shareToWeiXin(context, shareInfoData, 2, uuid);/*分享到微信朋友圈*/
			break;

		default:
			break;
		}
		
		
	}
	
	/**
	 * 执行通过js回调的公共查询
	 * @param type
	 * @param name
	 * @param param
	 */
	public void excutrWaCommonQuery(String type, String name, String param) {
		// Reply codes differ from other callbacks: 200 success, 202 timeout, 500 failure with the
		// error in msg, 201 network lost.
		WaCommonQueryTask commonQueryTask=new WaCommonQueryTask(context, type, name, param, new BaseTask.HttpRequestListener() {

			@Override
			public void onRequestTimeOut() {
				WaJsonResultPack resultPack=new WaJsonResultPack();
				resultPack.code=202;
				finishHttpQuery(resultPack);
			}

			@Override
			public void onRequestSuccess(JsonPack result) {
				WaJsonResultPack resultPack=new WaJsonResultPack();
				resultPack.code=200;
				resultPack.currTime=result.currTime;
				resultPack.msg="";
				// With a null value, obj stays unset and the page gets code 200 with no data.
				if(result.value!=null){
					resultPack.obj=JsonUtils.fromJson(result.value.toString(), Object.class);
				}
				finishHttpQuery(resultPack);
			}

			@Override
			public void onRequestFailure(String error) {
				WaJsonResultPack resultPack=new WaJsonResultPack();
				resultPack.code=500;
				resultPack.msg=error;
				finishHttpQuery(resultPack);
			}

			@Override
			public void onNetWorkDisconnect() {
				WaJsonResultPack resultPack=new WaJsonResultPack();
				resultPack.code=201;
				finishHttpQuery(resultPack);
			}
		});
		commonQueryTask.execute();
		
	}
	
	
	/**
	 * Replaces the system JS alert and confirm dialogs with the app's own alert_dialog_layout;
	 * each handler returns true, so the page script waits until result.confirm() or
	 * result.cancel() is called.
	 */
	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setCancelable(true);
			// The key listener consumes every key, back included, so the dialog closes only
			// through its buttons and the JsResult is always answered.
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// 禁止【返回】按钮退出对话框
					return true;
				}
			});
			final AlertDialog alertDialog = builder.create();
			alertDialog.show();
			Window window = alertDialog.getWindow();
			View contentView = LayoutInflaterUtil.inflate(context, R.layout.alert_dialog_layout);
			TextView tvMessage = (TextView) contentView.findViewById(R.id.tv_dialog_msg);
			TextView tvOk = (TextView) contentView.findViewById(R.id.tv_dialog_ok);
			View tvLine = contentView.findViewById(R.id.tv_dialog_line);
			TextView tvCancle = (TextView) contentView.findViewById(R.id.tv_dialog_cancle);
			tvMessage.setText(message);
			tvLine.setVisibility(View.GONE);
			tvCancle.setVisibility(View.GONE);
			tvOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					result.confirm();
					alertDialog.dismiss();
				}
			});
			// Set after show(), since showing builds the dialog's default content, which would
			// otherwise replace this view.
			window.setContentView(contentView);
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setCancelable(true);
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// 禁止【返回】按钮退出对话框
					return true;
				}
			});
			final AlertDialog alertDialog = builder.create();
			alertDialog.show();
			Window window = alertDialog.getWindow();
			View contentView = LayoutInflaterUtil.inflate(context, R.layout.alert_dialog_layout);
			TextView tvMessage = (TextView) contentView.findViewById(R.id.tv_dialog_msg);
			TextView tvOk = (TextView) contentView.findViewById(R.id.tv_dialog_ok);
			View tvLine = contentView.findViewById(R.id.tv_dialog_line);
			TextView tvCancle = (TextView) contentView.findViewById(R.id.tv_dialog_cancle);
			tvMessage.setText(message);
			// Unlike the alert, the divider and cancel button stay visible: OK makes confirm()
			// return true in the page, Cancel makes it return false.
			tvLine.setVisibility(View.VISIBLE);
			tvOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					result.confirm();
					alertDialog.dismiss();
				}
			});
			tvCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					result.cancel();
					alertDialog.dismiss();
				}
			});
			window.setContentView(contentView);

			return true;
		}

	}
	
}
