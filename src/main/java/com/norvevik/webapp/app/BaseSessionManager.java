/*
 * Keeps one shared holder of session state and saves most of it as strings in shared preferences
 * through SharedprefUtil: the logged-in user as JSON, a device id mirrored between an SD-card file
 * and preferences, the chosen city, a GPS-located city, and the full city list. Reads of the
 * chosen city and of the city list check in-memory fields first and go to preferences only while
 * those fields are null, so the setters must be used to keep memory and storage in step. When no
 * usable stored city list exists, initCityData builds a fixed built-in list, stores it and caches
 * it. getHotCityListDTO then filters that list into a cached subset. The instance comes from
 * getInstance, and that is the only synchronized method.
 */
package com.norvevik.webapp.app;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvevik.webapp.dto.CityData;
import com.norvevik.webapp.dto.CityInfo;
import com.norvevik.webapp.dto.CityListDTO;
import com.norvevik.webapp.dto.UserInfoDTO;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.ListManager;
import com.norvevik.webapp.util.SharedprefUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance made with it
 * rather than through getInstance gets its own cityInfo, list caches, ListManager and timeout.
 * None of these are shared with the instance getInstance hands out, although both still read and
 * write the same preference keys.
 */
public class BaseSessionManager {

 /**
  * Created by getInstance on its first call and returned on every later call. Nothing in this
  * class resets it, so the caches held by that instance live as long as the class stays loaded.
  */
 private static BaseSessionManager instance;

 /**
  * Preference key for the Gson JSON of the logged-in UserInfoDTO. getUserInfo, setUserInfo and,
  * through them, isUserLogin all use this same key, so a different string here makes an already
  * stored login unreadable.
  */
 private final String LOGIN_USER_INFO_KEY = "loginUserInfo";
 /**
  * Serves both as the preference key and as the file name passed to the ActivityUtil SD-card read
  * and write calls, so one string addresses the id in both stores. Because this field is named
  * UUID, it hides the simple name of java.util.UUID inside the class, which is why getUUID spells
  * that class out in full.
  */
 private final String UUID = "UUID";
 /**
  * Key for the JSON of the city the user chose. getCityInfo reads it only while the cityInfo field
  * is null, and setCityInfo writes it.
  */
 private final String CITY_KEY = "city";

 /**
  * Key for the located city. It is kept apart from CITY_KEY, so setGpsCity leaves the chosen city
  * untouched and getCityInfo never sees a located city.
  */
 private final String GPS_CITY = "gpsCity";
 /**
  * Key for the raw city-list JSON that setCityListDTO saves. getCityListDTO parses whatever string
  * sits under it into a CityListDTO and rejects it when the list comes out null or empty.
  */
 private final String CITY_LIST = "cityList4";
 /**
  * Phone string assigned to the built-in entries in initCityData. The first entry there sets its
  * own literal instead.
  */
 private static final String kCityDefaultPhone = "55501000";

 /**
  * In-memory copy of the chosen city. Once non-null, getCityInfo returns it without reading
  * preferences again, so setCityInfo, which updates both this field and storage, is the only way a
  * new choice reaches callers.
  */
 private CityInfo cityInfo;
 /**
  * Kept exactly as setUploadRequestTimeout stores it. The range check runs only in
  * getUploadRequestTimeout, so the starting 30 is returned unchanged because it lies inside the
  * accepted range.
  */
 private int uploadRequestTimeout = 30;

 /**
  * Created together with the instance. getListManager returns this same object on every call and
  * there is no setter, so everyone using the shared instance works on one ListManager.
  */
 private ListManager listMgr = new ListManager();
 /**
  * Cache of the full city list. setCityListDTO, initCityData or the first successful parse in
  * getCityListDTO fills it, and once it is set, getCityListDTO returns it without looking at
  * preferences.
  */
 private CityListDTO cityListDTO = null;
 /**
  * Cache of the hot subset, built from cityListDTO on the first getHotCityListDTO call. Nothing in
  * the class clears it, and setCityListDTO and initCityData do not touch it. It therefore keeps
  * the entries of whatever list was in place when it was first built.
  */
 private CityListDTO hotCityListDTO = null;

 /**
  * The lock on the class stops two threads that call at the same moment from both seeing null and
  * creating two instances. The lock is taken on every call, including after the instance exists.
  */
 public static synchronized BaseSessionManager getInstance() {
  if (instance == null) {
   instance = new BaseSessionManager();
  }
  return instance;
 }

 /**
  * Each call reads preferences and parses again; nothing is cached. Changes made to a returned
  * object therefore stay local until it is passed to setUserInfo.
  */
 public UserInfoDTO getUserInfo(Context ctx) {
  // The default "{}" instead of null gives the parser a JSON object even when no login has ever
  // been saved. What that empty object becomes depends on JsonUtils.fromJson, and isUserLogin
  // checks the result for null and for empty fields.
  String jsonUserInfo = SharedprefUtil.get(ctx, LOGIN_USER_INFO_KEY, "{}");
  return JsonUtils.fromJson(jsonUserInfo, UserInfoDTO.class);
 }

 public void setUserInfo(Context ctx, UserInfoDTO userInfo) {
  // A new Gson serializes the whole object and the result overwrites the stored entry. Gson turns
  // a null argument into the text null, so passing null stores that text rather than removing the
  // key.
  String jsonUserInfo = new Gson().toJson(userInfo);
  SharedprefUtil.save(ctx, LOGIN_USER_INFO_KEY, jsonUserInfo);
 }


 /**
  * Counts as logged in only when the stored user exists and both its uuid and its token are
  * non-empty. A missing entry, a parse that yields null, or either field empty gives false. For
  * example, a user saved with a uuid but an empty token returns false.
  */
 public boolean isUserLogin(Context ctx) {
  UserInfoDTO userInfo = getUserInfo(ctx);
  if (userInfo != null && !CheckUtil.isEmpty(userInfo.getUuid()) && !CheckUtil.isEmpty(userInfo.getToken())) {
   return true;
  } else {
   return false;
  }
 }

 /**
  * Returns a device id that is meant to match between the SD-card file and preferences, and
  * creates a random one only when neither store has a value. With a card present the file wins: a
  * value found there is copied into preferences if they differ. Without a card, or after any
  * exception, preferences are the only store used.
  */
 public String getUUID(Context context) {
  String uuidStr = "";
  try {
   if (ActivityUtil.existSDcard()) {//如果SDCard存在
    // The file is looked up under the same name as the preference key, so both stores hold the id
    // under one name.
    uuidStr = ActivityUtil.readFileFromSD(context, UUID);
    if (CheckUtil.isEmpty(uuidStr)) {//SDCard中有无UUID
     // The file was empty, so the method falls back to the value kept in preferences and writes it
     // back to the card. This write happens before the emptiness check below, so it runs even when
     // preferences are empty too.
     uuidStr = SharedprefUtil.get(context, UUID, "");
     ActivityUtil.writeFileToSD(context, uuidStr, UUID);
     // Neither store had a value. This is the only place on the card path that creates a new id,
     // and it writes the id to both stores so later calls on either path read the same string.
     if (CheckUtil.isEmpty(uuidStr)) {
      // java.util.UUID is written in full because the field UUID hides the simple class name here.
      // randomUUID().toString() yields the 36-character hyphenated form.
      uuidStr = java.util.UUID.randomUUID().toString();
      ActivityUtil.writeFileToSD(context, uuidStr, UUID);
      SharedprefUtil.save(context, UUID, uuidStr);
     }
    } else {
     // The file had a value, so preferences are brought into line with it. For example, if the
     // file holds id A and preferences hold B, B is overwritten with A and A is returned.
     String uuidStrTemp = SharedprefUtil.get(context, UUID, "");
     // A write happens only when preferences are empty or differ from the file. When they already
     // match, no save is made.
     if (TextUtils.isEmpty(uuidStrTemp) || !uuidStrTemp.equals(uuidStr)) {
      SharedprefUtil.save(context, UUID, uuidStr);
     }
    }
   } else {
    // No card: preferences are the only source. A new id created here is saved to preferences
    // only, so the card file, if a card appears later, starts empty and the card branch then
    // copies this id into it.
    uuidStr = SharedprefUtil.get(context, UUID, "");
    if (CheckUtil.isEmpty(uuidStr)) {
     uuidStr = java.util.UUID.randomUUID().toString();
      SharedprefUtil.save(context, UUID, uuidStr);
    }
   }
  } catch (Exception e) {
   // Any exception thrown by the SD helpers or by the preference calls above ends up here. The
   // method then repeats the preferences-only logic, so it still returns an id. An exception
   // thrown by these preference calls is not caught and reaches the caller.
   uuidStr = SharedprefUtil.get(context, UUID, "");
   if (CheckUtil.isEmpty(uuidStr)) {
    uuidStr = java.util.UUID.randomUUID().toString();
     SharedprefUtil.save(context, UUID, uuidStr);
   }
  }
  return uuidStr;
 }

