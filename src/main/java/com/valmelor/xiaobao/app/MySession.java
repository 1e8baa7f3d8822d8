/*
 * Process-wide session singleton that caches app data through SharedprefUtil. Each DTO is kept as
 * a raw JSON string under its own key: save methods take already-serialized JSON, and get methods
 * parse it with JsonUtils on every call. SoftwareCommonData is held both in memory and in
 * preferences, and setting it also pushes version, clock-offset, timeout and city settings into
 * the web-app library. Search history is a newest-first list of at most ten strings, and the two
 * filters live only in memory.
 */
package com.valmelor.xiaobao.app;

import android.content.Context;

import com.valmelor.xiaobao.dto.BookOrderInfoDTO;
import com.valmelor.xiaobao.dto.FilterData;
import com.valmelor.xiaobao.dto.MainPageInfoPackDTO;
import com.valmelor.xiaobao.dto.MyCollectionResListDTO;
import com.valmelor.xiaobao.dto.NearbyRestListDTO;
import com.valmelor.xiaobao.dto.ResOrderListDTO;
import com.valmelor.xiaobao.dto.SoftwareCommonData;
import com.valmelor.xiaobao.dto.TimerInfoDto;
import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.app.BaseApplication;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.service.http.AbstractHttpApi;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.CommonObservable;
import com.norvevik.webapp.util.CommonObserver;
import com.norvevik.webapp.util.ContextUtil;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.SharedprefUtil;

import java.util.ArrayList;
import java.util.List;

public class MySession extends BaseSessionManager {

	static MySession instance;
	/**
	 * Returns the same instance as getInstance_2 but typed as the base class, so methods declared
	 * only here need getInstance_2.
	 */
	public static BaseSessionManager getInstance() {return getInstance_2();}
	
	private static final String SHAREPRE_KEY_SOFTWARECOMMONDATA = "SoftwareCommonData";
	private static final String KEY_MAIN_PAGE_INFO = "keyMainPageInfo";		//app首页信息
	private static final String KEY_IS_FIRST_USE = "isFirstUse";			//是否是第一次使用
	
	private SoftwareCommonData softwareCommonData;
	/**
	 * Never persisted; the getters hand out these same instances, so changes made by one caller
	 * are seen by all.
	 */
	private FilterData filter1 = new FilterData();
	private FilterData filter2 = new FilterData();
	
	private MySession() {}
	/**
	 * Synchronized so two threads racing on the first call cannot each create an instance.
	 */
	public synchronized static MySession getInstance_2() {
		
		if(null == instance) {
			instance = new MySession();
		}

		return instance;
	}
	
	/**
	 * 是否是第一次使用
	 * @param context
	 * @return
	 */
	public boolean isFirstUse(Context context) {
		// Defaults to true, so a fresh install counts as first use until saveFirstUse stores
		// false.
		return SharedprefUtil.getBoolean(context, KEY_IS_FIRST_USE, true);
	}
	
	/**
	 * @param context
	 * @param isFirst
	 */
	public void saveFirstUse(Context context, boolean isFirst) {
		SharedprefUtil.saveBoolean(context, KEY_IS_FIRST_USE, isFirst);
	}
	
	/**
	 * 获取首页信息
	 * @param context
	 * @return
	 */
	public MainPageInfoPackDTO getMainPageInfo(Context context) {			
		
		String jsonStr = SharedprefUtil.get(context, KEY_MAIN_PAGE_INFO, "");
		return JsonUtils.fromJson(jsonStr, MainPageInfoPackDTO.class);
	}
	
	/**
	 * 保存首页信息
	 * @param context
	 * @param jsonStr
	 */
	public void saveMainPageInfo(Context context, String jsonStr) {
		// Stores the string unchecked; it must be JSON for MainPageInfoPackDTO or getMainPageInfo
		// cannot parse it back.
		SharedprefUtil.save(context, KEY_MAIN_PAGE_INFO, jsonStr);
	}
	
	public NearbyRestListDTO getNearbyRestListDTO(Context context) {			
		
		String jsonStr = SharedprefUtil.get(context, "NearbyRestListDTO", "");
		return JsonUtils.fromJson(jsonStr, NearbyRestListDTO.class);
	}
	
	public void saveNearbyRestListDTO(Context context, String jsonStr) {
		SharedprefUtil.save(context, "NearbyRestListDTO", jsonStr);
	}
	
	public BookOrderInfoDTO getBookOrderInfoDTO(Context context) {			
		
		String jsonStr = SharedprefUtil.get(context, "BookOrderInfoDTO", "");
		return JsonUtils.fromJson(jsonStr, BookOrderInfoDTO.class);
	}
	
	public void saveBookOrderInfoDTO(Context context, String jsonStr) {
		SharedprefUtil.save(context, "BookOrderInfoDTO", jsonStr);
	}
	
	public TimerInfoDto getDuringTimerInfoDto(Context context) {			
		
		String jsonStr = SharedprefUtil.get(context, "TimerInfoDto", "");
		return JsonUtils.fromJson(jsonStr, TimerInfoDto.class);
	}
	
	public void saveDuringTimerInfoDto(Context context, String jsonStr) {
		SharedprefUtil.save(context, "TimerInfoDto", jsonStr);
	}
	
	public ResOrderListDTO getResOrderListDTO(Context context) {			
		
		String jsonStr = SharedprefUtil.get(context, "ResOrderListDTO", "");
		return JsonUtils.fromJson(jsonStr, ResOrderListDTO.class);
	}
	
