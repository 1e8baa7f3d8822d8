/*
 * Lets the user pick a city, returns it to the caller under BUNDLE_SELECTED_CITY and stores it
 * through BaseSessionManager. init binds the views, starts a GPS lookup whose result comes back
 * through handler, wires the listeners, and runs GetCityListTask. That task reads the session's
 * city list off the main thread and then fills cityList on it. Typing filters hotCityListDTO into
 * searchCityList and switches between the full list, the search results and a no-result message.
 * Choosing the GPS city, a list row or a search row sets the result with that city and closes the
 * screen; the back paths set the same result code without a city.
 */
package com.norvevik.webapp.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.analytics.OpenPageDataTracer;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.app.adapter.SelectCityAdapter;
import com.norvevik.webapp.dto.CityData;
import com.norvevik.webapp.dto.CityInfo;
import com.norvevik.webapp.dto.CityListDTO;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.location.util.LocUtil;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.ViewUtils;
import com.norvevik.webapp.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity {

	public static final int ACTIVITY_REQUEST_CODE = 260;
	public static final int ACTIVITY_RESULT_CODE = 261;

	/**
	 * Extras key for the chosen CityInfo in the result intent.
	 */
	public static final String BUNDLE_SELECTED_CITY = "selectedCity";

	private EditText etSearchCity;
	private TextView tvGpsCity;
	private ListView lvSelectCities;
	private ListView lvSearchCities;
	private TextView tvNoResult;
	private LinearLayout llAllcity;

	/**
	 * Backs cityAdapter and is filled only in GetCityListTask.onPostExecute; the adapter holds
	 * this same object, so it is changed in place.
	 */
	private List<CityInfo> cityList = new ArrayList<CityInfo>();
	private SelectCityAdapter cityAdapter;

	/**
	 * Backs searchCityAdapter and is cleared and refilled in place on each non-empty input, which
	 * is why only notifyDataSetChanged is called afterwards.
	 */
	private List<CityInfo> searchCityList = new ArrayList<CityInfo>();
	private SelectCityAdapter searchCityAdapter;

	/**
	 * Stays null until the background task assigns it; the text watcher checks for null, so
	 * searches typed before loading finishes find nothing.
	 */
	private CityListDTO hotCityListDTO;
	/**
	 * True only after the handler gets a located city with a non-empty name; it gates the click on
	 * tvGpsCity.
	 */
	private boolean gpsCitySuccess = false;
	private CityInfo gpsCityInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city_layout);
		ActivityUtil.setTranslucentStatusBar(this, R.color.background_color_black);
		init();

	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == LocUtil.MSG_CITY_SUCCESS) {
				Bundle data = msg.getData();
				CityInfo cityInfo = (CityInfo) data.getSerializable("BUNDLE_CITY_INFO");
				gpsCityInfo = cityInfo;
				// A located city with an empty name is treated like an unknown city: the unknown
				// text is shown and the click stays disabled.
				if (!CheckUtil.isEmpty(cityInfo.getName())) {
					tvGpsCity.setText(cityInfo.getName());
					gpsCitySuccess = true;
				} else {
					tvGpsCity.setText("未知");
					gpsCitySuccess = false;
				}
			} else if (msg.what == LocUtil.MSG_CITY_UNKNOWN) {
				tvGpsCity.setText("未知");
				gpsCitySuccess = false;
			} else if (msg.what == LocUtil.MSG_CITY_FAILURE) {
				tvGpsCity.setText("定位失败，请手动选择你的城市");
				gpsCitySuccess = false;
			}
		}
	};

	/**
	 * 初始化城市列表
	 */
	private void init() {
		etSearchCity = (EditText) findViewById(R.id.et_search_city);
		tvGpsCity = (TextView) findViewById(R.id.tv_gps_city);
		lvSelectCities = (ListView) findViewById(R.id.lv_select_cities);
		lvSearchCities = (ListView) findViewById(R.id.lv_search_citie);
		tvNoResult = (TextView) findViewById(R.id.tv_no_result);
		llAllcity = (LinearLayout) findViewById(R.id.city_select_list_listLayout);

		// The GPS lookup starts before the adapters and listeners are set, and its replies arrive
		// later through handler.
		LocUtil.getCityInfoByGPS(context, handler, true);  //start GPS to locate current city
		cityAdapter = new SelectCityAdapter(context, cityList);
		searchCityAdapter = new SelectCityAdapter(context, searchCityList);
		lvSelectCities.setAdapter(cityAdapter);
		lvSearchCities.setAdapter(searchCityAdapter);
		etSearchCity.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String inputText = s.toString();
				// Clearing the text brings back the full list and hides both the search list and
				// the no-result message.
				if (CheckUtil.isEmpty(inputText)) {
					tvNoResult.setVisibility(View.GONE);
					llAllcity.setVisibility(View.VISIBLE);
					lvSearchCities.setVisibility(View.GONE);
				} else {
					searchCityList.clear();
					if (hotCityListDTO != null && hotCityListDTO.getList() != null) {
						for(CityData city : hotCityListDTO.getList()) {
							// A city matches if its first letter starts with the input, ignoring
							// case, or its name contains the input exactly. For example, input
							// "be" fails against first letter "B", because "B" does not start with
							// "BE", and then matches only by name.
							if (city.getFirstLetter().toUpperCase().startsWith(inputText.toUpperCase()) || city.getCityName().contains(inputText)) {
								CityInfo cityInfo = new CityInfo();
								cityInfo.setId(city.getCityId());
								cityInfo.setName(city.getCityName());
								cityInfo.setPhone(city.getPhone());
								// Each search row gets the current time, while loaded rows share
								// one timestamp from the background task.
								cityInfo.setTimestamp(System.currentTimeMillis());
								searchCityList.add(cityInfo);
							}
						}
					}
					// Exactly one of the search list, the no-result message and the full list is
					// shown after each search.
					if (searchCityList.size() > 0) {
						searchCityAdapter.notifyDataSetChanged();   //千万不能new adapter，要求update？
						tvNoResult.setVisibility(View.GONE);
						llAllcity.setVisibility(View.GONE);
						lvSearchCities.setVisibility(View.VISIBLE);
					} else {
						tvNoResult.setVisibility(View.VISIBLE);
						llAllcity.setVisibility(View.GONE);
						lvSearchCities.setVisibility(View.GONE);
					}
				}

			}
		});
		tvGpsCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocks repeat taps for 1000 ms so that the result is not set twice.
				ViewUtils.preventViewMultipleClick(v, 1000);
				// Before a successful GPS lookup a tap does nothing, and the screen stays open.
				if (gpsCitySuccess && gpsCityInfo != null) {
					Intent data = new Intent(context, AppCommon.customerWebView);
					data.putExtra(BUNDLE_SELECTED_CITY, gpsCityInfo);
					BaseSessionManager.getInstance().setCityInfo(context, gpsCityInfo);
					setResult(ACTIVITY_RESULT_CODE, data);
					finish();
				}
			}
		});
		lvSelectCities.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OpenPageDataTracer.getInstance().addEvent("选择行");
				Intent data = new Intent(context, AppCommon.customerWebView);
				// The position indexes cityList directly, because cityAdapter is built on that
				// same list.
				data.putExtra(BUNDLE_SELECTED_CITY, cityList.get(position));
				BaseSessionManager.getInstance().setCityInfo(context, cityList.get(position));
				setResult(ACTIVITY_RESULT_CODE, data);
				finish();
			}
		});
		lvSearchCities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OpenPageDataTracer.getInstance().addEvent("选择行");
				Intent data = new Intent(context, AppCommon.customerWebView);
				data.putExtra(BUNDLE_SELECTED_CITY, searchCityList.get(position));
				BaseSessionManager.getInstance().setCityInfo(context, searchCityList.get(position));
				setResult(ACTIVITY_RESULT_CODE, data);
				finish();
			}
		});
		// load the city list in the background
		new GetCityListTask().execute();
	}

	@Override
	public void onBackPressed() {
		// Back sends the result code with an intent that has no BUNDLE_SELECTED_CITY, so the
		// caller gets a close with no choice, as with goBack.
		Intent data = new Intent(context, AppCommon.customerWebView);
		setResult(ACTIVITY_RESULT_CODE, data);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Applied after each close, so every exit path uses the slide-down animation.
		overridePendingTransition(R.anim.activity_stay_same, R.anim.activity_bottom_out);
	}

	/**
	 * 返回按钮
	 * 
	 * @param v
	 */
	public void goBack(View v) {
		OpenPageDataTracer.getInstance().addEvent("返回按钮");
		Intent data = new Intent(context, AppCommon.customerWebView);
		setResult(ACTIVITY_RESULT_CODE, data);
		finish();
	}
	
	class GetCityListTask extends AsyncTask<Void, Void, Void> {
		MyProgressDialog dialog ;
		/**
		 * Rows are collected here rather than in cityList, so the adapter's list is never changed
		 * off the main thread.
		 */
		List<CityInfo> loadedList = new ArrayList<CityInfo>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new MyProgressDialog(context);
			dialog.show();
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the worker thread; the watcher reads this field on the main thread.
			hotCityListDTO = BaseSessionManager.getInstance().getCityListDTO(context);
			long timestamp = System.currentTimeMillis();
			if (hotCityListDTO.getList() != null) {			
				for(CityData city : hotCityListDTO.getList()) {
					CityInfo cityInfo = new CityInfo();
					cityInfo.setId(city.getCityId());
					cityInfo.setName(city.getCityName());
					cityInfo.setPhone(city.getPhone());
					cityInfo.setTimestamp(timestamp);
					loadedList.add(cityInfo);
				}	
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The rows loaded in the background join the shown list here on the main thread, and
			// the adapter is notified once for all of them.
			cityList.addAll(loadedList);
			cityAdapter.notifyDataSetChanged();
			// Closes the progress dialog opened in onPreExecute once the rows are shown.
			dialog.dismiss();
		}
	}

}
