/*
 * Shows a search screen that lists saved search history while the field is empty and server
 * suggestions once text is typed. Each edit sends GetSuggestKeywordListTask for the current text.
 * Scrolling to the end of the list asks for the next page of 20. The fields list, startIndex,
 * isLastPage and keywords are shared by the text watcher, the scroll listener and the reply
 * handler. The keyboard search action saves the text to history, puts it in the session filter and
 * opens ResListActivity; finish resets that filter.
 */
package com.valmelor.xiaobao.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.adapter.SearchAllResAdapter;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.dto.CommonTypeListDTO;
import com.valmelor.xiaobao.http.task.GetSuggestKeywordListTask;
import com.norvevik.webapp.app.activity.BaseActivity;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.util.InputMethodUtils;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.LayoutInflaterUtil;
import com.norvevik.webapp.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询界面
 */
public class SearchAllResActivity extends BaseActivity {
	
	private ListView lvSearchResult;
	private EditText etSearch;
	private TextView tvCancle;
	private TextView tvHisoryTip;
	private TextView tvClearHisory;
	
	private LinearLayout llFootAll;
	
	private SearchAllResAdapter adpater;
	
	/**
	 * This is the same list object handed to the adapter in initData, so it must be changed in
	 * place and never replaced, and each change is followed by notifyDataSetChanged.
	 */
	private List<String> list = new ArrayList<String>();
	
	/**
	 * This is the page number sent with each suggestion request, starting at 1. It goes back to 1
	 * for new text and rises by one for each further page.
	 */
	private int startIndex = 1;
	
	private View footView;
	
	/**
	 * This starts true, so scrolling the history list never sends a request.
	 */
	private boolean isLastPage = true;
	
	/**
	 * This is the adapter position of the last visible row, kept by onScroll for use in
	 * onScrollStateChanged.
	 */
	private int lastItem;
	
	/**
	 * This holds the text the latest request was sent for; the reply handler compares its own
	 * argument against it.
	 */
	private String keywords;
	
	private List<String> historyList = new ArrayList<String>();
	
