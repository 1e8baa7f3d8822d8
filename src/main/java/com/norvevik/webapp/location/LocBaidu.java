/*
 * Keeps the latest successful Baidu SDK fix in a static field and hands it out on request. init
 * builds a listener that turns each GPS, network or offline result into an Android Location,
 * registers it on one shared LocationClient, starts updates, and stops them when the screen turns
 * off. start and stop both use that client, so init must run first. getLocInfo reads whatever fix
 * was stored last, which is null until the first success.
 */
package com.norvevik.webapp.location;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.app.BaseApplication;
import com.norvevik.webapp.location.dto.LocInfo;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.ContextUtil;
import com.norvevik.webapp.util.IOUtils;
import com.norvevik.webapp.util.LoggerUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocBaidu{
	/**
	 * Read by getLocInfo to choose between returning the stored fix and returning a failure
	 * message.
	 */
	public static boolean isBaiduAvailable = true;
	private static Handler locHandler;
	/**
	 * Written only by the listener and read by getLocInfo; each update replaces the whole object
	 * rather than changing it in place.
	 */
	private static Location myLoaction = null;
	private static LocationClient mLocationClient = null; 
	private static BDLocationListener mLocationListener = null; 
	
	public static void init(BaseApplication app){

		mLocationListener=new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Writes a test-log line whenever a result arrives while the app is not in the
				// foreground, but the result is still processed below.
				if (!ActivityUtil.isOnForeground()) { 
					StringBuffer sb = new StringBuffer();
					sb.append("close gps in baidu thread").append(" -- ");
					sb.append(getFormatDateStr(System.currentTimeMillis()))
							.append(" \r\n ");
					IOUtils.writeTestInfo("log_gps.txt", sb.toString());
				}
				
				// 只保存定位成功的结果(GPS、网络、离线定位)，定位失败的结果不保存
				if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
						|| location.getLocType() == BDLocation.TypeNetWorkLocation
						|| location.getLocType() == BDLocation.TypeOffLineLocation)) {
					// The provider name records the SDK result type, and the time is the device
					// clock at receipt, not the SDK's own fix time.
					Location temploc = new Location("baidu["+location.getLocType()+"]");
					temploc.setLatitude(location.getLatitude());
					temploc.setLongitude(location.getLongitude());
					temploc.setTime(System.currentTimeMillis());
					myLoaction = temploc;
					
					StringBuffer sb = new StringBuffer();
					sb.append("Update baidugps").append(" -- ");
					sb.append(myLoaction.getProvider()).append(" -- ");
					sb.append(getFormatDateStr(myLoaction.getTime()))
							.append(" -- ");
					sb.append(myLoaction.getLongitude()).append(",")
							.append(myLoaction.getLatitude()).append("\r\n");
					IOUtils.writeTestInfo("log_gps.txt", sb.toString());
					
					if (AppCommon.DEBUG) {
						LoggerUtil.i("BaiduLoc", "onReceiveLocation"+location.getLatitude()+","+location.getLongitude()+" "+location.getTime());
					}
				}
			}
		};
		mLocationClient = new LocationClient(ContextUtil.getContext());
		mLocationClient.registerLocationListener(mLocationListener);
		start();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// The receiver only stops updates. This class calls start only from init, so updates
		// resume only if start is called again.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 息屏
					stop();
				}
			}
		}, filter);
	}
	
	public static void stop(){
		// Only a running client is stopped; calling this before init fails because mLocationClient
		// is still null.
		if(mLocationClient.isStarted()){
			try{
				mLocationClient.stop();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
    public static void start() {
		try{
			// A fresh option set is applied on every start: GPS on, address lookup, GCJ-02
			// coordinates (so stored latitude and longitude are in that system), high-accuracy
			// mode and a 5000 ms repeat interval; requestLocation then asks for a result at once
			// instead of waiting for the first interval.
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setIsNeedAddress(true);
			option.setCoorType("gcj02");///国测局gcj02
			option.setScanSpan(5000);
			option.SetIgnoreCacheException(true);            ///立即定位时出现异常，会返回上次缓存的成功数据
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			mLocationClient.setLocOption(option);
			mLocationClient.start();
			mLocationClient.requestLocation();///立即定位
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static LocInfo getLocInfo(){
		LocInfo locInfo = new LocInfo();
		try {
			if(isBaiduAvailable){
				// May pass null when no successful fix has arrived yet.
				locInfo.setLoc(myLoaction);
			}else{
				locInfo.setInfo("位置获取失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return locInfo;
	}

	private static String getFormatDateStr(long d){
		return getFormatDateStr(new Date(d),"yyyy-MM-dd HH:mm:ss");
	}
	@SuppressLint("SimpleDateFormat")
	private static String getFormatDateStr(Date d,String style){
		if(d==null){
			return "";
		}
		// A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe,
		// between the SDK callback and other callers.
		SimpleDateFormat formatter = new SimpleDateFormat(style);
		return formatter.format(d);
	}
}
