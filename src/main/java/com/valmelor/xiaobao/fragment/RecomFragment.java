/*
 * Shows the home screen's restaurant list with pull-to-refresh and paging, and opens a web page
 * for a tapped row. onCreateView runs initView, initData and setListener in that order: the footer
 * is added before the adapter, and the adapter exists before cached rows or listeners use it.
 * Every load goes through excuteGetMainPageInfoPackTask, which shares isLoading, pgInfo and
 * startIndex with the pull, scroll and public refresh paths. With isDownRefresh it restarts at
 * index 1 under the top spinner; otherwise it requests the page at startIndex with the footer
 * showing.
 */
package com.valmelor.xiaobao.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.activity.CustomerWebViewActivity;
import com.valmelor.xiaobao.activity.NewMainActivity;
import com.valmelor.xiaobao.adapter.RecomRestAdapter;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.dto.MainPageInfoPackDTO;
import com.valmelor.xiaobao.dto.RestListData;
import com.valmelor.xiaobao.dto.webparam.RestTableParam;
import com.valmelor.xiaobao.http.task.GetMainPageInfoPackTask;
import com.norvevik.webapp.analytics.OpenPageDataTracer;
import com.norvevik.webapp.dto.PgInfo;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.util.CalendarUtil;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.List;

public class RecomFragment extends Fragment {

	private final String TAG = RecomFragment.class.getSimpleName();

	/**
	 * Read from the session in initData; the cached page is shown only when this is false.
	 */
	private boolean isFirstUse = true;
	private View footViewOfList;
	/**
	 * Only the first successful response in this fragment instance is written to the session.
	 */
	private boolean alreadyCacheMainInfo = false;

	private Context context;
	private View rootView;
	private SwipeRefreshLayout splResRefreshLayout;
	private ListView lvResList;
	private RecomRestAdapter adapter;

	/**
	 * Start time of the last request made with checkQueryInterval; it stays 0 until then, so the
	 * first checked call always passes.
	 */
	private long oldQueryTime;

	private int lastItem;
	private final int pageSize = 20;
	/**
	 * First row of the next page request, starting at 1; it is reset to 1 on refresh and taken
	 * from pgInfo.nextStartIndex after each success.
	 */
	private int startIndex = 1;
	private PgInfo pgInfo = new PgInfo();
	/**
	 * Set just before a request starts and cleared by each of the four callbacks; the guard in
	 * excuteGetMainPageInfoPackTask drops any call while it is true.
	 */
	private boolean isLoading = false;
	private List<RestListData> restList = new ArrayList<RestListData>();
	private NewMainActivity activity;