	/**
	 * This is a static reference to the instance most recently created, set in onCreate.
	 */
	public static SearchAllResActivity intance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_search_all_res_layout);
		
		intance = this;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		
		initView();
		
		initData();
		
		setListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// setListener has already run in onCreate, so this setText goes through the text watcher,
		// and non-empty saved text sends a suggestion request at once.
		etSearch.setText(MySession.getInstance_2().getFilter2().keywords);
		etSearch.requestFocus();
		
		// historyList is reloaded on every resume, but the list only shows it again when
		// historyData runs.
		historyList.clear();
		historyList.addAll(MySession.getInstance_2().getHistorySearch());
		
	}

	private void initView() {
		etSearch = (EditText) findViewById(R.id.et_search);
		
		tvCancle = (TextView) findViewById(R.id.tv_cancle);
		
		tvHisoryTip = (TextView) findViewById(R.id.tv_hisory_tip);
		
		lvSearchResult = (ListView) findViewById(R.id.lv_search_result);
		
		tvClearHisory = (TextView) findViewById(R.id.tv_clear_hisory);
	}

	private void initData() {
		// This fills historyList once so that the first historyData call in this method has
		// entries to show.
		historyList.addAll(MySession.getInstance_2().getHistorySearch());
		
		adpater = new SearchAllResAdapter(context);
		adpater.setList(list);
		lvSearchResult.setAdapter(adpater);
		
		// The loading footer is added after every row, so its position equals list.size(); the
		// scroll listener relies on that.
		footView = LayoutInflaterUtil.inflate(context, R.layout.activity_timer_progress);
		llFootAll = (LinearLayout) footView.findViewById(R.id.ll_all);
		footView.setVisibility(View.GONE);
		llFootAll.setVisibility(View.GONE);
		
		lvSearchResult.addFooterView(footView);
		
		historyData();
	}
	
	private void historyData() {
		list.addAll(historyList);
		
		adpater.notifyDataSetChanged();
		
		// History is not paged: scrolling it loads nothing, and paging restarts from the first page
		// for the next query.
		startIndex = 1;
		isLastPage = true;
		
		if (list.size() == 0) {
			tvClearHisory.setText("无");
			tvClearHisory.setClickable(false);
		} else {
			tvClearHisory.setText("清除历史数据");
			tvClearHisory.setClickable(true);
		}
		
		tvClearHisory.setVisibility(View.VISIBLE);
	}
	
	private void setListener() {
		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.stay_same_anim, R.anim.activity_left_out);
			}
		});
		
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				keywords = etSearch.getText().toString();
				
				if (!"".equals(keywords)) {
					// New text restarts at page 1, so the reply replaces the shown rows instead of
					// appending to them.
					startIndex = 1;
					executeGetSuggestKeywordListTask(keywords);
					tvHisoryTip.setText("搜索结果");
					tvClearHisory.setVisibility(View.GONE);
				} else {
					
					footView.setVisibility(View.GONE);
					llFootAll.setVisibility(View.GONE);
					
					// The list is cleared first because historyData appends history to the list
					// rather than replacing it.
					list.clear();
					
					tvHisoryTip.setText("搜索历史");
					historyData();
				}
			}
		});
		
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only empty text marks the action handled; for non-empty text, false is returned
				// even after the search starts.
				boolean handled = false;
				String searchKey= etSearch.getText().toString();
				if (searchKey.equals("")) {
					handled = true;
				} else {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						MySession.getInstance_2().SaveHistorySearch(false, searchKey);
						// The query reaches ResListActivity through the session filter; the intent
						// carries no extras.
						MySession.getInstance_2().getFilter2().keywords = searchKey;
						Intent intent = new Intent(context, ResListActivity.class);
						startActivity(intent);
					}
				}
				
				return handled;
			}
		});
		
		lvSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				InputMethodUtils.hide(context);
				
				// The footer row sits at index list.size(), so lastItem equals list.size() only
				// when that row is the last visible one, i.e. the list is scrolled to the end. The
				// footer shows while a page loads, and no further page is asked for until it comes.
				if (lastItem == list.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (!isLastPage && footView.getVisibility() != View.VISIBLE) {
						footView.setVisibility(View.VISIBLE);
						llFootAll.setVisibility(View.VISIBLE);
						
						// For example, with page 1 shown and isLastPage false, reaching the end
						// sets startIndex to 2 and requests page 2.
						startIndex++;
						
						executeGetSuggestKeywordListTask(keywords);
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, with 9 rows plus the footer, first 0 and 10 visible gives 9, which
				// equals list.size(), so the end is reached.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
		
		tvClearHisory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.preventViewMultipleClick(v, 200);
				// Clears the stored history through the same session call the search action uses
				// with false, then empties both in-memory copies so the list goes blank.
				MySession.getInstance_2().SaveHistorySearch(true, "");
				
				list.clear();
				historyList.clear();
				adpater.notifyDataSetChanged();
			}
		});
	}
	
	private void executeGetSuggestKeywordListTask(String keywords) {
		new GetSuggestKeywordListTask(context, new BaseTask.HttpRequestListener() {
			
			@Override
			public void onRequestTimeOut() {
				
			}
			
			@Override
			public void onRequestSuccess(JsonPack jsonPack) {
				// A reply for text that has been changed or cleared since is dropped.
				if (!keywords.equals(SearchAllResActivity.this.keywords)) {
					return;
				}
				footView.setVisibility(View.GONE);
				llFootAll.setVisibility(View.GONE);
				
				CommonTypeListDTO dto = JsonUtils.fromJson(jsonPack.value.toString(), CommonTypeListDTO.class);
				
				// A reply without page info counts as the last page, so further scrolling sends
				// nothing.
				if (dto.pgInfo == null) {
					isLastPage = true;
				} else {
					isLastPage = dto.pgInfo.lastTag;
				}
				
				// Page 1 replaces the rows and later pages append; e.g. page 2 adds its names
				// after those of page 1.
				if (startIndex == 1) {
					list.clear();
				}
				
				list.addAll(dto.getResNameList());
				
				// An empty result shows "无" in the clear control's place, and it stays there until
				// the text is cleared.
				if (list.size() == 0) {
					tvClearHisory.setVisibility(View.VISIBLE);
					tvClearHisory.setText("无");
					tvClearHisory.setClickable(false);
				}
				
				adpater.notifyDataSetChanged();
			}
			
			@Override
			public void onRequestFailure(String msg) {
				
			}
			
			@Override
			public void onNetWorkDisconnect() {
				
			}
		}, keywords, 20, startIndex).execute();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Clears the session filter that onResume restores the text from and that the search
		// action filled.
		MySession.getInstance_2().getFilter2().resetFilter();
		InputMethodUtils.hide(context);
	}
	
	
}
