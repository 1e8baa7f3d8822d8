/*
 * Searches restaurants by keyword, shows the nearby list when the keyword is empty, and opens a
 * restaurant's timer page from a scanned QR code. initData shows any nearby list cached in the
 * session at once and requests page 1 of the nearby list; the first reply replaces the rows, is
 * kept in nearList and is saved back to the session. Later text changes and scrolls to the bottom
 * call the same request with the current keyword and page number, replacing the rows on page 1 and
 * appending them on later pages. A scan result goes to a short-URL lookup whose reply picks which
 * web app screen to start. Pressing back twice within two seconds exits.
 */
package com.valmelor.xiaobao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.adapter.TimeDiscoutResAdapter;
import com.valmelor.xiaobao.app.MyAppCommon;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.dto.NearbyRestListDTO;
import com.valmelor.xiaobao.dto.NearbyRestListData;
import com.valmelor.xiaobao.dto.RestaurantInfoDTO;
import com.valmelor.xiaobao.dto.webparam.XiaoBaoParam;
import com.valmelor.xiaobao.http.task.GetNearbySearchRestListTask;
import com.valmelor.xiaobao.http.task.GetRestaurantInfoDTOByShortUrlTask;
import com.valmelor.zxing.MipcaActivityCapture;
import com.norvevik.webapp.app.activity.BaseActivity;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.DialogUtil;
import com.norvevik.webapp.util.InputMethodUtils;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeDiscoutSearchActivity extends BaseActivity{
	/**
	 * 二维码
	 */
	private final static int SCANNING_REQUEST_CODE = 1;
	private EditText etInputKeywords;
	private TextView tvQRCode;
	private ListView lvRestaurantList;
	private TimeDiscoutResAdapter adapter;
	/**
	 * Rows the adapter shows; initData may swap in the cached list object, and every later change
	 * clears or appends in place before notifyDataSetChanged.
	 */
	private List<NearbyRestListData> list = new ArrayList<NearbyRestListData>();
	/**
	 * Nearby restaurants from the first reply, copied back into list whenever the keyword box is
	 * emptied.
	 */
	private List<NearbyRestListData> nearList = new ArrayList<NearbyRestListData>();
	/**
	 * Loading text handed to the list request; once rows are on screen it is emptied and never set
	 * again.
	 */
	private String tipMsg = "加载中";
	private NearbyRestListDTO cache;
	private String keyWords = "";
	/**
	 * Adapter position of the last visible row, written by onScroll and read when scrolling stops.
	 */
	private int lastItem;
	private boolean isCanSearch = false;
	/**
	 * Page number sent with each list request: 1 for a new keyword or for the nearby list, raised
	 * by one per scroll to the bottom.
	 */
	private int startIndex = 1;
	/**
	 * True until the first list reply arrives; only that reply fills nearList and the session
	 * cache.
	 */
	private boolean isfirst = true;
	/**
	 * Starts true, so scrolling asks for no page until a reply reports that more pages exist.
	 */
	private boolean isLastPage = true;
	private View footView;
	private TextView tvMsg;
	private ImageView ivNoRes;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_discout_search_layout);

		// Hides the timer bar of MainActivity while this screen is open, when that activity and
		// its bar exist.
		if(MainActivity.instance!=null && MainActivity.instance.llTimer!=null){
			MainActivity.instance.llTimer.setVisibility(View.GONE);
		}
		// initViews must run first, as initData sets the adapter and footer on the list view it
		// finds.
		initViews();
		setViewsListener();
		initData();
	}
	private void initViews() {
		etInputKeywords = (EditText)findViewById(R.id.et_input_keywords);
		tvQRCode = (TextView) findViewById(R.id.tv_qr_code);
		lvRestaurantList = (ListView) findViewById(R.id.lv_restaurant_list);
		tvMsg = (TextView)findViewById(R.id.tv_msg);
		ivNoRes = (ImageView)findViewById(R.id.iv_no_res);
	}
	
	private void setViewsListener() {

		etInputKeywords.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				
				if (etInputKeywords.getText() != null && !"".equals(etInputKeywords.getText().toString())) {
					// isCanSearch starts false and is set back to true by every callback of the
					// list request. Typing before the first response starts no search; once the
					// nearby list has come, each change starts one, and the reply of an older
					// one is dropped.
					if(isCanSearch || !isfirst){
						list.clear();
						isCanSearch = false;
						keyWords = etInputKeywords.getText().toString();
						startIndex = 1;
						excuteGetNearbySearchRestListTask(keyWords);
						tvMsg.setText("搜索餐厅结果");
					}
				} else {
					// Clearing the keyword shows the saved nearby list at once and requests its
					// first page again; scrolling then pages the nearby list.
					list.clear();
					list.addAll(nearList);
					keyWords = "";
					startIndex = 1;
					excuteGetNearbySearchRestListTask("");
					adapter.notifyDataSetChanged();
					ivNoRes.setVisibility(View.GONE);
					tvMsg.setText("您附近的餐厅");
				}
			}
		});
		
		tvQRCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.preventViewMultipleClick(v, 200);
				Intent intent = new Intent();
				intent.setClass(TimeDiscoutSearchActivity.this, MipcaActivityCapture.class);
				startActivityForResult(intent, SCANNING_REQUEST_CODE);
			}
		});
		
		lvRestaurantList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				InputMethodUtils.hide(context);
				// The footer sits at position list.size(), so lastItem equal to list.size() means
				// the footer row is visible and the list has reached the bottom. The footer shows
				// while a page loads, and no further page is asked for until it comes.
				if (lastItem == list.size() && scrollState == SCROLL_STATE_IDLE) {
					if(!isLastPage && footView.getVisibility() != View.VISIBLE){
						footView.setVisibility(View.VISIBLE);
						// Example: after page 1 of 20 rows, stopping with the footer at position
						// 20 visible asks for page 2 with the same keyword, and its rows are
						// appended.
						startIndex++;
						excuteGetNearbySearchRestListTask(keyWords);
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: rows 10 to 17 visible give firstVisibleItem 10 and visibleItemCount 8,
				// so lastItem is 17; the footer counts as a row.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	private void initData() {
		adapter = new TimeDiscoutResAdapter(context);
		cache = MySession.getInstance_2().getNearbyRestListDTO(context);
		// A nearby list saved by an earlier first reply is shown before any network reply comes.
		if (cache != null && cache.list != null) {
			list = cache.list;
		}
		adapter.setList(list);
		lvRestaurantList.setAdapter(adapter);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		// The footer is a progress row, shown when a later page is requested and hidden by a
		// successful reply.
		footView = inflater.inflate(R.layout.activity_timer_progress, null);
		footView.setVisibility(View.GONE);
		lvRestaurantList.addFooterView(footView);
		// Page 1 of the nearby list; its reply is handled by the isfirst branch.
		excuteGetNearbySearchRestListTask("");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// The scanner returns the decoded QR text under the "result" extra, which is
				// looked up as a short URL.
				Bundle bundle = data.getExtras();
				String shortUrl = bundle.getString("result");
				excuteGetRestaurantInfoDTOByShortUrlTask(shortUrl);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取附近餐厅列表HTTP请求
	 */
	private void excuteGetNearbySearchRestListTask(String keyWords) {
		// Only the first request made with no cached list passes the loading message; every later
		// one passes an empty message.
		if (!isfirst || (cache != null && cache.list != null)) {
			tipMsg = "";
		}
		// The parameter keyWords hides the field of the same name, so the callback can compare the
		// keyword it was sent with the one now in the box; page size is 20 and startIndex is read
		// when the task is built.
		new GetNearbySearchRestListTask(tipMsg, context,
				new BaseTask.HttpRequestListener() {

					@Override
					public void onRequestSuccess(JsonPack jsonPack) {
						footView.setVisibility(View.GONE);
						NearbyRestListDTO dto = JsonUtils.fromJson(jsonPack.value.toString(), NearbyRestListDTO.class);
						isCanSearch = true;
						// The reply for a keyword typed over or cleared since is dropped.
						if (!keyWords.equals(TimeDiscoutSearchActivity.this.keyWords)) {
							return;
						}
						// A reply without paging info counts as the last page.
						if(dto.pgInfo == null){
							isLastPage = true;
						}else{
							isLastPage = dto.pgInfo.lastTag;
						}
						// The first reply replaces the cached rows on screen, becomes the new
						// nearList and is saved to the session as the cache for the next launch.
						if (isfirst) {
							list.clear();
							nearList.clear();
							list.addAll(dto.list);
							MySession.getInstance_2().saveNearbyRestListDTO(context, JsonUtils.toJson(dto));
							nearList.addAll(dto.list);
							isfirst = false;
							adapter.notifyDataSetChanged();

						} else {
							// Page 1 of a search or of the nearby list replaces the rows and shows
							// the no-result image when it is empty; later pages are appended.
							if(startIndex == 1){
								list.clear();
								list.addAll(dto.list);
								if (list.size() == 0) {
									ivNoRes.setVisibility(View.VISIBLE);
								}else{
									ivNoRes.setVisibility(View.GONE);
								}
							}else{
								list.addAll(dto.list);
							}
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onNetWorkDisconnect() {
						isCanSearch = true;
					}

					@Override
					public void onRequestTimeOut() {
						isCanSearch = true;
					}

					@Override
					public void onRequestFailure(String msg) {
						isCanSearch = true;
					}
				}, keyWords,20,startIndex).execute();
	}
	
	/**
	 * 短地址请求接口
	 */
	private void excuteGetRestaurantInfoDTOByShortUrlTask(String shortUrl) {
		// Only a successful reply acts; the timeout, failure and disconnect callbacks do nothing.
		new GetRestaurantInfoDTOByShortUrlTask(context, new BaseTask.HttpRequestListener() {
			
			@Override
			public void onRequestTimeOut() {
				
			}
			
			@Override
			public void onRequestSuccess(JsonPack jsonPack) {
				RestaurantInfoDTO dto = JsonUtils.fromJson(jsonPack.value.toString(), RestaurantInfoDTO.class);
				Intent intent = new Intent(context, CustomerWebViewActivity.class);
				XiaoBaoParam params = new XiaoBaoParam();
				// When a timer is running (startTime above zero) for the scanned restaurant, the
				// web app opens its in-progress discount list.
				if(MyAppCommon.duringTimerInfoDto.startTime >0 && dto.resId.equals(MyAppCommon.duringTimerInfoDto.resId)){
					params.resId = dto.resId;
					params.eleType = "getDiscountListProcessing";
					intent.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", "timing");
					intent.putExtra("BUNDLE_KEY_WEB_APP_PARAM", JsonUtils.toJson(params));
					startActivity(intent);
				}else{
					// Otherwise the start-timer page opens; hasExistingOrder becomes "1" when the
					// user is logged in and a timer already runs for a different restaurant.
					params.eleType = "StartTime";
					params.resId = dto.resId;
					if(MySession.getInstance_2().isUserLogin(context) && MyAppCommon.duringTimerInfoDto.startTime > 0){
						params.hasExistingOrder = "1";
					}
					intent.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", "startTimer");
					intent.putExtra("BUNDLE_KEY_WEB_APP_PARAM", JsonUtils.toJson(params));
					startActivity(intent);
				}
				
			}
			
			@Override
			public void onRequestFailure(String msg) {
				
			}
			
			@Override
			public void onNetWorkDisconnect() {
				
			}
		}, shortUrl).execute();
	}
	/**
	 * Counts back presses inside the two-second window opened by the first press.
	 */
	private int backPressedCount = 0;
	
	@Override
	public void onBackPressed() {
		backPressedCount++;
		if(backPressedCount==1){
				DialogUtil.showToastShort(context, "再按一次退出");
				// A background thread resets the count after 2000 ms, so a second press exits only
				// if it comes within that time.
				Thread th = new Thread(new Runnable(){
						
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
							backPressedCount=0;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
				});
				th.start();
		
		}else if(backPressedCount>1){
			// A second press inside the window closes this screen and then calls
			// ActivityUtil.exit.
			finish();
			ActivityUtil.exit();
		}
	}
}