	public void saveResOrderListDTO(Context context, String jsonStr) {
		SharedprefUtil.save(context, "ResOrderListDTO", jsonStr);
	}
	
	public MyCollectionResListDTO getMyCollectionResListDTO(Context context) {			
		
		String jsonStr = SharedprefUtil.get(context, "MyCollectionResListDTO", "");
		return JsonUtils.fromJson(jsonStr, MyCollectionResListDTO.class);
	}
	
	public void saveMyCollectionResListDTO(Context context, String jsonStr) {
		SharedprefUtil.save(context, "MyCollectionResListDTO", jsonStr);
	}
	
	/**
	 * @param data
	 */
	public void setSoftwareCommonData(SoftwareCommonData data) {
		
		// Null input is ignored, keeping the previous data.
		if(null != data) {
			try {
				// Cached first, so if a later step throws, the exception is caught with memory
				// updated but preferences possibly not.
				this.softwareCommonData = data;
				
				if (null != data.getVersionChkDto()) {
					AppCommon.versionChkDto = data.getVersionChkDto();
					//通知更新版本
					CommonObservable.getInstance().notifyObservers(CommonObserver.NewVersionObserver.class);
				}
				
				// Offset of the server clock from the device clock: a server timestamp of
				// 1,000,500 against a device reading of 1,000,000 stores 500.
				AppCommon.TIME_DIFF = data.getServerTimestamp() - System.currentTimeMillis();
				
				// Server data sets both the shared HTTP client's normal timeout and the upload
				// timeout.
				AbstractHttpApi.updateHttpClientTimeout(BaseApplication.mHttpClient, data.getNormalRequestTimeout()); 
				setUploadRequestTimeout(data.getUploadRequestTimeout());
				
				String jsonStr = JsonUtils.toJson(data);
				// Saved so getSoftwareCommonData can rebuild it when the in-memory copy is null.
				SharedprefUtil.save(ContextUtil.getContext(), SHAREPRE_KEY_SOFTWARECOMMONDATA, jsonStr);
				
				//城市信息存储
		        BaseSessionManager.getInstance().setCityListDTO(ContextUtil.getContext(), data.getCityDto(), JsonUtils.toJson(data.getCityDto()));
			} catch(Exception e) {e.printStackTrace();}
			
		}
    }
	
	/**
	 * 获取SoftwareCommonData
	 * @return
	 */
	public SoftwareCommonData getSoftwareCommonData() {
		
		// This default is returned when nothing is cached or stored, or when reading throws.
		SoftwareCommonData data = new SoftwareCommonData();
		
		 try {
			if(null != softwareCommonData)
				 data = softwareCommonData;
			 else {
			 
				 // The stored copy is reparsed on each call; it is not written back to
				 // softwareCommonData.
				 String str = SharedprefUtil.get(ContextUtil.getContext(), SHAREPRE_KEY_SOFTWARECOMMONDATA, null);
				 if(!CheckUtil.isEmpty(str)) {
					 data = JsonUtils.fromJson(str, SoftwareCommonData.class);
				 }
			 }
		} catch(Exception e) {e.printStackTrace();}
		return data;
	}
	
	/**
	 * 获取历史搜索记录记录
	 * @return
	 */
	public List<String> getHistorySearch(){
		List<String> list = new ArrayList<String>();
		// The literal "{}" marks an empty history: it is the default for a missing key and also
		// what clearing stores.
		String json=SharedprefUtil.get(ContextUtil.getContext(), "resHistorySearch", "{}");
		if(!"{}".equals(json))
			list=JsonUtils.fromJson(json, List.class);
		
		return list;
	}
	/**
	 * 保存历史搜索记录
	 * @param isClear 是否清楚记录
	 * @param addNewSearch 添加新搜索
	 * 
	 */
	public void SaveHistorySearch(boolean isClear,String addNewSearch) {
		
		// Clearing writes the empty marker rather than removing the key, and ignores addNewSearch.
		if(isClear) {
			SharedprefUtil.save(ContextUtil.getContext(), "resHistorySearch", "{}");
		}else{
			List<String> list = new ArrayList<String>();
			String json=SharedprefUtil.get(ContextUtil.getContext(), "resHistorySearch", "{}");
			// Builds the list newest first: the new term goes in front, its earlier copy is
			// dropped from the old list, and the rest keep their order, so stored [a, b, c] plus b
			// gives [b, a, c].
			list.add(addNewSearch);
			if(!"{}".equals(json)) {
				List<String> oldlist=JsonUtils.fromJson(json, List.class);
				if(oldlist.contains(addNewSearch))
					oldlist.remove(addNewSearch);
				list.addAll(oldlist);
			}
			//只保留10条
			
			if(list.size()>10) {
				// Keeps the first ten entries, so with eleven entries the oldest one is dropped.
				List<String> newlist = new ArrayList<String>();
				for(int i = 0; i < 10; ++i)
					newlist.add(list.get(i));
				list.clear();
				list.addAll(newlist);
			}
			SharedprefUtil.save(ContextUtil.getContext(), "resHistorySearch", JsonUtils.toJson(list));
		}
		
	}
	
	public FilterData getFilter1() {
		return filter1;
	}
	
	public FilterData getFilter2() {
		return filter2;
	}
}