 /**
  * Parses the stored city only while the cached field is null. After the first non-null result it
  * returns the cached object on every call. A JSONException is printed and leaves the field null,
  * so this call returns null and the next call tries to parse again.
  */
 public CityInfo getCityInfo(Context ctx) {
  try {
   if (this.cityInfo == null) {

    String jsonCityInfo = SharedprefUtil.get(ctx, CITY_KEY, "{}");
    // A stored empty string is replaced before parsing because new JSONObject rejects empty text.
    // "{}" parses to an empty object, which is handed on to toBean_2.
    if (CheckUtil.isEmpty(jsonCityInfo)) {
     jsonCityInfo = "{}";
    }
    // The result of CityInfo.toBean_2 is cached as it is. A non-null result built from the "{}"
    // fallback fills the field too and stops any later reparsing until setCityInfo replaces it.
    this.cityInfo = CityInfo.toBean_2(new JSONObject(jsonCityInfo));
   }
  } catch (JSONException e) {
   e.printStackTrace();
  }
  return cityInfo;
 }


 /**
  * The cache is updated before the write, so getCityInfo sees the new city at once even if saving
  * fails. Storage is written by Gson but read back by getCityInfo through JSONObject and
  * CityInfo.toBean_2, so the round trip only works when the names Gson writes are the ones
  * toBean_2 reads.
  */
 public void setCityInfo(Context ctx,CityInfo cityInfo){
  this.cityInfo=cityInfo;
  String jsonCityInfo = new Gson().toJson(cityInfo);
  SharedprefUtil.save(ctx, CITY_KEY, jsonCityInfo);
 }


 /**
  * Returns null when the saved city has an empty id. The default "{}" carries no id, so a city
  * that was never saved also turns into null here. Unlike getCityInfo there is no cache, so every
  * call reads preferences.
  */
 public CityInfo getGpsCity(Context context)
 {
  String strCity=SharedprefUtil.get(	context, GPS_CITY, "{}");

  CityInfo cityInfo= JsonUtils.fromJson(strCity,
    CityInfo.class);
  // The check uses the field id. A located city saved without that field set reads back as null,
  // whatever else it holds.
  if(CheckUtil.isEmpty(cityInfo.id))
  {
   cityInfo=null;
  }
  return cityInfo;
 }

 /**
  * Writes through JsonUtils.toJson, the same helper family that getGpsCity reads back with. No
  * in-memory state changes, because getGpsCity has no cache to update.
  */
 public void setGpsCity(Context context,CityInfo city){
  SharedprefUtil.save(context,GPS_CITY,JsonUtils.toJson(city));
 }


 /**
  * The caller passes both the parsed list and the JSON it came from. The object is cached and only
  * the string is saved, so the two should describe the same list, or a later process will load
  * something other than what this session used. initCityData keeps them in step by passing
  * JsonUtils.toJson of its own list.
  */
 public void setCityListDTO(Context ctx,CityListDTO cityListDTO, String cityListRespJson) {
  this.cityListDTO = cityListDTO;
  SharedprefUtil.save(ctx, CITY_LIST, cityListRespJson);
 }


 /**
  * Tries three sources in order: the in-memory field, the JSON stored under CITY_LIST, and finally
  * the built-in list from initCityData, which also saves itself. A stored list that is missing,
  * parses to null, or holds a null or empty list counts as absent. Any exception goes to
  * ActivityUtil.saveException and the method returns null.
  */
 public CityListDTO getCityListDTO(Context context ) {

  String cityRespJson = "";
  try {


      // Fast path. Once any source has filled the field, later calls return that same object
      // without reading preferences, even if the stored JSON has changed since.
      if (this.cityListDTO != null) {
        return cityListDTO;
      }

      // null is the default here, and CheckUtil.isEmpty is applied to it directly, so a
      // never-saved list and a saved empty string both take the rebuild branch.
      String cachedJson = SharedprefUtil.get(context, CITY_LIST, null);
      if(CheckUtil.isEmpty(cachedJson)) {
        // initCityData assigns the field and saves the list. The return that follows reads the
        // field, because the local of the same name is not declared until further down.
        initCityData(context);
        return cityListDTO;
      }

      // This local has the same name as the field. From here on the field can be reached only as
      // this.cityListDTO, which is why the branches below write that form.
      CityListDTO cityListDTO= JsonUtils.fromJson(cachedJson,
        CityListDTO.class);
      // A parse that gives an object without entries is treated as no cache at all. For example,
      // stored JSON for an empty list gives size 0, so initCityData runs, and its save overwrites
      // the stored string with the full built-in list.
      if(cityListDTO==null || cityListDTO.getList()==null || cityListDTO.getList().size()==0 )
      {
        initCityData(context);
        return this.cityListDTO;
      }


      // Only a list with at least one entry is adopted into the cache. From then on the fast path
      // above serves it.
      this.cityListDTO = cityListDTO;
      return this.cityListDTO;

  } catch (Exception e) {
   // Errors from preferences, from parsing or from initCityData end up here, and null is returned.
   // The field keeps whatever had been assigned before the failure, so a later call may return
   // that object through the fast path.
   ActivityUtil.saveException(e, cityRespJson);
  }
  return null;

 }


 /**
  * There is no setter, so the ListManager created with the instance is the one every caller of
  * this getter receives.
  */
 public ListManager getListManager() {
  return listMgr;
 }



 /**
  * Stores the value without any check. Out-of-range values are kept as given and only replaced
  * when they are read.
  */
 public void setUploadRequestTimeout(int uploadRequestTime){
  this.uploadRequestTimeout=uploadRequestTime;
 }

 /**
  * The accepted range is 15 through 119. Anything outside it falls back to 15, not to the nearest
  * bound. For example, 30 gives 30, 119 gives 119, 120 gives 15, 10 gives 15, and a negative value
  * gives 15.
  */
 public int getUploadRequestTimeout(){
  if(uploadRequestTimeout<15||uploadRequestTimeout>=120){
   return 15;
  }else{
   return uploadRequestTimeout;
  }
 }


 /**
  * Builds the hot list once. It makes sure the main list is loaded, copies in order each CityData
  * whose isHotTag() is true into a new CityListDTO, and keeps the result. add() stores references,
  * so the hot list shares its CityData objects with the main list, and changes to an entry show in
  * both.
  */
 public CityListDTO getHotCityListDTO(Context context) {
  try {
   if (this.hotCityListDTO != null) {
    return this.hotCityListDTO;
   }
   // Loads the main list through getCityListDTO, the same way outside callers do. If that returns
   // null, iterating it below throws, and the catch returns null.
   if (this.cityListDTO == null) {
    this.cityListDTO = getCityListDTO(context);
   }

   // Always true at this point, because the early return handled a non-null hot list and nothing
   // in between assigns it. The new list is assigned before the loop, so if the loop throws, this
   // call returns null but later calls return the empty or partly filled list through the early
   // return.
   if (this.hotCityListDTO == null) {
    this.hotCityListDTO = new CityListDTO();
    // Order is kept. With the list built by initCityData, the hot list starts with Shanghai,
    // Beijing and Guangzhou, the first three entries there, followed by the other flagged cities
    // in the order they appear. Like initCityData, this adds straight into the list that a fresh
    // CityListDTO returns from getList().
    for (CityData cityData : this.cityListDTO.getList()) {
     if (cityData.isHotTag()) {
      this.hotCityListDTO.getList().add(cityData);
     }
    }
   }
   return hotCityListDTO;
  } catch (Exception e) {
   e.printStackTrace();
  }
  return null;
 }

