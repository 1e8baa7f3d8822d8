package com.norvevik.webapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.app.WebProtocolManager;
import com.norvevik.webapp.app.activity.MyImageGalleryActivity;
import com.norvevik.webapp.dto.WaAlipayDto;
import com.norvevik.webapp.dto.WaViewPicListDTO;
import com.norvevik.webapp.location.util.LocUtil;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.DialogUtil;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.WebViewUtil;

import java.net.URLDecoder;

import org.json.JSONObject;

public class BaseWebViewClient extends WebViewClient {
	private final String WA_XBLOGIN = "XBlogin";
	private final String WA = "wa://";
	private final String WA_NAVTO = "navTo";
	private final String WA_NAVBACKE = "navBack";
	private final String WA_UPLOADPIC = "uploadPic";
	private final String WA_DOWNLOADPIC = "downloadPic";
	private final String WA_SHARE = "share";
	private final String WA_VIEWPIC = "viewPic";
	private final String WA_SAVE_TEXT_TO_CACHE = "saveTextToCache";
	private final String WA_GET_TEXT_FROM_CACHE = "getTextFromCache";
	private final String WA_HTTP_QUERY = "httpQuery";
	private final String WA_UPDATE_APP_PARAMS = "updateAppParams";
	private final String WA_LOGIN = "login";
	private final String WA_LOGOUT = "logout";
	private final String WA_SELECTCITY = "selectCity";
	private final String WA_BINDTOWEIXIN = "bindToWeixin";
	private final String WA_BINDTOSINAWEIBO = "bindToSinaWeibo";
	private final String WA_BINDTOQQWEIBO = "bindToQqWeibo";
	private final String WA_ANDROIDCLOSE = "androidCloseApp";
	private final String WA_SAVEUSERINFO = "saveUserInfo";
	private final String WA_RELOAD = "reload";
	private final String WA_SELECT_CONTACT = "selectContact";

	private final String WA_ALIPAY = "alipay";

	/**
	 * The web view whose methods carry out decoded commands; the context is used for toasts and
	 * intents, and the activity for starting activities, the dialer and the map.
	 */
	private BaseWebView mWebView;
	private Context context;
	private Activity activity;
	private Handler handler;
	public final static String XB = "xb://";

	public final static String XB_RESTMAP = "restmap";
	public final static String XB_360VIEW = "360view";
	public final static String XB_WEBAPP = "webapp";

	public final static String XMS = "xms://";
	public final static String XMS_WEBAPP = "webapp";
	public final static String XMS_SEARCH = "search";

