/*
 * Searches merchants by keyword and shows them in a list that loads further pages of 10 when the
 * user pulls up. The search icon or the keyboard action sends GetSearchRestListTask for a new
 * search from index 1. Each pull-up sends the next page while pgInfo says more remain. The text
 * watcher animates the field and shows or hides the search icon through mHandler, and handler
 * closes the pull indicator when no page is left. Tapping a row opens CustomerWebViewActivity with
 * that merchant's ids as a JSON parameter.
 */
package com.valmelor.xiaobao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.adapter.RecomRestAdapter;
import com.valmelor.xiaobao.dto.RestListDTO;
import com.valmelor.xiaobao.dto.RestListData;
import com.valmelor.xiaobao.dto.webparam.RestTableParam;
import com.valmelor.xiaobao.http.task.GetSearchRestListTask;
import com.valmelor.xiaobao.util.AnimationUtil;
import com.valmelor.xiaobao.view.pulltorefresh.PullToRefreshBase;
import com.valmelor.xiaobao.view.pulltorefresh.PullToRefreshListView;
import com.norvevik.webapp.analytics.OpenPageDataTracer;
import com.norvevik.webapp.app.activity.BaseActivity;
import com.norvevik.webapp.dto.PgInfo;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.CalendarUtil;
import com.norvevik.webapp.util.InputMethodUtils;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户搜索界面
 */
public class SearchRestActivity extends BaseActivity {

	/**
	 * This is the same object as this, used inside listeners and as the task's owner.
	 */
	private Activity activity;

	private ImageView ivBack;

	private ImageView ivDoSearch;
	
	private EditText etInputKey;

	private PullToRefreshListView lvRestList;

	private RecomRestAdapter adapter;
	// 商户数据
	private List<RestListData> restList = new ArrayList<RestListData>();

	/**
	 * This is the start index sent with the next request. It is reset to 1 for a new search and
	 * then taken from each reply's pgInfo.nextStartIndex.
	 */
	private int startIndex = 1;

	/**
	 * Each reply replaces this, and it may become null.
	 */
	private PgInfo pgInfo = new PgInfo();

	/**
	 * This is the text of the last search; pull-up pages reuse it even if the field was edited
	 * since.
	 */
	private String keyWords = "";
	
	private ImageView ivEmptyTip;
	
	/**
	 * 输入框非空后是否已执行过显示搜索按钮动画的标识
	 */
	private boolean isAnimationDone = false;
	
