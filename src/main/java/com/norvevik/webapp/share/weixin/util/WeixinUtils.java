/*
 * Static wrapper around one shared IWXAPI instance from the WeChat SDK, used to register the app,
 * check the installed client, send text or link messages to a chat or the timeline, and start a
 * login request. initWeixin must run first: until it stores the instance, api is null, the
 * availability check returns false, and the register, open, intent-handling and send methods
 * return false without doing anything. These methods catch any Exception, print its stack trace
 * and fall back to false or to doing nothing, so callers see failure only as a false result.
 */
package com.norvevik.webapp.share.weixin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.util.AppSetUtil;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.DialogUtil;

/**
 * 微信相关工具类。
 */
public class WeixinUtils {
	
	private static boolean DEBUG = AppCommon.DEBUG;

	// IWXAPI 是第三方app和微信通信的openApi接口  
	private static IWXAPI api = null;
	
    //微信登录请求的state
	public static String weiXinLoginState = "";
	
	/**
	 * Both values are read once, when the class loads, from the app's meta-data and trimmed.
	 */
	public static final String WEIXIN_APP_ID = AppSetUtil.getMetaData("META_DATA_WEIXIN_APP_ID").trim();
	public static final String WEIXIN_APP_KEY = AppSetUtil.getMetaData("META_DATA_WEIXIN_APP_KEY").trim();

