/*
 * Shows a paged list of restaurants for a search and lets the user narrow it with three drop-down
 * bars: region or distance, dish type, and sort or average price. onCreate reads the filter object
 * from the session, builds the views, wires the listeners and asks for the first page. Each
 * response updates the paging state, rebuilds the three option lists and bar labels, and hands its
 * rows to the adapter. Scrolling to the end while idle asks for the next page. A filter choice
 * writes into the shared filter object and restarts paging at the first page. Tapping a row opens
 * a web view activity, passing the restaurant's details as JSON.
 */
package com.valmelor.xiaobao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.adapter.RestListAdapter;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.dto.FilterData;
import com.valmelor.xiaobao.dto.RestListDTO;
import com.valmelor.xiaobao.dto.RestListData;
import com.valmelor.xiaobao.dto.webparam.RestTableParam;
import com.valmelor.xiaobao.http.task.GetRestListTask;
import com.norvevik.webapp.analytics.OpenPageDataTracer;
import com.norvevik.webapp.app.activity.BaseActivity;
import com.norvevik.webapp.dto.ItemData;
import com.norvevik.webapp.dto.PgInfo;
import com.norvevik.webapp.dto.RfTypeDTO;
import com.norvevik.webapp.dto.RfTypeListDTO;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.util.CalendarUtil;
import com.norvevik.webapp.util.ContextUtil;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.LayoutInflaterUtil;
import com.norvevik.webapp.util.UnitUtil;
import com.norvevik.webapp.view.SelectionListView;

import java.util.ArrayList;
import java.util.List;

public class ResListActivity extends BaseActivity {
	private TextView tvSearch;
	private ImageView tvBack;
	private LinearLayout llInput;
	private ImageView tvCancle;
	private TextView tvCategoryOne;
	private TextView tvCategoryTwo;
	private TextView tvCategoryThree;
	private ListView lvResList;
	private RestListAdapter adapter;
	/**
	 * Set in onScroll and compared with restList.size() when scrolling stops. With 20 entries in
	 * restList and positions 12 to 20 on screen (9 views), onScroll gives 12 + 9 - 1 = 20, which
	 * matches and asks for the next page.
	 */
	private int lastItem;
	// 加载中动画
	private View viewLoading;
	private TextView tvNoMsg;

	private final int FILTER_DEFAULT = 0;
	private final int FILTER_DISTRICT = 1;
	private final int FILTER_DISHTYPE = 2;
	private final int FILTER_CUSTOM = 3;

	private List<RestListData> restList = new ArrayList<RestListData>();

	/**
	 * Rows asked for per request.
	 */
	private final int pageSize = 20;
	/**
	 * 1-based start index passed to the next request. After each response that carries page info
	 * it becomes pgInfo.nextStartIndex.
	 */
	private int startIndex = 1;
	private View footViewOfList;
	/**
	 * Paging state from the last response. A null value or a set lastTag stops further next-page
	 * requests until a reset creates a fresh one.
	 */
	private PgInfo pgInfo = new PgInfo();
	/** The last list request. A new list cancels it if it is still out; a next page waits for it. */
	private GetRestListTask mTask;
	/**
	 * Records which bar was tapped last; CategoryClickListener sets it.
	 */
	private int currFilterType = FILTER_DEFAULT;

	private FilterData filter;
	private boolean isFirst = true;