	/**
	 * 搜索按钮操作hander，因为没有输入内容时搜索按钮不可见
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					ivDoSearch.setVisibility(View.GONE);
					break;
				case 2:
					ivDoSearch.setVisibility(View.VISIBLE);
					break;
	
				default:
					break;
			}
		}
	} ;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this;
		
		setContentView(R.layout.activity_search_rest_layout);

		ActivityUtil.setTranslucentStatusBar((Activity)context, R.drawable.bg_top_theme_red);
		
		initViews();
		setViewsListener();
		initData();

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivDoSearch = (ImageView) findViewById(R.id.iv_do_search);
		etInputKey = (EditText) findViewById(R.id.et_input_key);
		
		lvRestList = (PullToRefreshListView) findViewById(R.id.lv_rest_list);
		
		// The list stays hidden until the first search reply chooses between the list and the
		// empty tip.
		lvRestList.setVisibility(View.INVISIBLE);
		ivEmptyTip = (ImageView)findViewById(R.id.iv_empty_tip);
	}

	/**
	 * 设置控件的监听
	 */
	private void setViewsListener() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OpenPageDataTracer.getInstance().addEvent("返回按钮 ");
				activity.finish();
			}
		});
		
		ivDoSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ViewUtils.preventViewMultipleClick(v, 500);
				
				// The icon trims the text, while the keyboard action sends it untrimmed.
				keyWords = etInputKey.getText().toString().trim();
				InputMethodUtils.hide(context);
				
				startIndex = 1;
				excuteGetSearchRestListTask(keyWords, true);

			}
		});

		
		etInputKey.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text hides the icon at once and clears the flag, so the next typed
				// character plays the show animation again.
				if ("".equals(etInputKey.getText().toString())) {
					AnimationUtil.setJumpingAnimation1(etInputKey);
					
					mHandler.sendEmptyMessage(1);
					
					isAnimationDone = false;
				} else {
					if (!isAnimationDone) {
						AnimationUtil.setJumpingAnimation2(etInputKey);
						// The icon appears 400 ms later, after the field's animation. The flag
						// keeps further typing from replaying it.
						mHandler.sendEmptyMessageDelayed(2, 400);
						isAnimationDone = true;
					}
				}
			}
		});
		
		etInputKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
				keyWords = tv.getText().toString();
				startIndex = 1;
				excuteGetSearchRestListTask(keyWords, true);
				// True is returned for every action id, so any editor action starts a new search.
				return true;
			}
		});

		// Only a pull at the bottom triggers a refresh, and here a refresh means loading the next
		// page.
		lvRestList.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		lvRestList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// With no more pages, no request is sent. The pull indicator is closed after 500
				// ms through message 101. A reply without page info was the last page.
				if (pgInfo == null || pgInfo.lastTag) {
					handler.sendEmptyMessageDelayed(101, 500);
				} else {
					excuteGetSearchRestListTask(keyWords, false);
				}
			}
		});

		lvRestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OpenPageDataTracer.getInstance().addEvent("选择行");
				
				// Click positions are one past the restList index; e.g. position 1 reads
				// restList.get(0).
				RestListData data = restList.get(position - 1);

				Intent intent = new Intent(context, CustomerWebViewActivity.class);
				
				// The web page gets the element type, the row's hqName as center and its restId,
				// all as one JSON string.
				RestTableParam params = new RestTableParam();
				params.eleType = "getResInfo";
				params.center = data.hqName;
				params.resId = data.restId;
				
				intent.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", "item");
				intent.putExtra("BUNDLE_KEY_WEB_APP_PARAM", JsonUtils.toJson(params));
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		adapter = new RecomRestAdapter(context, restList);
		lvRestList.setAdapter(adapter);
	}

	/**
	 * 搜索符合条件下的商户
	 * 
	 * @param keywords
	 */
	private void excuteGetSearchRestListTask(String keywords, final boolean needClear) {
		OpenPageDataTracer.getInstance().addEvent("页面查询 ", CalendarUtil.getDateTimeString());
		
		String msg = "";
		// Only a new search shows a wait message; page loads pass empty text.
		if (needClear) {
			msg = "请稍等...";
		}
		
		new GetSearchRestListTask(msg, activity, new BaseTask.HttpRequestListener() {
			
			@Override
			public void onRequestTimeOut() {
				// A timeout and a lost connection both go to onRequestFailure, which only closes
				// the pull indicator and leaves the shown rows in place.
				onRequestFailure("");
			}
			
			@Override
			public void onRequestSuccess(JsonPack jsonPack) {
				RestListDTO restListDto = JsonUtils.fromJson(jsonPack.value.toString(), RestListDTO.class);
				
				if (needClear) {
					// A new search installs a fresh adapter over the reply's own list, while
					// restList is refilled separately for item clicks to read.
					adapter = new RecomRestAdapter(context, restListDto.list);
					lvRestList.setAdapter(adapter);
					
					restList.clear();
					restList.addAll(restListDto.list);
				} else {
					// A later page is given to the adapter through setList with false and is also
					// appended to restList, keeping the two in step.
					adapter.setList(restListDto.list, false);
					restList.addAll(restListDto.list);
				}

				pgInfo = restListDto.pgInfo;
				if (pgInfo != null) {
					// Without pgInfo, startIndex keeps its old value; onRefresh then sends no
					// request anyway.
					startIndex = pgInfo.nextStartIndex;
				}
				lvRestList.onRefreshComplete();
				
				// The empty tip is decided only for new searches; an empty later page leaves the
				// list as it is.
				if (needClear) {
					if (restListDto.list.size() == 0) {
						lvRestList.setVisibility(View.GONE);
						ivEmptyTip.setVisibility(View.VISIBLE);
					} else {
						lvRestList.setVisibility(View.VISIBLE);
						ivEmptyTip.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void onRequestFailure(String msg) {
				lvRestList.onRefreshComplete();
			}
			
			@Override
			public void onNetWorkDisconnect() {
				onRequestFailure("");
			}
		}, keywords, 10, startIndex).execute();

	}

	/**
	 * Message 101, sent 500 ms after a pull with no page left, closes the pull indicator.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101: {
				lvRestList.onRefreshComplete();
				break;
			}
			}

		}

	};

}