 /**
  * Replaces the cached city list with a fresh built-in one, appends entries one at a time in the
  * order written, and at the end saves it through setCityListDTO with JsonUtils.toJson of the same
  * object, so memory and preferences match. Nothing sorts the entries afterwards, so this order is
  * the order callers and the hot filter see.
  */
 public void initCityData(Context context){
  // The field is reassigned right away. Calling this twice therefore does not double the entries,
  // but it drops any list set earlier, and while this method runs a reader of the field sees the
  // list still being filled.
  cityListDTO=new CityListDTO();
  // Each block starts with new CityData() before setting fields. Reusing the local city without
  // creating a new object would change the entry already added, since the list holds a reference
  // and not a copy.
  CityData city=new CityData();
  city.hotTag=true;
  city.cityId="200000";
  city.cityName="上海";
  city.pinyin="SHANGHAI";
  city.firstLetter="SH";
  // The only entry given its own phone literal. The entries after it use kCityDefaultPhone.
  city.phone="55502000";
  city.showTag=true;
  // The first entry added, so with this list the hot filter puts Shanghai at index 0 of the hot
  // list.
  cityListDTO.getList().add(city);

  city=new CityData();
  // hotTag true makes this entry the second one, index 1, in the hot list that getHotCityListDTO
  // collects through isHotTag().
  city.hotTag=true;
  city.cityId="100000";
  city.cityName="北京";
  city.pinyin="BEIJING";
  city.firstLetter="BJ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  // Third entry flagged hot, so with this list Guangzhou sits at index 2 of the hot list.
  city.hotTag=true;
  city.cityId="510000";
  city.cityName="广州";
  city.pinyin="GUANGZHOU";
  city.firstLetter="GZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  // After the three leading entries, the list runs roughly in alphabetical order of the romanized
  // names, starting at A, with hotTag false unless an entry sets it otherwise. A few entries
  // further down sit outside that order.
  city.hotTag=false;
  city.cityId="624000";
  city.cityName="阿坝";
  city.pinyin="ABA";
  city.firstLetter="AB";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="842000";
  city.cityName="阿克苏地区";
  city.pinyin="AKESUDIQU";
  // firstLetter holds the initials of every syllable, not a single letter, so its length varies.
  // This entry has five characters, one for each of A-KE-SU-DI-QU.
  city.firstLetter="AKSDQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="843301";
  city.cityName="阿拉尔";
  city.pinyin="ALAER";
  city.firstLetter="ALE";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="735400";
  city.cityName="阿拉善";
  city.pinyin="ALASHAN";
  city.firstLetter="ALS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="836102";
  city.cityName="阿勒泰地区";
  city.pinyin="ALETAIDIQU";
  city.firstLetter="ALTDQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="859000";
  city.cityName="阿里";
  city.pinyin="ALI";
  city.firstLetter="AL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="711600";
  city.cityName="安康";
  city.pinyin="ANKANG";
  city.firstLetter="AK";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="231482";
  city.cityName="安庆";
  city.pinyin="ANQING";
  city.firstLetter="AQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="550800";
  city.cityName="安顺";
  city.pinyin="ANSHUN";
  city.firstLetter="AS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="455000";
  city.cityName="安阳";
  city.pinyin="ANYANG";
  city.firstLetter="AY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="114000";
  city.cityName="鞍山";
  city.pinyin="ANSHAN";
  city.firstLetter="AS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  // cityId is a String, and some ids here have five characters where most have six. Comparing them
  // as text orders them differently from comparing them as numbers: "14400" sorts after "114000"
  // as a string, though it is the smaller number.
  city.cityId="14400";
  city.cityName="巴彦淖尔";
  city.pinyin="BAYANNAOER";
  city.firstLetter="BYNE";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="841100";
  city.cityName="巴音郭楞";
  city.pinyin="BAYINGUOLENG";
  city.firstLetter="BYGL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="636000";
  city.cityName="巴中";
  city.pinyin="BAZHONG";
  city.firstLetter="BZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="137000";
  city.cityName="白城";
  city.pinyin="BAICHENG";
  city.firstLetter="BC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="572800";
  city.cityName="白沙";
  city.pinyin="BAISHA";
  city.firstLetter="BS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="134300";
  city.cityName="白山";
  city.pinyin="BAISHAN";
  city.firstLetter="BS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="730400";
  city.cityName="白银";
  city.pinyin="BAIYIN";
  city.firstLetter="BY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="531400";
  city.cityName="百色";
  city.pinyin="BAISE";
  city.firstLetter="BS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="233000";
  city.cityName="蚌埠";
  city.pinyin="BENGBU";
  city.firstLetter="BB";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  // Another five-character id. Code that pads, parses or sorts cityId values must allow for both
  // lengths.
  city.cityId="14000";
  city.cityName="包头";
  city.pinyin="BAOTOU";
  city.firstLetter="BT";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="721000";
  city.cityName="宝鸡";
  city.pinyin="BAOJI";
  city.firstLetter="BJ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="71000";
  city.cityName="保定";
  city.pinyin="BAODING";
  city.firstLetter="BD";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="678000";
  city.cityName="保山";
  city.pinyin="BAOSHAN";
  city.firstLetter="BS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="572300";
  city.cityName="保亭";
  city.pinyin="BAOTING";
  city.firstLetter="BT";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="536000";
  city.cityName="北海";
  city.pinyin="BEIHAI";
  city.firstLetter="BH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="117000";
  city.cityName="本溪";
  city.pinyin="BENXI";
  city.firstLetter="BX";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="551500";
  city.cityName="毕节地区";
  city.pinyin="BIJIEDIQU";
  city.firstLetter="BJDQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="251700";
  city.cityName="滨州";
  city.pinyin="BINZHOU";
  city.firstLetter="BZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="233501";
  city.cityName="亳州";
  city.pinyin="BOZHOU";
  city.firstLetter="BZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="833300";
  city.cityName="博尔塔拉";
  city.pinyin="BOERTALA";
  city.firstLetter="BETL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="61000";
  city.cityName="沧州";
  city.pinyin="CANGZHOU";
  city.firstLetter="CZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="854000";
  city.cityName="昌都地区";
  city.pinyin="CHANGDUDIQU";
  city.firstLetter="CDDQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="831100";
  city.cityName="昌吉州";
  city.pinyin="CHANGJIZHOU";
  city.firstLetter="CJZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="572700";
  city.cityName="昌江";
  city.pinyin="CHANGJIANG";
  city.firstLetter="CJ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="415000";
  city.cityName="常德";
  city.pinyin="CHANGDE";
  // Shares firstLetter CD with 成都 and 承德 further down, so initials do not identify a city. Lookups
  // need cityId.
  city.firstLetter="CD";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="213000";
  city.cityName="常州";
  city.pinyin="CHANGZHOU";
  city.firstLetter="CZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="231501";
  city.cityName="巢湖";
  city.pinyin="CHAOHU";
  city.firstLetter="CH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="122000";
  city.cityName="朝阳";
  city.pinyin="CHAOYANG";
  city.firstLetter="CY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="521000";
  city.cityName="潮州";
  city.pinyin="CHAOZHOU";
  city.firstLetter="CZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="423000";
  city.cityName="郴州";
  city.pinyin="CHENZHOU";
  city.firstLetter="CZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  // Flagged hot. With this list it becomes index 3 of the hot list, right after the three leading
  // entries, because the filter keeps list order.
  city.hotTag=true;
  city.cityId="610000";
  city.cityName="成都";
  city.pinyin="CHENGDU";
  city.firstLetter="CD";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="67000";
  city.cityName="承德";
  city.pinyin="CHENGDE";
  city.firstLetter="CD";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="571900";
  city.cityName="澄迈县";
  city.pinyin="CHENGMAI";
  // firstLetter CMX covers the 县 in the name, while pinyin CHENGMAI leaves it out. The two fields
  // are set independently and are not derived from each other.
  city.firstLetter="CMX";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="242800";
  city.cityName="池州";
  city.pinyin="CHIZHOU";
  city.firstLetter="CZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="24000";
  city.cityName="赤峰";
  city.pinyin="CHIFENG";
  city.firstLetter="CF";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="532100";
  city.cityName="崇左";
  city.pinyin="CHONGZUO";
  city.firstLetter="CZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="233100";
  city.cityName="滁州";
  city.pinyin="CHUZHOU";
  city.firstLetter="CZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="651208";
  city.cityName="楚雄州";
  city.pinyin="CHUXIONGZHOU";
  city.firstLetter="CXZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="635000";
  city.cityName="达州";
  city.pinyin="DAZHOU";
  city.firstLetter="DZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="671000";
  city.cityName="大理州";
  city.pinyin="DALIZHOU";
  city.firstLetter="DLZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="116000";
  city.cityName="大连";
  city.pinyin="DALIAN";
  city.firstLetter="DL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="163000";
  city.cityName="大庆";
  city.pinyin="DAQING";
  city.firstLetter="DQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="34401";
  city.cityName="大同";
  city.pinyin="DATONG";
  city.firstLetter="DT";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="165000";
  city.cityName="大兴安岭";
  city.pinyin="DAXINGANLING";
  city.firstLetter="DXAL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="118000";
  city.cityName="丹东";
  city.pinyin="DANDONG";
  city.firstLetter="DD";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="571700";
  city.cityName="儋州";
  city.pinyin="DANZHOU";
  city.firstLetter="DZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="679200";
  city.cityName="德宏";
  city.pinyin="DEHONG";
  city.firstLetter="DH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="618000";
  city.cityName="德阳";
  city.pinyin="DEYANG";
  city.firstLetter="DY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="251100";
  city.cityName="德州";
  city.pinyin="DEZHOU";
  city.firstLetter="DZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="674400";
  city.cityName="迪庆";
  city.pinyin="DIQING";
  city.firstLetter="DQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="571200";
  city.cityName="定安县";
  city.pinyin="DINGAN";
  // Same pattern as 澄迈县: pinyin DINGAN drops the 县 that firstLetter DAX keeps.
  city.firstLetter="DAX";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="478301";
  city.cityName="定西";
  city.pinyin="DINGXI";
  city.firstLetter="DX";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="572600";
  city.cityName="东方";
  city.pinyin="DONGFANG";
  city.firstLetter="DF";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="523000";
  city.cityName="东莞";
  city.pinyin="DONGGUAN";
  city.firstLetter="DG";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="257000";
  city.cityName="东营";
  city.pinyin="DONGYING";
  city.firstLetter="DY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="10300";
  city.cityName="鄂尔多斯";
  city.pinyin="EERDUOSI";
  city.firstLetter="EEDS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="436000";
  city.cityName="鄂州";
  city.pinyin="EZHOU";
  city.firstLetter="EZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="444300";
  city.cityName="恩施州";
  city.pinyin="ENSHIZHOU";
  city.firstLetter="ESZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="535500";
  city.cityName="防城港";
  city.pinyin="FANGCHENGGANG";
  city.firstLetter="FCG";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="528000";
  city.cityName="佛山";
  city.pinyin="FOSHAN";
  city.firstLetter="FS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="350000";
  city.cityName="福州";
  city.pinyin="FUZHOU";
  city.firstLetter="FZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="113000";
  city.cityName="抚顺";
  city.pinyin="FUSHUN";
  city.firstLetter="FS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="331800";
  city.cityName="抚州";
  // Same pinyin and firstLetter as 福州 just above. Only cityId and cityName tell the two entries
  // apart, so a match on pinyin alone returns more than one city.
  city.pinyin="FUZHOU";
  city.firstLetter="FZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="123000";
  city.cityName="阜新";
  city.pinyin="FUXIN";
  city.firstLetter="FX";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="236000";
  city.cityName="阜阳";
  city.pinyin="FUYANG";
  city.firstLetter="FY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="746300";
  city.cityName="甘南";
  // Here the mismatch runs the other way: pinyin GANNANZHOU adds ZHOU although the name has no 州,
  // while firstLetter GN follows the name.
  city.pinyin="GANNANZHOU";
  city.firstLetter="GN";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="626000";
  city.cityName="甘孜州";
  // The name ends in 州 and firstLetter GZZ includes it, but pinyin GANZI leaves it out.
  city.pinyin="GANZI";
  city.firstLetter="GZZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="341000";
  city.cityName="赣州";
  city.pinyin="GANZHOU";
  city.firstLetter="GZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="756000";
  city.cityName="固原";
  city.pinyin="GUYUAN";
  city.firstLetter="GY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="638000";
  city.cityName="广安";
  city.pinyin="GUANGAN";
  city.firstLetter="GA";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="628008";
  city.cityName="广元";
  city.pinyin="GUANGYUAN";
  city.firstLetter="GY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="537100";
  city.cityName="贵港";
  city.pinyin="GUIGANG";
  city.firstLetter="GG";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="550000";
  city.cityName="贵阳";
  city.pinyin="GUIYANG";
  city.firstLetter="GY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="541000";
  city.cityName="桂林";
  city.pinyin="GUILIN";
  city.firstLetter="GL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="624700";
  city.cityName="果洛";
  city.pinyin="GUOLUO";
  city.firstLetter="GL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="150000";
  city.cityName="哈尔滨";
  city.pinyin="HAERBIN";
  // Initials follow the syllables HA-ER-BIN, so the E from ER appears in HEB even though the
  // pinyin spelling runs the letters together.
  city.firstLetter="HEB";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="839201";
  city.cityName="哈密地区";
  city.pinyin="HAMIDIQU";
  city.firstLetter="HMDQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="810200";
  city.cityName="海北";
  city.pinyin="HAIBEI";
  city.firstLetter="HB";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="810500";
  city.cityName="海东";
  city.pinyin="HAIDONG";
  city.firstLetter="HD";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="571000";
  city.cityName="海口";
  city.pinyin="HAIKOU";
  city.firstLetter="HK";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="811700";
  city.cityName="海南州";
  city.pinyin="HAINANZHOU";
  city.firstLetter="HNZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="816100";
  city.cityName="海西";
  city.pinyin="HAIXI";
  city.firstLetter="HX";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="56000";
  city.cityName="邯郸";
  city.pinyin="HANDAN";
  city.firstLetter="HD";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="723000";
  city.cityName="汉中";
  city.pinyin="HANZHONG";
  city.firstLetter="HZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="310000";
  city.cityName="杭州";
  city.pinyin="HANGZHOU";
  city.firstLetter="HZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="230000";
  city.cityName="合肥";
  city.pinyin="HEFEI";
  city.firstLetter="HF";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="845151";
  city.cityName="和田地区";
  city.pinyin="HETIANDIQU";
  city.firstLetter="HTDQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="452730";
  city.cityName="河池";
  city.pinyin="HECHI";
  city.firstLetter="HC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="517000";
  city.cityName="河源";
  city.pinyin="HEYUAN";
  city.firstLetter="HY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="274000";
  city.cityName="菏泽";
  city.pinyin="HEZE";
  city.firstLetter="HZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="542600";
  city.cityName="贺州";
  city.pinyin="HEZHOU";
  city.firstLetter="HZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="456250";
  city.cityName="鹤壁";
  city.pinyin="HEBI";
  city.firstLetter="HB";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="154100";
  city.cityName="鹤岗";
  city.pinyin="HEGANG";
  city.firstLetter="HG";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="161400";
  city.cityName="黑河";
  city.pinyin="HEIHE";
  city.firstLetter="HH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="53000";
  city.cityName="衡水";
  city.pinyin="HENGSHUI";
  city.firstLetter="HS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="421000";
  city.cityName="衡阳";
  city.pinyin="HENGYANG";
  city.firstLetter="HY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="652300";
  city.cityName="红河";
  city.pinyin="HONGHE";
  city.firstLetter="HH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  // Another five-character id, "10000". It sorts before "100000" when compared as text.
  city.cityId="10000";
  city.cityName="呼和浩特";
  city.pinyin="HUHEHAOTE";
  city.firstLetter="HHHT";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="21000";
  city.cityName="呼伦贝尔";
  city.pinyin="HULUNBEIER";
  city.firstLetter="HLBE";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="125000";
  city.cityName="葫芦岛";
  city.pinyin="HULUDAO";
  city.firstLetter="HLD";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="313000";
  city.cityName="湖州";
  city.pinyin="HUZHOU";
  city.firstLetter="HZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="418000";
  city.cityName="怀化";
  city.pinyin="HUAIHUA";
  city.firstLetter="HH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="211600";
  city.cityName="淮安";
  city.pinyin="HUAIAN";
  city.firstLetter="HA";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="235000";
  city.cityName="淮北";
  city.pinyin="HUAIBEI";
  city.firstLetter="HB";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="232000";
  city.cityName="淮南";
  city.pinyin="HUAINAN";
  city.firstLetter="HN";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="435300";
  city.cityName="黄冈";
  city.pinyin="HUANGGANG";
  city.firstLetter="HG";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="811200";
  city.cityName="黄南";
  city.pinyin="HUANGNAN";
  city.firstLetter="HN";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="245000";
  city.cityName="黄山";
  city.pinyin="HUANGSHAN";
  city.firstLetter="HS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="435000";
  city.cityName="黄石";
  city.pinyin="HUANGSHI";
  city.firstLetter="HS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="516000";
  city.cityName="惠州";
  city.pinyin="HUIZHOU";
  city.firstLetter="HZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="158100";
  city.cityName="鸡西";
  city.pinyin="JIXI";
  city.firstLetter="JX";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="331300";
  city.cityName="吉安";
  city.pinyin="JIAN";
  city.firstLetter="JA";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="132000";
  city.cityName="吉林";
  city.pinyin="JILIN";
  city.firstLetter="JL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="250000";
  city.cityName="济南";
  city.pinyin="JINAN";
  city.firstLetter="JN";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="272053";
  city.cityName="济宁";
  city.pinyin="JINING";
  city.firstLetter="JN";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="154000";
  city.cityName="佳木斯";
  city.pinyin="JIAMUSI";
  city.firstLetter="JMS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="314000";
  city.cityName="嘉兴";
  city.pinyin="JIAXING";
  city.firstLetter="JX";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="735100";
  city.cityName="嘉峪关";
  city.pinyin="JIAYUGUAN";
  city.firstLetter="JYG";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="529000";
  city.cityName="江门";
  city.pinyin="JIANGMEN";
  city.firstLetter="JM";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="454000";
  city.cityName="焦作";
  city.pinyin="JIAOZUO";
  city.firstLetter="JZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="522000";
  city.cityName="揭阳";
  city.pinyin="JIEYANG";
  city.firstLetter="JY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="737000";
  city.cityName="金昌";
  city.pinyin="JINCHANG";
  city.firstLetter="JC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="321000";
  city.cityName="金华";
  city.pinyin="JINHUA";
  city.firstLetter="JH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="121000";
  city.cityName="锦州";
  city.pinyin="JINZHOU";
  city.firstLetter="JZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="48000";
  city.cityName="晋城";
  city.pinyin="JINCHENG";
  city.firstLetter="JC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="30600";
  city.cityName="晋中";
  city.pinyin="JINZHONG";
  city.firstLetter="JZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="431800";
  city.cityName="荆门";
  city.pinyin="JINMEN";
  city.firstLetter="JM";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="433300";
  city.cityName="荆州";
  city.pinyin="JINGZHOU";
  city.firstLetter="JZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="333000";
  city.cityName="景德镇";
  city.pinyin="JINGDEZHEN";
  city.firstLetter="JDZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="330300";
  city.cityName="九江";
  city.pinyin="JIUJIANG";
  city.firstLetter="JJ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="735000";
  city.cityName="酒泉";
  city.pinyin="JIUQUAN";
  city.firstLetter="JQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="843800";
  city.cityName="喀什地区";
  city.pinyin="KASHIDIQU";
  city.firstLetter="KSDQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="475000";
  city.cityName="开封";
  city.pinyin="KAIFENG";
  city.firstLetter="KF";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="833600";
  city.cityName="克拉玛依";
  city.pinyin="KELAMAYI";
  city.firstLetter="KLMY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="843500";
  city.cityName="克孜勒苏";
  city.pinyin="KEZILESU";
  city.firstLetter="KZLS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="650000";
  city.cityName="昆明";
  city.pinyin="KUNMING";
  city.firstLetter="KM";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="850000";
  city.cityName="拉萨";
  city.pinyin="LASA";
  city.firstLetter="LS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="545700";
  city.cityName="来宾";
  city.pinyin="LAIBIN";
  city.firstLetter="LB";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="270006";
  city.cityName="莱芜";
  city.pinyin="LAIWU";
  city.firstLetter="LW";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="730000";
  city.cityName="兰州";
  city.pinyin="LANZHOU";
  city.firstLetter="LZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="65000";
  city.cityName="廊坊";
  city.pinyin="LANGFANG";
  city.firstLetter="LF";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="572500";
  city.cityName="乐东";
  city.pinyin="LEDONG";
  city.firstLetter="LD";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="614000";
  city.cityName="乐山";
  city.pinyin="LESHAN";
  city.firstLetter="LS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="674100";
  city.cityName="丽江";
  city.pinyin="LIJIANG";
  city.firstLetter="LJ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="321400";
  city.cityName="丽水";
  city.pinyin="LISHUI";
  city.firstLetter="LS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="222000";
  city.cityName="连云港";
  city.pinyin="LIANYUNGANG";
  city.firstLetter="LYG";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="615100";
  city.cityName="凉山";
  city.pinyin="LIANGSHAN";
  city.firstLetter="LS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="111000";
  city.cityName="辽阳";
  city.pinyin="LIAOYANG";
  city.firstLetter="LY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="136200";
  city.cityName="辽源";
  city.pinyin="LIAOYUAN";
  city.firstLetter="LY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="252000";
  city.cityName="聊城";
  city.pinyin="LIAOCHENG";
  city.firstLetter="LC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="860000";
  city.cityName="林芝地区";
  city.pinyin="LINZHI";
  // firstLetter LZDQ covers all four characters of the name, while pinyin LINZHI stops at the
  // first two.
  city.firstLetter="LZDQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="675800";
  city.cityName="临沧";
  city.pinyin="LINCHANG";
  city.firstLetter="LC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="31500";
  city.cityName="临汾";
  city.pinyin="LINFEN";
  city.firstLetter="LF";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="571800";
  city.cityName="临高县";
  city.pinyin="LINGAO";
  city.firstLetter="LGX";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="731100";
  city.cityName="临夏州";
  city.pinyin="LINXIAZHOU";
  city.firstLetter="LXZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="273300";
  city.cityName="临沂";
  city.pinyin="LINYI";
  city.firstLetter="LY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="572400";
  city.cityName="陵水";
  city.pinyin="LINGSHUI";
  city.firstLetter="LS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="545000";
  city.cityName="柳州";
  city.pinyin="LIUZHOU";
  city.firstLetter="LZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="231300";
  city.cityName="六安";
  city.pinyin="LIUAN";
  city.firstLetter="LA";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="553000";
  city.cityName="六盘水";
  city.pinyin="LIUPANSHUI";
  city.firstLetter="LPS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="362302";
  city.cityName="龙岩";
  city.pinyin="LONGYAN";
  city.firstLetter="LY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="742100";
  city.cityName="陇南";
  city.pinyin="LONGNAN";
  city.firstLetter="LN";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="417000";
  city.cityName="娄底";
  city.pinyin="LOUDI";
  city.firstLetter="LD";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="646000";
  city.cityName="泸州";
  city.pinyin="LUZHOU";
  city.firstLetter="LZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="471000";
  city.cityName="洛阳";
  city.pinyin="LUOYANG";
  city.firstLetter="LY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="462000";
  city.cityName="漯河";
  city.pinyin="LUOHE";
  city.firstLetter="LH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="30500";
  city.cityName="吕梁";
  city.pinyin="LVLIANG";
  city.firstLetter="LL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="243000";
  city.cityName="马鞍山";
  city.pinyin="MAANSHAN";
  city.firstLetter="MAS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="525000";
  city.cityName="茂名";
  city.pinyin="MAOMING";
  city.firstLetter="MM";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="614200";
  city.cityName="眉山";
  city.pinyin="MEISHAN";
  city.firstLetter="MS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="514000";
  city.cityName="梅州";
  city.pinyin="MEIZHOU";
  city.firstLetter="MZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="621000";
  city.cityName="绵阳";
  city.pinyin="MIANYANG";
  city.firstLetter="MY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="157000";
  city.cityName="牡丹江";
  city.pinyin="MUDANJIANG";
  city.firstLetter="MDJ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="852000";
  city.cityName="那曲";
  city.pinyin="NAQU";
  city.firstLetter="NQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="330000";
  city.cityName="南昌";
  city.pinyin="NANCHANG";
  city.firstLetter="NC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="637000";
  city.cityName="南充";
  city.pinyin="NANCHONG";
  city.firstLetter="NC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  // Flagged hot. With this list Nanjing becomes index 4 of the hot list.
  city.hotTag=true;
  city.cityId="210000";
  city.cityName="南京";
  city.pinyin="NANJING";
  city.firstLetter="NJ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="530000";
  city.cityName="南宁";
  city.pinyin="NANNING";
  city.firstLetter="NN";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="353000";
  city.cityName="南平";
  city.pinyin="NANPING";
  city.firstLetter="NP";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="226000";
  city.cityName="南通";
  city.pinyin="NANTONG";
  city.firstLetter="NT";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="454500";
  city.cityName="南阳";
  city.pinyin="NANYANG";
  city.firstLetter="NY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="641100";
  city.cityName="内江";
  city.pinyin="NEIJIANG";
  // NJ is also the firstLetter of 南京 above and 怒江 below, another case where initials repeat across
  // entries.
  city.firstLetter="NJ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="315000";
  city.cityName="宁波";
  city.pinyin="NINGBO";
  city.firstLetter="NB";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="352000";
  city.cityName="宁德";
  city.pinyin="NINGDE";
  city.firstLetter="ND";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="671401";
  city.cityName="怒江";
  city.pinyin="NUJIANG";
  city.firstLetter="NJ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="617000";
  city.cityName="攀枝花";
  city.pinyin="PANZHIHUA";
  city.firstLetter="PZH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="124000";
  city.cityName="盘锦";
  city.pinyin="PANJIN";
  city.firstLetter="PJ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="467000";
  city.cityName="平顶山";
  city.pinyin="PINGDINGSHAN";
  city.firstLetter="PDS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="743400";
  city.cityName="平凉";
  city.pinyin="PINGLIANG";
  city.firstLetter="PL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="337000";
  city.cityName="萍乡";
  city.pinyin="PINGXIANG";
  city.firstLetter="PX";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="351100";
  city.cityName="莆田";
  city.pinyin="PUTIAN";
  city.firstLetter="PT";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="457000";
  city.cityName="濮阳";
  city.pinyin="PUYANG";
  city.firstLetter="PY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="154500";
  city.cityName="七台河";
  city.pinyin="QITAIHE";
  city.firstLetter="QTH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="161000";
  city.cityName="齐齐哈尔";
  city.pinyin="QIQIHAER";
  city.firstLetter="QQHE";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="433100";
  city.cityName="潜江";
  city.pinyin="QIANJIANG";
  city.firstLetter="QJ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="556100";
  city.cityName="黔东南";
  city.pinyin="QIANDONGNAN";
  city.firstLetter="QDN";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="550100";
  city.cityName="黔南";
  city.pinyin="QIANNAN";
  city.firstLetter="QN";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="522326";
  city.cityName="黔西南";
  city.pinyin="QIANXINAN";
  city.firstLetter="QXN";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="535000";
  city.cityName="钦州";
  city.pinyin="QINZHOU";
  city.firstLetter="QZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="66000";
  city.cityName="秦皇岛";
  city.pinyin="QINGHUANGDAO";
  city.firstLetter="QHD";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="266000";
  city.cityName="青岛";
  city.pinyin="QINGDAO";
  city.firstLetter="QD";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="511500";
  city.cityName="清远";
  city.pinyin="QINGYUAN";
  city.firstLetter="QY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="744500";
  city.cityName="庆阳";
  city.pinyin="QINGYANG";
  city.firstLetter="QY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="571400";
  city.cityName="琼海";
  city.pinyin="QIONGHAI";
  city.firstLetter="QH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="572900";
  city.cityName="琼中";
  city.pinyin="QIONGZHONG";
  city.firstLetter="QZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="324000";
  city.cityName="衢州";
  city.pinyin="QUZHOU";
  city.firstLetter="QZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="654200";
  city.cityName="曲靖";
  city.pinyin="QUJING";
  city.firstLetter="QJ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="362000";
  city.cityName="泉州";
  city.pinyin="QUANZHOU";
  city.firstLetter="QZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="857100";
  city.cityName="日喀则地区";
  city.pinyin="RIKAZEDIQU";
  city.firstLetter="RKZDQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="262300";
  city.cityName="日照";
  city.pinyin="RIZHAO";
  city.firstLetter="RZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="472000";
  city.cityName="三门峡";
  city.pinyin="SANMENXIA";
  city.firstLetter="SMX";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="353300";
  city.cityName="三明";
  city.pinyin="SANMING";
  city.firstLetter="SM";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="572000";
  city.cityName="三亚";
  city.pinyin="SANYA";
  city.firstLetter="SY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="360000";
  city.cityName="厦门";
  // Placed among the S entries although its pinyin is XIAMEN. List position does not follow the
  // pinyin field for every entry, so code that re-sorts by pinyin would move it.
  city.pinyin="XIAMEN";
  city.firstLetter="XM";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="850700";
  city.cityName="山南";
  city.pinyin="SHANNAN";
  city.firstLetter="SN";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="515000";
  city.cityName="汕头";
  city.pinyin="SHANTOU";
  city.firstLetter="ST";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="516400";
  city.cityName="汕尾";
  city.pinyin="SHANWEI";
  city.firstLetter="SW";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="711400";
  city.cityName="商洛";
  city.pinyin="SHANGLUO";
  city.firstLetter="SL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="476000";
  city.cityName="商丘";
  city.pinyin="SHANGQIU";
  city.firstLetter="SQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="333100";
  city.cityName="上饶";
  city.pinyin="SHANGRAO";
  city.firstLetter="SR";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="511100";
  city.cityName="韶关";
  city.pinyin="SHAOGUAN";
  city.firstLetter="SG";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="422000";
  city.cityName="邵阳";
  city.pinyin="SHAOYANG";
  city.firstLetter="SY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="312000";
  city.cityName="绍兴";
  city.pinyin="SHAOXING";
  city.firstLetter="SX";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  // Flagged hot. With this list Shenzhen becomes index 5 of the hot list.
  city.hotTag=true;
  city.cityId="518000";
  city.cityName="深圳";
  city.pinyin="SHENZHEN";
  city.firstLetter="SZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="442400";
  city.cityName="神农架林区";
  city.pinyin="SHENNONGJIA";
  // firstLetter SNJLQ covers 林区 in the name, while pinyin SHENNONGJIA covers only the first three
  // characters.
  city.firstLetter="SNJLQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  // Flagged hot and listed after 神农架林区, which is not, so Shenyang becomes index 6 of the hot list.
  city.hotTag=true;
  city.cityId="110000";
  city.cityName="沈阳";
  city.pinyin="SHENYANG";
  city.firstLetter="SY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="442000";
  city.cityName="十堰";
  city.pinyin="SHIYAN";
  city.firstLetter="SY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="832000";
  city.cityName="石河子";
  city.pinyin="SHIHEZI";
  city.firstLetter="SHZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="50000";
  city.cityName="石家庄";
  city.pinyin="SHIJIAZHUANG";
  city.firstLetter="SJZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="753000";
  city.cityName="石嘴山";
  city.pinyin="SHIZUISHAN";
  city.firstLetter="SZS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="155100";
  city.cityName="双鸭山";
  city.pinyin="SHUANGYASHAN";
  city.firstLetter="SYS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="36000";
  city.cityName="朔州";
  city.pinyin="SHUOZHOU";
  city.firstLetter="SZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="665000";
  city.cityName="思茅";
  city.pinyin="SIMAO";
  city.firstLetter="SM";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="130701";
  city.cityName="四平";
  city.pinyin="SIPING";
  city.firstLetter="SP";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="131100";
  city.cityName="松原";
  city.pinyin="SONGYUAN";
  city.firstLetter="SY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="215000";
  city.cityName="苏州";
  city.pinyin="SUZHOU";
  city.firstLetter="SZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="151442";
  city.cityName="绥化";
  city.pinyin="SUIHUA";
  city.firstLetter="SH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="441300";
  city.cityName="随州";
  city.pinyin="SUIZHOU";
  city.firstLetter="SZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="629000";
  city.cityName="遂宁";
  city.pinyin="SUINING";
  city.firstLetter="SN";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="834300";
  city.cityName="塔城地区";
  city.pinyin="TACHENGDIQU";
  city.firstLetter="TCDQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="317100";
  city.cityName="台州";
  city.pinyin="TAIZHOU";
  city.firstLetter="TZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="30000";
  city.cityName="太原";
  city.pinyin="TAIYUAN";
  city.firstLetter="TY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="271000";
  city.cityName="泰安";
  city.pinyin="TAIAN";
  city.firstLetter="TA";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="225300";
  city.cityName="泰州";
  // Same pinyin and firstLetter as 台州 above. These two entries differ only in cityId and cityName.
  city.pinyin="TAIZHOU";
  city.firstLetter="TZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="63000";
  city.cityName="唐山";
  city.pinyin="TANGSHAN";
  city.firstLetter="TS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  // Flagged hot. With this list Tianjin becomes index 7 of the hot list.
  city.hotTag=true;
  city.cityId="300000";
  city.cityName="天津";
  city.pinyin="TIANJIN";
  city.firstLetter="TJ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="431700";
  city.cityName="天门";
  city.pinyin="TIANMEN";
  city.firstLetter="TM";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="741000";
  city.cityName="天水";
  city.pinyin="TIANSHUI";
  city.firstLetter="TS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="112000";
  city.cityName="铁岭";
  city.pinyin="TIELING";
  city.firstLetter="TL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="134000";
  city.cityName="通化";
  city.pinyin="TONGHUA";
  city.firstLetter="TH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="28000";
  city.cityName="通辽";
  city.pinyin="TONGLIAO";
  city.firstLetter="TL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="727000";
  city.cityName="铜川";
  city.pinyin="TONGCHUAN";
  city.firstLetter="TC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="244000";
  city.cityName="铜陵";
  city.pinyin="TONGLING";
  city.firstLetter="TL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="554000";
  city.cityName="铜仁地区";
  city.pinyin="TONGRENDIQU";
  city.firstLetter="TRDQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="844000";
  city.cityName="图木舒克";
  city.pinyin="TUMUSHUKE";
  city.firstLetter="TMSK";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="838100";
  city.cityName="吐鲁番地区";
  city.pinyin="TULUFANDIQU";
  city.firstLetter="TLFDQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="571600";
  city.cityName="屯昌县";
  city.pinyin="TUNCHANG";
  city.firstLetter="TCX";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="571500";
  city.cityName="万宁";
  city.pinyin="WANNING";
  city.firstLetter="WN";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="264200";
  city.cityName="威海";
  city.pinyin="WEIHAI";
  city.firstLetter="WH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="261000";
  city.cityName="潍坊";
  city.pinyin="WEIFANG";
  city.firstLetter="WF";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="711700";
  city.cityName="渭南";
  city.pinyin="WEINAN";
  city.firstLetter="WN";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="325000";
  city.cityName="温州";
  city.pinyin="WENZHOU";
  city.firstLetter="WZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="571300";
  city.cityName="文昌";
  city.pinyin="WENCHANG";
  city.firstLetter="WC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="663000";
  city.cityName="文山州";
  city.pinyin="WENSHAN";
  city.firstLetter="WSZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="16000";
  city.cityName="乌海";
  city.pinyin="WUHAI";
  city.firstLetter="WH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="11026";
  city.cityName="乌兰察布";
  city.pinyin="WULANCHABU";
  city.firstLetter="WLCB";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="830000";
  city.cityName="乌鲁木齐";
  city.pinyin="WULUMUQI";
  city.firstLetter="WLMQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="214000";
  city.cityName="无锡";
  city.pinyin="WUXI";
  city.firstLetter="WX";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="241000";
  city.cityName="芜湖";
  city.pinyin="WUHU";
  city.firstLetter="WH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="751100";
  city.cityName="吴忠";
  city.pinyin="WUZHONG";
  city.firstLetter="WZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="543000";
  city.cityName="梧州";
  city.pinyin="WUZHOU";
  city.firstLetter="WZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="831300";
  city.cityName="五家渠";
  city.pinyin="WUJIAQU";
  city.firstLetter="WJQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="572200";
  city.cityName="五指山";
  city.pinyin="WUZHISHAN";
  city.firstLetter="WZS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  // Flagged hot. With this list Wuhan becomes index 8 of the hot list.
  city.hotTag=true;
  city.cityId="430000";
  city.cityName="武汉";
  city.pinyin="WUHAN";
  city.firstLetter="WH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="733000";
  city.cityName="武威";
  city.pinyin="WUWEI";
  city.firstLetter="WW";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="710000";
  city.cityName="西安";
  city.pinyin="XIAN";
  city.firstLetter="XA";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="810000";
  city.cityName="西宁";
  city.pinyin="XINING";
  city.firstLetter="XN";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="666200";
  city.cityName="西双版纳";
  city.pinyin="XISHUANGBANNA";
  city.firstLetter="XSBN";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="11200";
  city.cityName="锡林郭勒";
  city.pinyin="XILINGUOLE";
  city.firstLetter="XLGL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="433000";
  city.cityName="仙桃";
  city.pinyin="XIANTAO";
  city.firstLetter="XT";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="437000";
  city.cityName="咸宁";
  city.pinyin="XIANNING";
  city.firstLetter="XN";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="711200";
  city.cityName="咸阳";
  city.pinyin="XIANYANG";
  city.firstLetter="XY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="411100";
  city.cityName="湘潭";
  city.pinyin="XIANGTAN";
  city.firstLetter="XT";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="416100";
  city.cityName="湘西";
  city.pinyin="XIANGXI";
  city.firstLetter="XX";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="441100";
  city.cityName="襄阳";
  city.pinyin="XIANGYANG";
  city.firstLetter="XY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="432000";
  city.cityName="孝感";
  city.pinyin="XIAOGAN";
  city.firstLetter="XG";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="34000";
  city.cityName="忻州";
  city.pinyin="XINZHOU";
  city.firstLetter="XZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="453000";
  city.cityName="新乡";
  city.pinyin="XINXIANG";
  city.firstLetter="XX";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="336600";
  city.cityName="新余";
  city.pinyin="XINYU";
  city.firstLetter="XY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="464000";
  city.cityName="信阳";
  city.pinyin="XINYANG";
  city.firstLetter="XY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="54000";
  city.cityName="邢台";
  city.pinyin="XINGTAI";
  city.firstLetter="XT";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="29400";
  city.cityName="兴安盟";
  city.pinyin="XINGAN";
  // firstLetter XAM includes the 盟 that pinyin XINGAN leaves out.
  city.firstLetter="XAM";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="223600";
  city.cityName="宿迁";
  // Listed among the X entries although its pinyin is SUQIAN. Position follows something other
  // than this field, as with 厦门 above.
  city.pinyin="SUQIAN";
  city.firstLetter="SQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="234000";
  city.cityName="宿州";
  // Shares pinyin SUZHOU and firstLetter SZ with 苏州, which appears earlier among the S entries, so
  // the two pinyin matches sit far apart in the list.
  city.pinyin="SUZHOU";
  city.firstLetter="SZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="221000";
  city.cityName="徐州";
  city.pinyin="XUZHOU";
  city.firstLetter="XZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="461000";
  city.cityName="许昌";
  city.pinyin="XUCHANG";
  city.firstLetter="XC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="242000";
  city.cityName="宣城";
  city.pinyin="XUANCHENG";
  city.firstLetter="XC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="625000";
  city.cityName="雅安";
  city.pinyin="YAAN";
  city.firstLetter="YA";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="264000";
  city.cityName="烟台";
  city.pinyin="YANTAI";
  city.firstLetter="YT";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="716000";
  city.cityName="延安";
  city.pinyin="YANAN";
  city.firstLetter="YA";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="133200";
  city.cityName="延边";
  city.pinyin="YANBIAN";
  city.firstLetter="YB";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="224000";
  city.cityName="盐城";
  city.pinyin="YANCHENG";
  city.firstLetter="YC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="225000";
  city.cityName="扬州";
  city.pinyin="YANGZHOU";
  city.firstLetter="YZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="529500";
  city.cityName="阳江";
  city.pinyin="YANGJIANG";
  city.firstLetter="YJ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="45000";
  city.cityName="阳泉";
  city.pinyin="YANGQUAN";
  city.firstLetter="YQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="153000";
  city.cityName="伊春";
  city.pinyin="YICHUN";
  city.firstLetter="YC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="835100";
  city.cityName="伊犁";
  city.pinyin="YILI";
  city.firstLetter="YL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="644000";
  city.cityName="宜宾";
  city.pinyin="YIBIN";
  city.firstLetter="YB";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="443000";
  city.cityName="宜昌";
  city.pinyin="YICHANG";
  city.firstLetter="YC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="330600";
  city.cityName="宜春";
  // Same pinyin YICHUN and firstLetter YC as 伊春 a few entries earlier. Only cityId and cityName
  // separate them.
  city.pinyin="YICHUN";
  city.firstLetter="YC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="413000";
  city.cityName="益阳";
  city.pinyin="YIYANG";
  city.firstLetter="YY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="750000";
  city.cityName="银川";
  city.pinyin="YINCHUAN";
  city.firstLetter="YC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="335000";
  city.cityName="鹰潭";
  city.pinyin="YINGTAN";
  city.firstLetter="YT";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="115000";
  city.cityName="营口";
  city.pinyin="YINGKOU";
  city.firstLetter="YK";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="425000";
  city.cityName="永州";
  city.pinyin="YONGZHOU";
  city.firstLetter="YZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="718000";
  city.cityName="榆林";
  city.pinyin="YULIN";
  city.firstLetter="YL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="537000";
  city.cityName="玉林";
  // Same pinyin YULIN and firstLetter YL as 榆林 just above, another pair that pinyin cannot tell
  // apart.
  city.pinyin="YULIN";
  city.firstLetter="YL";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="815000";
  city.cityName="玉树";
  city.pinyin="YUSHU";
  city.firstLetter="YS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="651100";
  city.cityName="玉溪";
  city.pinyin="YUXI";
  city.firstLetter="YX";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="414000";
  city.cityName="岳阳";
  city.pinyin="YUEYANG";
  city.firstLetter="YY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="527300";
  city.cityName="云浮";
  city.pinyin="YUNFU";
  city.firstLetter="YF";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="43100";
  city.cityName="运城";
  city.pinyin="YUNCHENG";
  city.firstLetter="YC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="277000";
  city.cityName="枣庄";
  city.pinyin="ZAOZHUANG";
  city.firstLetter="ZZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="524000";
  city.cityName="湛江";
  city.pinyin="ZHANJIANG";
  city.firstLetter="ZJ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="427000";
  city.cityName="张家界";
  city.pinyin="ZHANGJIAJIE";
  city.firstLetter="ZJJ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="75000";
  city.cityName="张家口";
  city.pinyin="ZHANGJIAKOU";
  city.firstLetter="ZJK";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="733014";
  city.cityName="张掖";
  city.pinyin="ZHANGYE";
  city.firstLetter="ZY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="363000";
  city.cityName="漳州";
  city.pinyin="ZHANGZHOU";
  city.firstLetter="ZZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="130000";
  city.cityName="长春";
  // Listed among the Z entries although its pinyin starts with CHANG, like 长沙 and 长治 after it.
  // Code that groups by pinyin initial would move all three.
  city.pinyin="CHANGCHUN";
  city.firstLetter="CC";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="410000";
  city.cityName="长沙";
  city.pinyin="CHANGSHA";
  city.firstLetter="CS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="46000";
  city.cityName="长治";
  city.pinyin="CHANGZHI";
  city.firstLetter="CZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="654600";
  city.cityName="昭通";
  city.pinyin="ZHAOTONG";
  city.firstLetter="ZT";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="526000";
  city.cityName="肇庆";
  city.pinyin="ZHAOQING";
  city.firstLetter="ZQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="212000";
  city.cityName="镇江";
  city.pinyin="ZHENJIANG";
  city.firstLetter="ZJ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="450000";
  city.cityName="郑州";
  city.pinyin="ZHENGZHOU";
  city.firstLetter="ZZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="528400";
  city.cityName="中山";
  city.pinyin="ZHONGSHAN";
  city.firstLetter="ZS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="755000";
  city.cityName="中卫";
  city.pinyin="ZHONGWEI";
  city.firstLetter="ZW";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  // Flagged hot and placed among the Z entries although its pinyin is CHONGQING. With this list
  // Chongqing becomes index 9 of the hot list, after Wuhan.
  city.hotTag=true;
  city.cityId="400000";
  city.cityName="重庆";
  city.pinyin="CHONGQING";
  city.firstLetter="CQ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="202450";
  city.cityName="舟山";
  city.pinyin="ZHOUSHAN";
  city.firstLetter="ZS";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="461400";
  city.cityName="周口";
  city.pinyin="ZHOUKOU";
  city.firstLetter="ZK";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="519000";
  city.cityName="珠海";
  city.pinyin="ZHUHAI";
  city.firstLetter="ZH";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="412000";
  city.cityName="株洲";
  city.pinyin="ZHUZHOU";
  city.firstLetter="ZZ";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="463000";
  city.cityName="驻马店";
  city.pinyin="ZHUMADIAN";
  city.firstLetter="ZMD";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="641300";
  city.cityName="资阳";
  city.pinyin="ZIYANG";
  city.firstLetter="ZY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="255000";
  city.cityName="淄博";
  city.pinyin="ZIBO";
  city.firstLetter="ZB";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  city.cityId="643000";
  city.cityName="自贡";
  city.pinyin="ZIGONG";
  city.firstLetter="ZG";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);

  city=new CityData();
  city.hotTag=false;
  // The last entry added. Everything before the save below has to finish for the stored list to
  // include it.
  city.cityId="463127";
  city.cityName="遵义";
  city.pinyin="ZUNYI";
  city.firstLetter="ZY";
  city.phone=kCityDefaultPhone;
  city.showTag=true;
  cityListDTO.getList().add(city);
  // The single save for the whole list. It assigns the field again to the same object and writes
  // the JSON under CITY_LIST, so a later getCityListDTO in a new process parses this list instead
  // of rebuilding it. If an exception stops the method before this point, nothing is written and
  // the field holds a partial list.
  setCityListDTO(context,cityListDTO,JsonUtils.toJson(cityListDTO));
 }

}
