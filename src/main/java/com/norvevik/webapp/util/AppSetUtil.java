/*
 * Reads application-level information for the running package: manifest meta-data values by key,
 * the app's display label, and a bundle of device, location, city, network, user and web-app
 * values. getappParamsData gathers the last location from LocBaidu, city and user from the
 * BaseSessionManager singleton, build and channel values from AppCommon and the current web app
 * from WebViewUtil. It fills a new WaAppParamsData from these, using the two private helpers for
 * the network flag and the user fields.
 */
package com.norvevik.webapp.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.dto.CityInfo;
import com.norvevik.webapp.dto.UserInfoDTO;
import com.norvevik.webapp.dto.WaAppParamsData;
import com.norvevik.webapp.dto.WaUserInfoData;
import com.norvevik.webapp.location.LocBaidu;
import com.norvevik.webapp.location.dto.LocInfo;

/**
 * 获取一些应用的基本信息。
 * 
 */
public class AppSetUtil {
	/**
	 * Key names to pass to getMetaData; each string is the name of a meta-data entry in the
	 * manifest, not its value.
	 */
	public final static String META_DATA_TD_APP_ID = "TD_APP_ID";
	public final static String META_DATA_BUGLY_APP_ID = "META_DATA_BUGLY_APP_ID";
	public final static String META_DATA_WEIXIN_APP_KEY = "META_DATA_WEIXIN_APP_KEY";
	// 微信开发者申请的android平台的ID
	public static final String META_DATA_WEIXIN_APP_ID = "META_DATA_WEIXIN_APP_ID";
	public static final String META_DATA_SINA_APP_KEY = "META_DATA_SINA_APP_KEY";
	public static final String META_DATA_TENCENT_APP_KEY = "META_DATA_SINA_APP_KEY";
	public static final String META_DATA_APP_API_BASE_URL = "META_DATA_APP_API_BASE_URL";
	public static final String META_DATA_APP_WAP_BASE_URL = "META_DATA_APP_WAP_BASE_URL";
	public final static String META_DATA_APP_API_BASE_URL_TEST = "META_DATA_APP_API_BASE_URL_TEST";
	public final static String META_DATA_APP_WAP_BASE_URL_TEST = "META_DATA_APP_WAP_BASE_URL_TEST";
	public static final String META_DATA_APP_CACHE_DIRECTORY = "META_DATA_APP_CACHE_DIRECTORY";
	private static final String TAG = AppSetUtil.class.getSimpleName();
	public static final String META_DATA_PUSH_APP_ID = "PUSH_APPID";
	public final static String META_DATA_PUSH_APP_KEY = "PUSH_APPKEY";
	public static final String META_DATA_PUSH_APP_SECRET = "PUSH_APPSECRET";

    public static final String META_DATA_BAIDU_APP_KEY = "com.baidu.lbsapi.API_KEY";