    /**
     * Tests only the trimmed ID, not the key, and does not need initWeixin to have run.
     */
    public static boolean checkWeixinAppId() {
    	if(CheckUtil.isEmpty(WEIXIN_APP_ID)){
    		return false;
    	}
    	else return true;
    }
	/**
	 * 初始化。
	 * 
	 * @param context
	 * @param appId
	 */
	public static void initWeixin(Context context,String appId) {
		
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		try {
			// A failure leaves api as it was, null on first use, so later calls behave as
			// uninitialised; calling again replaces the shared instance.
			api = WXAPIFactory.createWXAPI(context, appId);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * 判断微信客户端是否可用。
	 * 
	 * @return：如果未初始化，或者未安装微信客户端，则返回false；其他返回true。
	 */
	public static boolean isWeixinAvailable() {
		boolean result = false;
		
		try {
			if (api!=null) {
				// Stays false until initWeixin has stored an instance, and also when the SDK call
				// throws.
				result = api.isWXAppInstalled();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 注册微信。
	 * 
	 * @param appId
	 * 
	 * @return
	 */
	public static boolean regWeixin(String appId) {
		boolean result = false;
		
		try {
			// Registration is attempted only when the client is installed; otherwise the result
			// stays false.
			if (api!=null && isWeixinAvailable()) {
				result = api.registerApp(appId);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 取消注册微信。
	 */
	public static void unregWeixin() {
		try {
			if (api!=null && isWeixinAvailable()) {
				api.unregisterApp();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	//支持发送朋友圈的最低微信API版本
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/** 
	 * 微信是否有发送朋友圈的功能。
	 * 
	 */
	public static boolean isTimelineSupported() {
		boolean result = false;
		
		try {
			if (api!=null && isWeixinAvailable()) {
				// The client must report an API level at or above TIMELINE_SUPPORTED_VERSION; an
				// equal value counts as supported.
				if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
					result = true;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
		
		return result;
	}

	/**
	 * 打开微信客户端。
	 * 
	 * @return
	 */
	public static boolean openWeixin() {
		boolean result = false;
		
		try {
			if (api!=null && isWeixinAvailable()) {
				result = api.openWXApp();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
		
		return result;
	}

	/**
	 * 处理发送到微信后程序收到的回应。
	 * 
	 * @param intent
	 * @param handler
	 * 
	 * @return
	 */
	public static boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		boolean result = false;
		
		try {
			if (api!=null && isWeixinAvailable()) {
				// Returns the SDK's result for the intent; with no instance or no client the SDK
				// is not asked to handle it.
				result = api.handleIntent(intent, handler);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
		
		return result;		
	}
	
	/**
	 * 发送一段文字到微信聊天窗口。
	 * 
	 * @param text
	 * 
	 * @return
	 */
	public static boolean sendTextToSession(String text) {
		boolean result = false;
		
		try {
			if (api!=null && isWeixinAvailable()) {
				// Empty or null text is not sent and yields false; the same text fills both the
				// text object and the message description.
				if (!TextUtils.isEmpty(text)) {
					// 初始化一个WXTextObject对象
					WXTextObject textObj = new WXTextObject();
					textObj.text = text;
					// 用WXTextObject对象初始化一个WXMediaMessage对象
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = textObj;
					msg.description = text;
					// 构造一个Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					// 调用api接口发送数据到微信
					result = api.sendReq(req);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
		
		return result;
	}
	
	/**
	 * 发送一则图文链接到微信聊天窗口。
	 * 
	 * @param title
	 * @param description
	 * @param imageUrl
	 * @param webUrl
	 * 
	 * @return
	 */
	public static boolean sendTextAndPictureToSession(String title,String description,String imageUrl,String webUrl) {
		boolean result = false;
		
		try {
			if (api!=null && isWeixinAvailable()) {
				// Only the description is required; title and webUrl go into the message
				// unchecked, and the thumbnail is an empty byte array.
				if (!TextUtils.isEmpty(description)) {
					byte[] thumbData = new byte[0];
					// 初始化一个WXWebpageObject，填写url
					WXWebpageObject webpage = new WXWebpageObject();
					//图文链接
					webpage.webpageUrl = webUrl;
					// 用WXWebpageObject对象初始化一个WXMediaMessage对象
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = webpage;
					msg.title = title;
					msg.description = description;
					msg.thumbData=thumbData;
					// 构造一个Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("TextAndPicture"); // transaction字段用于唯一标识一个请求
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					// 调用api接口发送数据到微信
					result = api.sendReq(req);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
		
		return result;
	}
	
	/**
	 * 发送一则链接到微信聊天窗口。
	 * 
	 * @param url
	 * @param title
	 * @param desc
	 * 
	 * @return
	 */
	public static boolean sendWebpageToSession(String url, String title, String desc) {
		boolean result = false;
		
		try {
			if (api!=null && isWeixinAvailable()) {
				// This variant requires a non-empty url instead of a description and builds the
				// message through the WXMediaMessage constructor.
				if (!TextUtils.isEmpty(url)) {
					// 初始化一个WXWebpageObject，填写url
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = url;
					// 用WXWebpageObject对象初始化一个WXMediaMessage对象
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = title;
					msg.description = desc;
					// 构造一个Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					// 调用api接口发送数据到微信
					result = api.sendReq(req);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
		
		return result;		
	}

	/**
	 * transaction字段用于唯一标识一个请求。
	 * 
	 * @param type
	 * 
	 * @return
	 */
	private static String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the type, so "text" at 123456 ms gives
		// "text123456"; a null type yields just "123456".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * 发送一则图文链接到微信朋友圈。
	 * 
	 * @param title
	 * @param description
	 * @param imageUrl
	 * @param webUrl
	 * 
	 * @return
	 */
	public static boolean sendTextAndPictureToTimeline(String title,String description,String imageUrl,String webUrl) {
		boolean result = false;
		
		try {
			if (api!=null && isWeixinAvailable()) {
				if (!TextUtils.isEmpty(description)) {
					byte[] thumbData = new byte[0];
					// 初始化一个WXWebpageObject对象
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = webUrl;
					// 用WXWebpageObject对象初始化一个WXMediaMessage对象
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = webpage;
					msg.title = title;
					msg.description = description;
					msg.thumbData=thumbData;
					// 构造一个Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("friendTextAndPicture"); 
					req.message = msg;
					// Differs from sendTextAndPictureToSession only in the transaction prefix and
					// the timeline scene.
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					// 调用api接口发送数据到微信
					result = api.sendReq(req);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
		
		return result;
	}
	
	/**
	 * 发送一段文字到微信朋友圈。
	 * 
	 * @param text
	 * 
	 * @return
	 */
	public static boolean sendTextToTimeline(String text) {
		boolean result = false;
		
		try {
			if (api!=null && isWeixinAvailable()) {
				if (!TextUtils.isEmpty(text)) {
					// 初始化一个WXTextObject对象
					WXTextObject textObj = new WXTextObject();
					textObj.text = text;
					// 用WXTextObject对象初始化一个WXMediaMessage对象
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = textObj;
					msg.description = text;
					// 构造一个Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
					req.message = msg;
					// Timeline counterpart of sendTextToSession; the transaction prefix is also
					// "text".
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					// 调用api接口发送数据到微信
					result = api.sendReq(req);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
		
		return result;		
	}

	
	/**
	 * weixin 登录
	 */
	public static void WeixinLogin(Activity activity) {
		try {
			// isWeixinAvailable is false whenever api is null, so api.sendReq below is never
			// reached without an instance.
			if (isWeixinAvailable()) {
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				// A fresh state is made for each request and kept in the public static field,
				// replacing the previous one, so other code can read the state sent with the
				// latest login request.
				weiXinLoginState = CheckUtil.randomString(5) + "_session";
				req.state = weiXinLoginState;
				api.sendReq(req);
			}
			else {
				DialogUtil.showAlert(activity, "您没有安装微信或者微信版本过低", null);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