	public BaseWebViewClient(BaseWebView webView, Context context,
			Activity activity, Handler handler) {
		super();
		this.mWebView = webView;
		this.context = context;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Runs after every finished load, including reloads and navigations within this view, so
		// iniWa is repeated for each page.
		mWebView.iniWa();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return super.shouldOverrideKeyEvent(view, event);
	};

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Empty URLs and ones that WebViewUtil.isSameURL accepts are consumed without any action.
		if (CheckUtil.isEmpty(url)) {
			return true;
		}
		if (WebViewUtil.isSameURL(url)) {
			return true;
		}
		// 拨打电话
		if (url.startsWith("tel") && url.contains(":")) {
			String[] telParts = url.split(":");
			if (telParts.length > 1) {
				String phone = telParts[1];
				if (CheckUtil.isPhone(phone)) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + phone));
					activity.startActivity(intent);
				}
			}
		}
		String flag = "";
		String contentArray[] = new String[] {};
		boolean returnValue = false;
		try {
			String[] urlParts = url.split("//");
			if (urlParts.length <= 1) {
				returnValue = true;
			} else {
				String content = urlParts[1];
				if (content.contains("/")) {
					// Splitting happens before decoding, so an encoded "/" inside the JSON segment
					// stays in that segment. "navTo/{...}" gives the command "navTo" and
					// contentArray[1] "{...}".
					contentArray = content.split("/");
					for (int i = 0; i < contentArray.length; i++) {
						contentArray[i] = URLDecoder.decode(contentArray[i]);
					}
					flag = contentArray[0];
				} else {
					flag = content;

				}

				if (url.startsWith(WA)) {
					JSONObject jsonobj = null;
					// Only the second segment is parsed as JSON; malformed JSON throws, and the
					// catch below turns that into a consumed URL.
					if (contentArray.length > 1) {
						jsonobj = new JSONObject(contentArray[1]);
					}
					// Commands that need arguments show a parse-error toast when no JSON segment
					// is present. Required keys are read with getString or getBoolean, which throw
					// on a missing key, so an incomplete object also ends in the catch block.
					if (WA_NAVTO.equals(flag)) {
						if (jsonobj == null) {
							DialogUtil.showToastShort(context, "解析参数错误！");
							returnValue = true;
						} else {
							// Each value is URL-decoded a second time here, on top of the segment
							// decoding above.
							String appName = URLDecoder.decode(jsonobj
									.getString("appName"));
							String navstyle = URLDecoder.decode(jsonobj
									.getString("navStyle"));
							String param = URLDecoder.decode(jsonobj
									.getString("param"));
							mWebView.navTo(appName, navstyle, param);
							returnValue = true;
						}
					} else if (WA_NAVBACKE.equals(flag)) {
						if (jsonobj == null) {
							DialogUtil.showToastShort(context, "解析参数错误！");
							returnValue = true;
						} else {
							String navstyle = URLDecoder.decode(jsonobj
									.getString("navStyle"));
							String param = URLDecoder.decode(jsonobj
									.getString("param"));
							mWebView.navBack(navstyle, param, true);
							returnValue = true;
						}

					} else if (WA_UPLOADPIC.equals(flag)) {
						if (jsonobj == null) {
							DialogUtil.showToastShort(context, "解析参数错误！");
							returnValue = true;
						} else {
							String uuid = URLDecoder.decode(jsonobj
									.getString("uuid"));
							String selectType = URLDecoder.decode(jsonobj
									.getString("selectType"));
							String maxSelectPicNum = URLDecoder
									.decode(jsonobj.getString("maxSelectPicNum"));

							mWebView.dealTakePhoto(uuid, selectType,
									maxSelectPicNum);
							returnValue = true;
						}
					} else if (WA_DOWNLOADPIC.equals(flag)) {
						if (jsonobj == null) {
							DialogUtil.showToastShort(context, "解析参数错误！");
							returnValue = true;
						} else {
							String picUrl = URLDecoder.decode(jsonobj
									.getString("picUrl"));
							mWebView.dealSavePhoto(picUrl);
							returnValue = true;
						}

					} else if (WA_SHARE.equals(flag)) {
						if (jsonobj == null) {
							DialogUtil.showToastShort(context, "解析参数错误！");
							returnValue = true;
						} else {

							String uuid = jsonobj.getString("uuid");
							boolean sms = jsonobj.getBoolean("sms");
							boolean email = jsonobj.getBoolean("email");
							boolean weibo = jsonobj.getBoolean("weibo");
							boolean weixin = jsonobj.getBoolean("weixin");
							boolean pengyouquan = jsonobj
									.getBoolean("pengyouquan");
							mWebView.dealShareToOther(uuid, sms, email, weibo,
									weixin, pengyouquan);
							returnValue = true;
						}

					} else if (WA_VIEWPIC.equals(flag)) {
						if (jsonobj == null) {
							DialogUtil.showToastShort(context, "解析参数错误！");
							returnValue = true;
						} else {
							// The whole JSON object is mapped onto WaViewPicListDTO and handed to
							// the gallery, whose result returns to the activity under
							// MyImageGalleryActivity.ACTIVITY_REQUEST_CODE.
							WaViewPicListDTO viewPicListDTO = JsonUtils
									.fromJson(jsonobj.toString(),
											WaViewPicListDTO.class);
							Intent i = new Intent(this.context,
									MyImageGalleryActivity.class);
							i.putExtra("imageListDto", viewPicListDTO);
							activity.startActivityForResult(i, MyImageGalleryActivity.ACTIVITY_REQUEST_CODE);
							returnValue = true;
						}
					} else if (WA_SAVE_TEXT_TO_CACHE.equals(flag)) {
						if (jsonobj == null) {
							DialogUtil.showToastShort(context, "解析参数错误！");
							returnValue = true;
						} else {
							// A missing "key" or "text" falls back to an empty string.
							// mWebView.cacheKey is updated only when "key" is present, so without
							// it the previous value stays.
							String key = "";
							if (jsonobj.has("key")) {
								key = jsonobj.getString("key");
								mWebView.cacheKey = key;
							}
							String text = "";
							if (jsonobj.has("text")) {
								text = jsonobj.getString("text");
							}
							mWebView.saveTextToCache(key, text);
							returnValue = true;
						}
					} else if (WA_GET_TEXT_FROM_CACHE.equals(flag)) {
						if (jsonobj == null) {
							DialogUtil.showToastShort(context, "解析参数错误！");
							returnValue = true;
						} else {
							String key = "";
							if (jsonobj.has("key")) {
								key = jsonobj.getString("key");
							}
							mWebView.getTextFromCache(key);
							returnValue = true;
						}
					} else if (WA_HTTP_QUERY.equals(flag)) {
						if (jsonobj == null) {
							DialogUtil.showToastShort(context, "解析参数错误！");
							returnValue = true;
						} else {
							// type and name are assigned on the web view first, so both are in
							// place when getHttpQueryParamForAndroid runs.
							mWebView.type = jsonobj.getString("type");
							mWebView.name = jsonobj.getString("name");
							mWebView.getHttpQueryParamForAndroid();
							returnValue = true;
						}
					} else if (WA_UPDATE_APP_PARAMS.equals(flag)) {
						// These commands take no JSON and ignore any second segment.
						mWebView.dealUpdateAppParams();
						returnValue = true;
					} else if (WA_LOGIN.equals(flag)) {
						mWebView.dealLogin();
						returnValue = true;
					} else if (this.WA_XBLOGIN.equals(flag)) {
						mWebView.xbDealLogin();
						returnValue = true;
					} else if (WA_LOGOUT.equals(flag)) {
						mWebView.dealLogout();
						returnValue = true;
					} else if (WA_SELECTCITY.equals(flag)) {
						mWebView.dealSelectCity();
						returnValue = true;
					} else if (WA_BINDTOSINAWEIBO.equals(flag)) {
						mWebView.dealBindToSinaWeiBo();
						returnValue = true;
					} else if (WA_BINDTOQQWEIBO.equals(flag)) {
						mWebView.dealBindToTencentWeiBo();
						returnValue = true;
					} else if (WA_ANDROIDCLOSE.equals(flag)) {
						returnValue = true;
					} else if (WA_SAVEUSERINFO.equals(flag)) {
						mWebView.getSaveUserInfoForAndroid();
						returnValue = true;
					} else if (WA_RELOAD.equals(flag)) {
						mWebView.reload();
						returnValue = true;
					} else if (WA_SELECT_CONTACT.equals(flag)) {
						if (jsonobj == null) {
							DialogUtil.showToastShort(context, "解析参数错误！");
							returnValue = true;
						} else {
							boolean multiTag = jsonobj.getBoolean("multiTag");
							mWebView.selectContact(multiTag);
							returnValue = true;
						}
					}
					else if (WA_ALIPAY.equals(flag)) {
						if (jsonobj == null) {
							DialogUtil.showToastShort(context, "解析参数错误！");
							returnValue = true;
						} else {
							WaAlipayDto waalipaydto = new WaAlipayDto();
							waalipaydto.uuid = jsonobj.getString("uuid");
							waalipaydto.isCanDiscount = jsonobj
									.getBoolean("isCanDiscount");
							// discount and price are read as doubles; a missing or non-numeric
							// value throws and the URL is consumed by the catch.
							waalipaydto.discount = jsonobj.getDouble("discount");
							waalipaydto.isCanInputPrice = jsonobj
									.getBoolean("isCanInputPrice");
							waalipaydto.price = jsonobj.getDouble("price");
							mWebView.dealAlipay(waalipaydto);
							returnValue = true;
						}

					} else {
						DialogUtil.showToastShort(context, "不支持的WA协议!");
						returnValue = true;
					}

				} else if (url.startsWith(XMS)) {

					if (XMS_WEBAPP.equals(flag)) {
						if (contentArray.length == 2) {
							String appName = contentArray[1];
							mWebView.navTo(appName, "", "");
						}
						if (contentArray.length > 2) {
							String appName = contentArray[1];
							String param = contentArray[2];
							mWebView.navTo(appName, "", param);
						}

						returnValue = true;

					}

				} else if (url.startsWith(XB)) {
					if (XB_360VIEW.equals(flag)) {
						if (contentArray.length > 2) {
							String restCode = contentArray[1];
							String restName = contentArray[2];
						}
					} else if (XB_RESTMAP.equals(flag)) {
						if (contentArray.length > 5) {
							String tableCode = contentArray[1];
							String restName = contentArray[2];
							String restAddress = contentArray[3];
							String longtitude = contentArray[4];
							String latitude = contentArray[5];
							LocUtil.showMap(restName,
									Float.parseFloat(latitude),
									Float.parseFloat(longtitude), activity);
						}

					} else if (XB_WEBAPP.equals(flag)) {
						Intent i = new Intent(context, AppCommon.customerWebView);
						if (contentArray.length > 3
								&& "item".equals(contentArray[1]) && "default".equals(contentArray[2])) {
							String jsonParame = contentArray[3];
							mWebView.navTo(contentArray[1], "",
									jsonParame);
						}
					} else {
						DialogUtil.showToastShort(context, "不支持的WA协议!");
					}
					returnValue = true;
				} else {
					// Any other scheme is offered to WebProtocolManager. If it is refused, a toast
					// is shown but the URL is still consumed.
					if(callSelfDefineProtocal(url)){
						returnValue = true;
					}else{
						DialogUtil.showToastShort(context, "不支持的其他协议!");
						returnValue = true;
					}
					
				}
			}

		} catch (Exception e) {
			// 将异常打印到控制台，而不是直接throw异常引起程序强制关闭。
			e.printStackTrace();
			// Any parse or lookup failure still reports the URL as consumed, so the WebView never
			// loads a malformed custom URL itself.
			returnValue = true;
		}

		if (!returnValue) {
			view.loadUrl(url);
		}

		return returnValue;
	}

	private boolean callSelfDefineProtocal(String url) {
		boolean callRes = true;
		String[] splitArr = url.split("//");
		try{
			if (splitArr.length >= 2) {
				String[] splitArr1 = splitArr[1].split("/");
				String procotolName = splitArr[0] + "//" + splitArr1[0];
				String par = url.replace(procotolName+"/", "");
				callRes = WebProtocolManager.callProtocol(procotolName,par);
			}
		}catch(Exception e){
			e.printStackTrace();
			callRes = false;
		}
		
		return callRes;
	}

	

	class ShareType {
		String key;
	}

	class GetText {
		String key;
		String text;
	}

}