	/**
	 * Option lists for the three drop-downs, rebuilt from every response. A drop-down opens only
	 * when its list is non-empty, so before the first response the bars open nothing.
	 */
	private List<RfTypeListDTO> districtList = new ArrayList<RfTypeListDTO>();
	private List<RfTypeListDTO> dishtypeList = new ArrayList<RfTypeListDTO>();
	private List<RfTypeDTO> customList = new ArrayList<RfTypeDTO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reslist_layout);
		// From KitKat on, the status bar is made translucent so the layout can draw beneath it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// The session's filter object is held by reference, so every selection below writes
		// straight into it.
		filter = MySession.getInstance_2().getFilter2();
		// Inflated before initView, because initView attaches it to the list.
		footViewOfList = LayoutInflaterUtil.inflate(context,
				R.layout.footview_of_listview);
		initView();
		setListener();
		initData();
	}

	private void initView() {
		tvSearch = (TextView) findViewById(R.id.tv_search);
		tvBack = (ImageView) findViewById(R.id.tv_back);
		llInput = (LinearLayout) findViewById(R.id.ll_input);
		tvCancle = (ImageView) findViewById(R.id.tv_cancle);
		tvCategoryOne = (TextView) findViewById(R.id.tvCategoryOne);
		tvCategoryTwo = (TextView) findViewById(R.id.tvCategoryTwo);
		tvCategoryThree = (TextView) findViewById(R.id.tvCategoryThree);

		lvResList = (ListView) findViewById(R.id.lvResList);

		viewLoading = findViewById(R.id.viewLoading);
		tvNoMsg = (TextView) findViewById(R.id.tv_no_msg);

		// The footer is attached here, before initData sets the adapter, because older Android
		// versions throw if addFooterView follows setAdapter. It stays hidden until a later page
		// loads, and it is no row to tap.
		footViewOfList.setVisibility(View.GONE);
		lvResList.addFooterView(footViewOfList, null, false);

		viewLoading.setVisibility(View.VISIBLE);
	}

	private void initData() {
		// The search box shows the keywords of the same session filter.
		tvSearch.setText(MySession.getInstance_2().getFilter2().keywords);
		adapter = new RestListAdapter(context, restList);
		lvResList.setAdapter(adapter);
		// The first load uses the full-screen loading view made visible in initView.
		excuteGetRestListTask(true);
	}


	private void setListener() {
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳出搜索页
				finish();
			}
		});
		
		llInput.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 回到搜索页搜索关键字
				finish();
			}
		});
		
		tvCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes this screen and, if the search screen is still alive, closes that too, so
				// cancelling leaves both.
				finish();
				if (SearchAllResActivity.intance!=null&&!SearchAllResActivity.intance.isFinishing()) {
					SearchAllResActivity.intance.finish();
				}
			}
		});
		
		CategoryClickListener clickListener = new CategoryClickListener();
		tvCategoryOne.setOnClickListener(clickListener);
		tvCategoryTwo.setOnClickListener(clickListener);
		tvCategoryThree.setOnClickListener(clickListener);
		
		
		lvResList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page is asked for only once scrolling has stopped with the last row in
				// view. excuteGetRestListTask(false) then drops the call if a request is still
				// running or the last page is reached.
				if (lastItem == restList.size()
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					excuteGetRestListTask(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}

		});

		lvResList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Reads the adapter's list, since position indexes the adapter's rows. The footer
				// was added as not selectable, so it cannot produce a click here.
				List<RestListData> restList = adapter.getList();
				OpenPageDataTracer.getInstance().addEvent("选择行");
				RestListData data = restList.get(position);
				Intent intent = new Intent(context,
						CustomerWebViewActivity.class);

				// The web page receives its element type, the restaurant's hqName and restId as
				// JSON, under the app name "item".
				RestTableParam params = new RestTableParam();
				params.eleType = "getResInfo";
				params.center = data.hqName;
				params.resId = data.restId;

				intent.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", "item");
				intent.putExtra("BUNDLE_KEY_WEB_APP_PARAM",
						JsonUtils.toJson(params));
				startActivity(intent);
			}
		});

	}

	/**
	 * With the flag set, paging restarts at start index 1, the full-screen loading view shows and
	 * the answer of a request still out is not taken. Without it, nothing is sent while a request
	 * is out, or once the last response marked its page as the last or had no page info.
	 */
	private void excuteGetRestListTask(boolean resetPageInfo) {
		// Hidden at the start of every request; a success shows it again only for an empty first
		// page.
		tvNoMsg.setVisibility(View.GONE);
		if (resetPageInfo) {
			pgInfo = new PgInfo();// 设为初始页
			startIndex = 1;
			viewLoading.setVisibility(View.VISIBLE);
			if (mTask != null) {
				mTask.cancel(false);
			}
		} else if (pgInfo == null || pgInfo.lastTag || mTask.getStatus() != AsyncTask.Status.FINISHED) {// 分页时判断是否末页
			return;
		}

		OpenPageDataTracer.getInstance().addEvent("餐厅列表数据查询",
				CalendarUtil.getDateTimeString());

		// The bottom footer shows only when the stored next start index is not 1; a reset load
		// shows the full-screen loading view instead.
		if (pgInfo.nextStartIndex != 1) {// 分页时底部的显示
			downRefreshStart();
		}

		// The request uses the current startIndex and pageSize. Its callbacks run against this
		// activity's views and fields.
		mTask = new GetRestListTask("", context,  pageSize, startIndex,
				2,
				new BaseTask.HttpRequestListener() {

					@Override
					public void onRequestTimeOut() {
						// A timeout reuses the failure path, which hides the footer and loading
						// view. The extra downRefreshComplete call only hides the footer again.
						onRequestFailure("");
						downRefreshComplete();
					}

					@Override
					public void onRequestSuccess(JsonPack jsonPack) {
						RestListDTO listDTO = JsonUtils.fromJson(
								jsonPack.value.toString(), RestListDTO.class);

						// Replaced even when the response has no page info; a null here stops
						// later next-page requests.
						pgInfo = listDTO.pgInfo;
						if (pgInfo != null) {
							// This test runs before startIndex moves on, so the empty message
							// shows only when the first page comes back with no rows.
							if (startIndex == 1 && listDTO.list.size() == 0) {
								tvNoMsg.setVisibility(View.VISIBLE);
							} else {
								tvNoMsg.setVisibility(View.GONE);
							}
							// For example, a response whose nextStartIndex is 21 makes the next
							// scroll request start at 21.
							startIndex = pgInfo.nextStartIndex;
						}

						// Every response, including later pages, rebuilds the filter option lists
						// and bar labels.
						updateAllListData(listDTO);

						downRefreshComplete();
						// resetPageInfo is passed on so the adapter can tell a fresh result list
						// from a further page.
						adapter.setList(listDTO.list, resetPageInfo);
						viewLoading.setVisibility(View.GONE);
					}

					@Override
					public void onRequestFailure(String msg) {
						downRefreshComplete();
						viewLoading.setVisibility(View.GONE);
					}

					@Override
					public void onNetWorkDisconnect() {
						downRefreshComplete();
						viewLoading.setVisibility(View.GONE);
					}

				});
		mTask.execute();
	}

	private void downRefreshStart() {
		footViewOfList.setVisibility(View.VISIBLE);
	}

	private void downRefreshComplete() {
		footViewOfList.setVisibility(View.GONE);
	}

	/**
	 * Opens only when region options exist. It turns the first bar red with a down arrow, and the
	 * dismiss listener puts back the grey up arrow.
	 */
	private void showDistrictSelList() {
		if (this.districtList.size() != 0) {
			Drawable arrow = getResources().getDrawable(
					R.drawable.restlist_red_arrow_down);
			arrow.setBounds(0, 0, arrow.getMinimumWidth(),
					arrow.getMinimumHeight());
			tvCategoryOne
					.setTextColor(getResources().getColor(R.color.color_fe4467));
			tvCategoryOne.setCompoundDrawables(null, null, arrow, null);
			showSelectionListViewDropDown(tvCategoryOne, this.districtList,
					new SelectionListView.OnSelectedListener() {

						@Override
						public void onSelected(ItemData mainData,
								ItemData subData, int mainPosition,
								int subPosition) {

							// A null subData means a group was chosen without a sub-entry.
							// Choosing the region already in force, with district "0", returns
							// without reloading.
							if (subData == null) {
								if (filter.regionId.equals(mainData.getUuid())
										&& filter.districtId
												.equals(String.valueOf(0))) {
									return;
								}
								filter.regionId = mainData.getUuid();
								filter.districtId = String.valueOf(0);
								tvCategoryOne.setText(mainData.getName());
							} else {
								// The "nearBy" group clears region and district to "0" and takes
								// the distance from the sub-entry's uuid. That uuid comes from
								// getDistanceList and is parsed as an integer number of meters.
								if ("nearBy".equals(mainData.getUuid())) {
									filter.regionId = "0" ;
									filter.districtId = "0";
									filter.distanceMeter = Integer.parseInt(subData.getUuid());
								} else {
									// Under the group with uuid "0", the sub-entries are districts
									// merged from all regions. The region is therefore taken from
									// the chosen district's parent id rather than from the group.
									filter.regionId = String.valueOf(0).equals(
											mainData.getUuid()) ? subData
											.getParentId() : mainData.getUuid();
									filter.districtId = subData.getUuid();
									filter.distanceMeter = 0;
								}
								
								// Sub-entries with uuid "0" are the prepended "all of group"
								// entries, so the bar shows the group's name.
								if (String.valueOf(0).equals(subData.getUuid())) {
									tvCategoryOne.setText(mainData.getName());
								} else {
									tvCategoryOne.setText(subData.getName());
								}
							}

							// Every accepted choice restarts paging from the first page.
							excuteGetRestListTask(true);
						}

					}, new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							Drawable arrowItem = getResources().getDrawable(
									R.drawable.restlist_arrow_up);
							arrowItem.setBounds(0, 0, arrowItem.getMinimumWidth(),
									arrowItem.getMinimumHeight());
							tvCategoryOne.setCompoundDrawables(null, null,
									arrowItem, null);
							tvCategoryOne.setTextColor(getResources().getColor(
									R.color.color_999999));
						}
					});
		}
	}

	private void showDishTypeSelList() {
		if (this.dishtypeList.size() != 0) {
			Drawable arrow = getResources().getDrawable(
					R.drawable.restlist_red_arrow_down);
			arrow.setBounds(0, 0, arrow.getMinimumWidth(),
					arrow.getMinimumHeight());
			tvCategoryTwo
					.setTextColor(getResources().getColor(R.color.color_fe4467));
			tvCategoryTwo.setCompoundDrawables(null, null, arrow, null);
			showSelectionListViewDropDown(tvCategoryOne, this.dishtypeList,
					new SelectionListView.OnSelectedListener() {

						@Override
						public void onSelected(ItemData mainData,
								ItemData subData, int mainPosition,
								int subPosition) {
							if (subData == null) {
								if (filter.mainMenuId.equals(mainData.getUuid())
										&& filter.subMenuId.equals(String
												.valueOf(0))) {
									return;
								}
								filter.mainMenuId = mainData.getUuid();
								filter.subMenuId = String.valueOf(0);
								tvCategoryTwo.setText(mainData.getName());
							} else {
								// Choosing the main and sub menu already in force returns without
								// reloading.
								if (filter.mainMenuId.equals(mainData
										.getUuid())
										&& filter.subMenuId.equals(subData
												.getUuid())) {
									return;
								}
								// As with regions, a sub-entry under the uuid "0" group gives its
								// own parent id as the main menu.
								filter.mainMenuId = String.valueOf(0).equals(
										mainData.getUuid()) ? subData
										.getParentId() : mainData.getUuid();
								filter.subMenuId = subData.getUuid();
								if (String.valueOf(0).equals(subData.getUuid())) {
									tvCategoryTwo.setText(mainData.getName());
								} else {
									tvCategoryTwo.setText(subData.getName());
								}
							}

							excuteGetRestListTask(true);
						}

					}, new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							Drawable arrowItem = getResources().getDrawable(
									R.drawable.restlist_arrow_up);
							arrowItem.setBounds(0, 0, arrowItem.getMinimumWidth(),
									arrowItem.getMinimumHeight());
							tvCategoryTwo.setCompoundDrawables(null, null,
									arrowItem, null);
							tvCategoryTwo.setTextColor(getResources().getColor(
									R.color.color_999999));
						}
					});
		}
	}

	private void showCustomtSelList() {
		if (this.customList.size() != 0) {
			Drawable arrow = getResources().getDrawable(
					R.drawable.restlist_red_arrow_down);
			arrow.setBounds(0, 0, arrow.getMinimumWidth(),
					arrow.getMinimumHeight());
			tvCategoryThree.setTextColor(getResources().getColor(
					R.color.color_fe4467));
			tvCategoryThree.setCompoundDrawables(null, null, arrow, null);
			showSelectionListViewDropDown(tvCategoryOne, this.customList,
					new SelectionListView.OnSelectedListener() {

						@Override
						public void onSelected(ItemData mainData,
								ItemData subData, int mainPosition,
								int subPosition) {

							// The memo is "sort" or "avg", set in updateCustomListData. The two
							// are exclusive: a sort choice resets avgTag to "0", and an
							// average-price choice resets sortTypeTag to 0. Picking the option
							// already in force returns early.
							if ("sort".equals(mainData.getMemo())) {
								if (filter.sortTypeTag == (Integer
										.parseInt(mainData.getUuid()))
										&& "0".equals(filter.avgTag)) {
									return;
								}
								filter.sortTypeTag = Integer.parseInt(mainData
										.getUuid());
								filter.avgTag = "0";
							} else if ("avg".equals(mainData.getMemo())) {
								if (filter.sortTypeTag == 0
										&& filter.avgTag.equals(mainData
												.getUuid())) {
									return;
								}
								filter.sortTypeTag = 0;
								filter.avgTag = mainData.getUuid();
							}

							tvCategoryThree.setText(mainData.getName());

							excuteGetRestListTask(true);

						}
					}, new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {

							Drawable arrowItem = getResources().getDrawable(
									R.drawable.restlist_arrow_up);
							arrowItem.setBounds(0, 0,
									arrowItem.getMinimumWidth(),
									arrowItem.getMinimumHeight());
							tvCategoryThree.setCompoundDrawables(null, null,
									arrowItem, null);
							tvCategoryThree
									.setTextColor(getResources().getColor(
											R.color.color_999999));
						}
					});
		}
	}

	// 下拉选择框：上半屏为选择列表，其余为半透明空白区域，点击即关闭
	private void showSelectionListViewDropDown(View anchor,
			List<? extends ItemData> listData,
			final SelectionListView.OnSelectedListener selectedListener,
			PopupWindow.OnDismissListener dismissListener) {
		Context context = ContextUtil.getContext();
		try {
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);

			SelectionListView slv = new SelectionListView(context);
			// The selection list takes half the screen height; on a 1920 px tall screen that is
			// 960 px. The blank view below fills the rest.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (UnitUtil.getScreenHeightPixels(context) * 0.5));
			content.addView(slv, lp);

			View blankView = new View(context);
			LinearLayout.LayoutParams blankViewLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			content.addView(blankView, blankViewLp);

			final PopupWindow window = new PopupWindow(context);
			// Touches outside do not dismiss the window; the blank view's click does. Being
			// focusable lets the window take key and touch input while shown.
			window.setOutsideTouchable(false);
			window.setFocusable(true);
			window.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			window.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
			window.setContentView(content);
			// Semi-transparent black behind the drop-down.
			window.setBackgroundDrawable(new ColorDrawable(0x66000000));
			window.setAnimationStyle(R.style.animation_drop_down);
			// Shown 2 dp higher so it overlaps the bottom of the anchor.
			window.showAsDropDown(anchor, 0,
					-UnitUtil.dip2px(context, 2.0f));
			window.setOnDismissListener(dismissListener);

			slv.setData(listData);
			slv.setOnSelectedListener(new SelectionListView.OnSelectedListener() {

				@Override
				public void onSelected(ItemData mainData, ItemData subData,
						int mainPosition, int subPosition) {
					// Dismissing first runs the caller's dismiss listener, which restores the bar
					// style before the selection handler reloads the list.
					window.dismiss();
					if (selectedListener != null) {
						selectedListener.onSelected(mainData, subData,
								mainPosition, subPosition);
					}
				}
			});

			blankView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					window.dismiss();
				}
			});
		} catch (Exception e) {
			// If building or showing the window throws, the trace is printed and no drop-down
			// appears.
			e.printStackTrace();
		}
	}

	private class CategoryClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Resets all three bars to the up arrow, then highlights the tapped one in red and
			// opens its drop-down. A single Drawable instance serves all three bars.
			Drawable arrow = getResources().getDrawable(
					R.drawable.restlist_arrow_up);
			arrow.setBounds(0, 0, arrow.getMinimumWidth(),
					arrow.getMinimumHeight());
			tvCategoryOne.setCompoundDrawables(null, null, arrow, null);
			tvCategoryTwo.setCompoundDrawables(null, null, arrow, null);
			tvCategoryThree.setCompoundDrawables(null, null, arrow, null);

			Drawable redArrow = getResources().getDrawable(
					R.drawable.restlist_red_arrow_down);
			redArrow.setBounds(0, 0, redArrow.getMinimumWidth(),
					redArrow.getMinimumHeight());
			switch (v.getId()) {

			case R.id.tvCategoryOne:
				currFilterType = FILTER_DISTRICT;
				tvCategoryOne.setTextColor(getResources().getColor(
						R.color.color_fe4467));
				tvCategoryOne
						.setCompoundDrawables(null, null, redArrow, null);
				showDistrictSelList();
				break;
			case R.id.tvCategoryTwo:
				currFilterType = FILTER_DISHTYPE;
				tvCategoryTwo.setTextColor(getResources().getColor(
						R.color.color_fe4467));
				tvCategoryTwo
						.setCompoundDrawables(null, null, redArrow, null);
				showDishTypeSelList();
				break;
			case R.id.tvCategoryThree:
				currFilterType = FILTER_CUSTOM;
				tvCategoryThree.setTextColor(getResources().getColor(
						R.color.color_fe4467));
				tvCategoryThree.setCompoundDrawables(null, null, redArrow,
						null);
				showCustomtSelList();
				break;
			}
		}
	}

	/**
	 * Skips a null response body, leaving the current option lists as they are.
	 */
	private void updateAllListData(RestListDTO dto) {
		if (dto == null)
			return;

		updateDistanceListData(dto.regionList);
		updateDishTypeListData(dto.menuTypeList);
		updateCustomListData(dto.sortList, dto.avgList);
	}

	/**
	 * Builds districtList in this order: an "all regions" group at index 0, a "nearBy" distance
	 * group at index 1, then the server's region groups. The response's regionList is changed in
	 * place.
	 */
	private void updateDistanceListData(List<RfTypeListDTO> regionList) {
		if (regionList == null) {
			regionList = new ArrayList<RfTypeListDTO>();
		}
		districtList.clear();
		RfTypeListDTO allDisDto = new RfTypeListDTO();
		allDisDto.setUuid(String.valueOf(0));
		allDisDto.setName("全部地域");
		// Merged before the "all <name>" entries are prepended below, so the "all regions" group
		// holds the real districts plus its own single "all" entry at the front.
		List<RfTypeDTO> all = SelectionListView.mergeAllSubList(regionList);
		RfTypeListDTO allSubData = new RfTypeListDTO();
		allSubData.setUuid(String.valueOf(0));
		allSubData.setName("全部地域");
		allSubData.setParentId(allDisDto.getUuid());
		all.add(0, allSubData);
		allDisDto.setIsNeedGroupBy(false);
		allDisDto.setList(all);

		regionList.add(0, allDisDto);

		// add near by
		RfTypeListDTO nearDisDto = new RfTypeListDTO();
		List<RfTypeDTO> nearDisList = new ArrayList<RfTypeDTO>();
		nearDisDto.setUuid("nearBy");
		
		nearDisList = getDistanceList(context);
		nearDisDto.setName("附近");
		nearDisDto.getList().addAll(nearDisList);
		regionList.add(1, nearDisDto);
		
		boolean hasSelectedRegion = false;
		boolean hasSelectedDistrict = false;
		String selectedRegionName = "";
		String selectedDistrictName = "";
		for (RfTypeListDTO ctld : regionList) {
			// A null sub-list is replaced so the prepend and the size check below can work.
			if (ctld.getList() == null) {
				ctld.setList(new ArrayList<RfTypeDTO>());
			}

			// The two synthetic groups, uuid "0" and "nearBy", get no extra "all <name>" entry;
			// each server group gets one with uuid "0" at index 0.
			if (!ctld.getUuid().equals(String.valueOf(0))) {
				if (!ctld.getUuid().equals("nearBy")) {
					RfTypeDTO allSubDto = new RfTypeDTO();
					allSubDto.setUuid(String.valueOf(0));
					allSubDto.setName("全部" + ctld.getName());
					ctld.getList().add(0, allSubDto);
				}
			}

			// The server marks selections with selectTag. Sub-entries are searched only when the
			// group has more than its prepended "all" entry, and the last marked sub-entry wins.
			if (ctld.isSelectTag()) {
				selectedRegionName = ctld.getName();
				hasSelectedRegion = true;
				if (ctld.getList().size() > 1) {
					for (RfTypeDTO ctd : ctld.getList()) {
						if (ctd.isSelectTag()) {
							selectedDistrictName = ctd.getName();
							hasSelectedDistrict = true;
						}
					}
				}
			}

			districtList.add(ctld);
		}
		// The label prefers the selected district, then the selected region. With neither, the
		// "all regions" group is marked selected and its name is shown.
		if (hasSelectedRegion) {
			if (hasSelectedDistrict) {
				tvCategoryOne.setText(selectedDistrictName);
			} else {
				tvCategoryOne.setText(selectedRegionName);
			}
		} else {
			allDisDto.setSelectTag(true);
			tvCategoryOne.setText(districtList.get(0).getName());
		}
	}

	private void updateDishTypeListData(List<RfTypeListDTO> menuTypeList) {
		if (menuTypeList == null) {
			menuTypeList = new ArrayList<RfTypeListDTO>();
		}

		// Like updateDistanceListData but with no nearby group. The "all dish types" group goes
		// straight into dishtypeList, so only the server groups pass through the loop below.
		dishtypeList.clear();
		RfTypeListDTO allDishTypeDto = new RfTypeListDTO();
		allDishTypeDto.setUuid(String.valueOf(0));
		allDishTypeDto.setName("全部菜系");
		List<RfTypeDTO> all = SelectionListView.mergeAllSubList(menuTypeList);
		RfTypeListDTO allDishTypeSubDto = new RfTypeListDTO();
		allDishTypeSubDto.setUuid(String.valueOf(0));
		allDishTypeSubDto.setName("全部菜系");
		allDishTypeSubDto.setParentId(String.valueOf(0));
		all.add(0, allDishTypeSubDto);
		allDishTypeDto.setIsNeedGroupBy(false);
		allDishTypeDto.setList(all);
		dishtypeList.add(0, allDishTypeDto);

		boolean hasSelectedMainMenu = false;
		boolean hasSelectedSubMenu = false;
		String selectedMainMenuName = "";
		String selectedSubMenuName = "";
		// Each server group gets the same null-list repair, "all <name>" prepending and selection
		// scan as the region groups.
		for (RfTypeListDTO ctld : menuTypeList) {
			if (ctld.getList() == null) {
				ctld.setList(new ArrayList<RfTypeDTO>());
			}

			if (!String.valueOf(0).equals(ctld.getUuid())) {
				RfTypeDTO allSubDto = new RfTypeDTO();
				allSubDto.setUuid(String.valueOf(0));
				allSubDto.setName("全部" + ctld.getName());
				ctld.getList().add(0, allSubDto);
			}

			if (ctld.isSelectTag()) {
				selectedMainMenuName = ctld.getName();
				hasSelectedMainMenu = true;
				if (ctld.getList().size() > 1) {
					for (RfTypeDTO ctd : ctld.getList()) {
						if (ctd.isSelectTag()) {
							selectedSubMenuName = ctd.getName();
							hasSelectedSubMenu = true;
						}
					}
				}
			}

			dishtypeList.add(ctld);
		}
		if (!hasSelectedMainMenu) {
			allDishTypeDto.setSelectTag(true);
			tvCategoryTwo.setText(dishtypeList.get(0).getName());
		} else {
			if (hasSelectedSubMenu) {
				tvCategoryTwo.setText(selectedSubMenuName);
			} else {
				tvCategoryTwo.setText(selectedMainMenuName);
			}
		}

	}

	private void updateCustomListData(List<RfTypeDTO> sortList,
			List<RfTypeDTO> avgList) {
		customList.clear();
		// customList is one flat list: a "sort" header with an empty uuid followed by the sort
		// options, then a price header followed by the price options. The memo tags which kind
		// each option is.
		RfTypeDTO sortDto = new RfTypeDTO();
		sortDto.setUuid("");
		sortDto.setName("排序方式");
		if (sortList != null && sortList.size() > 0) {
			for (RfTypeDTO dto : sortList) {
				dto.setMemo("sort");
			}
			customList.add(sortDto);
			customList.addAll(sortList);
		}

		RfTypeDTO avgDto = new RfTypeDTO();
		avgDto.setUuid("");
		avgDto.setName("人均价格");
		if (avgList != null && avgList.size() > 0) {
			for (RfTypeDTO dto : avgList) {
				dto.setMemo("avg");
			}
			customList.add(avgDto);
			customList.addAll(avgList);
		}
		// When any options exist, the first entry marked selected is copied into the filter. With
		// none, index 1 is selected, which is the first option after the first header.
		if (customList.size() != 0) {
			RfTypeDTO selectedDto = null;

			int i;
			for (i = 0; i < customList.size(); i++) {
				if (customList.get(i).isSelectTag()) {
					selectedDto = customList.get(i);
					break;
				}
			}
			// A header has an empty uuid, so a selected header falls to the default branch instead
			// of being parsed.
			if (selectedDto != null && !TextUtils.isEmpty(selectedDto.getUuid())) {
				if ("sort".equals(selectedDto.getMemo())) {
					filter.sortTypeTag = Integer.parseInt(selectedDto.getUuid());
					filter.avgTag = "0";
				} else if ("avg".equals(selectedDto.getMemo())) {
					filter.sortTypeTag = 0;
					filter.avgTag = selectedDto.getUuid();
				}
				
				// i still holds the index where the loop broke, which is the selected entry.
				tvCategoryThree.setText(customList.get(i).getName());
			} else {
				tvCategoryThree.setText(customList.get(1).getName());
				customList.get(1).setSelectTag(true);
			}
			
		} else {
			// With no sort or price options, a single "default filter" entry stands in so the
			// bar's list is not empty.
			RfTypeDTO emptyDto = new RfTypeDTO();
			emptyDto.setUuid(String.valueOf(0));
			emptyDto.setName("默认筛选");
			customList.add(emptyDto);
		}

	}
	
	/**
	 * Each string in the distance_list resource becomes an option whose uuid is the string and
	 * whose label adds "米" (meters). The uuid is later passed to Integer.parseInt, so every entry
	 * must be an integer string.
	 */
	private List<RfTypeDTO> getDistanceList(Context context) {
		List<RfTypeDTO> list = new ArrayList<RfTypeDTO> ();
		String[] distances = context.getResources().getStringArray(R.array.distance_list);
		for (String distance : distances) {
			RfTypeDTO data = new RfTypeDTO ();
			data.setUuid(distance);
			data.setName(distance + "米");
			list.add(data);
		}
		return list;
	}
}