	/**
	 * 获取 AndroidManifest.xml 中的运行参数值，如 App ID，App Key 等信息。<br>
	 * 使用一些三方服务时，可能需要设置一些 App ID 之类的信息，在 AndroidManifest.xml 中就可以读出来。<br>
	 */
	public static String getMetaData(String key) {
		String packName = ContextUtil.getContext().getPackageName();
		Object objectValue = null;
		try {
			// GET_META_DATA is required; without that flag the returned ApplicationInfo carries no
			// metaData bundle.
			ApplicationInfo appInfo = ContextUtil.getContext().getPackageManager().getApplicationInfo(packName, PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				// Values come back as Object because manifest meta-data may be strings, numbers or
				// booleans; an integer 12345 is returned below as "12345".
				objectValue = appInfo.metaData.get(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, key + "该+name+在manif中没有找到");
			return "";
		}

		// A missing key or bundle yields an empty string rather than null, the same result as the
		// failure branch.
		return objectValue == null ? "" : objectValue.toString();
	}

	public static WaAppParamsData getappParamsData(Context context) {
		// Zero coordinates are sent when no fix has been recorded, so a missing location appears
		// as "0.0" for both lon and lat.
		double lon = 0.0;
		double lat = 0.0;

		// 获取到最新一次的定位信息。
		LocInfo loc = LocBaidu.getLocInfo();
		// null表示没有获取到过位置信息。
		if (loc != null && loc.getLoc() != null) {
			lon = loc.getLoc().getLongitude();
			lat = loc.getLoc().getLatitude();
		}

		// City info comes from the global context, not the one passed in; id and name stay ""
		// unless the id is non-empty.
		CityInfo cityinfo = BaseSessionManager.getInstance().getCityInfo(ContextUtil.getContext());
		String cityId = "";
		String cityName = "";
		if (cityinfo != null) {
			if (!TextUtils.isEmpty(cityinfo.getId())) {
				cityId = cityinfo.getId();
				cityName = cityinfo.getName();
			}
		}
		// The verify code input is the current time in milliseconds and the device id joined by a
		// semicolon, as "<millis>;<DEV_ID>", so it changes on every call.
		String paramAll = String.valueOf(System.currentTimeMillis()) + ";" + AppCommon.DEV_ID;
		String verifyCode = "";
		try {
			// If encoding throws, verifyCode stays empty and the bundle is still returned.
			verifyCode = IosJavaEnc.encode(paramAll);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

		WaAppParamsData param = new WaAppParamsData();
		param.setDeviceVersion(Build.VERSION.RELEASE);
		param.setDeviceName("android");
		param.setDeviceType(ActivityUtil.getDeviceType());
		param.setDeviceNumber(ActivityUtil.getDeviceId(context));
		param.setScreenWidth(String.valueOf(ActivityUtil.getWindowDisplay(context).getWidth()));
		param.setScreenHeight(String.valueOf(ActivityUtil.getWindowDisplay(context).getHeight()));
		param.setAppVersion(AppCommon.VERSION_NAME);
		param.setCityId(cityId);
		param.setCityName(cityName);
		param.setLon(String.valueOf(lon));
		param.setLat(String.valueOf(lat));
		param.setSellChannelNumber(AppCommon.SELL_CHANNEL_NUM);
		// Network state is sent as the string "1" for Wi-Fi and "0" for anything else.
		param.setIsWifi(isWifi(context));
		// The session user is converted field by field; the converter reads from it directly, so a
		// user object must be present.
		param.setUserInfo(userinfoToWaUserInfo(BaseSessionManager.getInstance().getUserInfo(context)));
		param.setVerifyCode(verifyCode);
		param.setPageParam("");
		param.setWebAppName(WebViewUtil.currWebAppName);
		param.setWebAppVersion(WebViewUtil.currWebAppVersion);

		param.setForDebugTag(AppCommon.DEBUG);
		param.setServerDiffTimestamp(String.valueOf(AppCommon.TIME_DIFF));
		return param;
	}

	/**
	 * 获取网络类型，wifi或移动网络
	 */
	private static String isWifi(Context mContext) {
		// Only an active connection of type TYPE_WIFI gives "1"; no connection (null info) or
		// mobile data gives "0".
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if ((activeNetInfo != null) && (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
			return "1";
		}
		return "0";
	}

	/**
	 * Copies profile, token and binding fields into the web-app form; the Tencent getters feed the
	 * Qq setters.
	 */
	private static WaUserInfoData userinfoToWaUserInfo(UserInfoDTO userinfo) {
		WaUserInfoData WaUserinfo = new WaUserInfoData();
		WaUserinfo.setUuid(userinfo.getUuid());
		WaUserinfo.setTrueName(userinfo.getTrueName());
		WaUserinfo.setNickName(userinfo.getNickName());
		WaUserinfo.setTel(userinfo.getTel());
		WaUserinfo.setToken(userinfo.getToken());
		WaUserinfo.setPicUrl(userinfo.getPicUrl());
		WaUserinfo.setSexTag(userinfo.getSexTag());

		WaUserinfo.setSinaBindTag(userinfo.isSinaBindTag());
		WaUserinfo.setSinaAccount(userinfo.getSinaAccount());
		WaUserinfo.setSinaBindRemainSecs(userinfo.getSinaBindRemainSecs());

		WaUserinfo.setQqBindTag(userinfo.isTencentBindTag());
		WaUserinfo.setQqAccount(userinfo.getTencentAccount());
		WaUserinfo.setQqBindRemainSecs(userinfo.getTencentBindRemainSecs());

		WaUserinfo.setWeixinBindTag(userinfo.isWeixinBindTag());
		WaUserinfo.setWeixinAccount(userinfo.getWeixinAccount());
		WaUserinfo.setMemo(userinfo.getMemo());
		return WaUserinfo;
	}

	/**
	 * Returns the label the package manager shows for this app, or an empty string if the package
	 * lookup fails.
	 */
	public static String getAppName(Context context) {
		String appName = "";
		try {

			PackageManager packageManager = context.getPackageManager();

			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);

			appName = (String) packageManager.getApplicationLabel(applicationInfo);

		} catch (PackageManager.NameNotFoundException e) {
		}
		return appName;
	}
}