	public RecomFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is any other Activity.
		this.activity = (NewMainActivity) activity;
		this.context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = LayoutInflaterUtil.inflate(context, R.layout.fragment_recom_layout);
		footViewOfList = LayoutInflaterUtil.inflate(context, R.layout.footview_of_listview);
		initView();
		initData();
		setListener();
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initView() {
		splResRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.splResRefreshLayout);
		lvResList = (ListView) rootView.findViewById(R.id.lvResList);
		footViewOfList.setVisibility(View.GONE);
		// The footer is added before initData sets the adapter, because older ListView versions
		// reject addFooterView once an adapter is set. It starts hidden and only shows while a
		// next page loads; it is no row to tap.
		lvResList.addFooterView(footViewOfList, null, false);
	}

	private void initData() {
		splResRefreshLayout.setColorSchemeResources(R.color.color_fe4467, R.color.color_fe4467, R.color.color_fe4467,
				R.color.color_fe4467);
		splResRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// The spinner scales while it appears and comes to rest 150 pixels from the top.
		splResRefreshLayout.setProgressViewEndTarget(true, 150);
		adapter = new RecomRestAdapter(context, restList);
		lvResList.setAdapter(adapter);

		isFirstUse = MySession.getInstance_2().isFirstUse(context);
		if (!isFirstUse) {
			MainPageInfoPackDTO cache = MySession.getInstance_2().getMainPageInfo(context);
			if (cache != null) {

				adapter.setList(cache.getRestList(), true);
			}
		}
		// A request always follows, even after cached rows are shown. It passes false for
		// checkQueryInterval, so the 60-second throttle is skipped.
		excuteGetMainPageInfoPackTask(true, false);
	}

	private void setListener() {
		splResRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A fresh PgInfo discards the previous lastTag, which would otherwise stop this
				// request at the top of excuteGetMainPageInfoPackTask. A pull while a next page
				// loads starts no request there, so the spinner the pull showed stops here.
				pgInfo = new PgInfo();
				if (isLoading) {
					splResRefreshLayout.setRefreshing(false);
				}
				excuteGetMainPageInfoPackTask(true, false);
			}
		});

		lvResList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// A next-page request is made only when scrolling comes to rest with the last
				// visible position equal to restList.size().
				if (lastItem == restList.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					excuteGetMainPageInfoPackTask(false, false);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Position of the last visible view, footer included: for example, first 15 with 6
				// visible gives 20.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});

		lvResList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This local shadows the field and reads the adapter's current rows. The list has
				// no header views, so position indexes it directly, and the unselectable footer
				// delivers no clicks.
				List<RestListData> restList = adapter.getList();

				OpenPageDataTracer.getInstance().addEvent("选择行");
				RestListData data = restList.get(position);

				Intent intent = new Intent(context, CustomerWebViewActivity.class);
				RestTableParam params = new RestTableParam();
				// These values are sent as JSON under the web app name "item".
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
	 * Works like a pull-to-refresh, but with no spinner handling. If a load is running, the guard
	 * below drops the call.
	 */
	public void refreshMainPageInfo() {
		pgInfo = new PgInfo();
		excuteGetMainPageInfoPackTask(true, false);
	}

	/**
	 * In milliseconds. A server value replaces it only when that value is greater than 60, so
	 * 90000 makes the throttle 90 seconds.
	 */
	int nextQueryInterval = 60 * 1000;

	private void excuteGetMainPageInfoPackTask(final boolean isDownRefresh, boolean checkQueryInterval) {
		// Only one request runs at a time, and every callback clears isLoading. Once the server
		// marks the last page, or sends no page info, paging stops until a refresh replaces
		// pgInfo.
		if (isLoading || pgInfo == null || pgInfo.lastTag) {
			return;
		}
		if (checkQueryInterval) {
			// For example, a call 45000 ms after the last one returns when the interval is 60000.
			// Every caller shown passes false, so this check is not reached.
			if (System.currentTimeMillis() - oldQueryTime < nextQueryInterval) {
				return;
			}
			oldQueryTime = System.currentTimeMillis();
		}
		OpenPageDataTracer.getInstance().addEvent("主页面数据查询", CalendarUtil.getDateTimeString());
		// Set before the spinner and the request, so that a trigger arriving in between returns at
		// the guard.
		isLoading = true;
		if (isDownRefresh) {

			// Must be reset before the task below is built, because its constructor takes
			// startIndex.
			startIndex = 1;
			splResRefreshLayout.setRefreshing(true);
		} else {
			downRefreshStart();
		}
		new GetMainPageInfoPackTask("", context, new BaseTask.HttpRequestListener() {

			@Override
			public void onRequestTimeOut() {
				// onRequestFailure already stops the indicator and clears isLoading; the lines
				// after repeat that same work.
				onRequestFailure("");
				if (isDownRefresh) {
					splResRefreshLayout.setRefreshing(false);
				} else {
					downRefreshComplete();
				}
				isLoading = false;
			}

			@Override
			public void onRequestSuccess(JsonPack jsonPack) {
				isLoading = false;
				MainPageInfoPackDTO mainPageInfo = JsonUtils.fromJson(jsonPack.value.toString(), MainPageInfoPackDTO.class);
				if (mainPageInfo.getNextQueryInterval() > 60) {
					nextQueryInterval = mainPageInfo.getNextQueryInterval();
				}

				// The flag passed here matches the one used for cached rows in initData: true for
				// a refresh, false for a next page.
				if (!isDownRefresh) {

					adapter.setList(mainPageInfo.getRestList(), false);

				} else {

					adapter.setList(mainPageInfo.getRestList(), true);

				}
				// A null pgInfo, or one with lastTag set, stops further page loads until a refresh
				// replaces it.
				pgInfo = mainPageInfo.pgInfo;
				if (pgInfo != null) {
					// For example, after rows 1 to 20 a nextStartIndex of 21 makes the next
					// request begin there.
					startIndex = pgInfo.nextStartIndex;
				}
				if (!alreadyCacheMainInfo) {
					// The raw JSON is stored, and initData reads it back through getMainPageInfo
					// once isFirstUse is false.
					MySession.getInstance_2().saveMainPageInfo(context, jsonPack.value.toString());
					alreadyCacheMainInfo = true;
					MySession.getInstance_2().saveFirstUse(context, false);
				}
				if (isDownRefresh) {
					splResRefreshLayout.setRefreshing(false);
				} else {
					downRefreshComplete();
				}

			}

			@Override
			public void onRequestFailure(String msg) {
				if (isDownRefresh) {
					splResRefreshLayout.setRefreshing(false);
				} else {
					downRefreshComplete();
				}
				isLoading = false;
			}

			@Override
			public void onNetWorkDisconnect() {
				if (isDownRefresh) {
					splResRefreshLayout.setRefreshing(false);
				} else {
					downRefreshComplete();
				}
				isLoading = false;
			}
		}, pageSize, startIndex, "").execute();
	}

	private void downRefreshStart() {
		// Shown only during a next-page load; every callback hides it again.
		footViewOfList.setVisibility(View.VISIBLE);
	}

	private void downRefreshComplete() {
		footViewOfList.setVisibility(View.GONE);
	}
}
