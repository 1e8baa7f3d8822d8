/*
 * Shows a paged restaurant list under three drop-down filters: area, cuisine, and sort or average
 * price. The first load runs the first time the fragment becomes visible to the user. Later loads
 * go through excuteGetRestListTask, which either resets paging and reloads or appends the next
 * page when scrolling stops at the list's end. Each reply fills the adapter and also rebuilds the
 * three filter menus from lists sent with it, with labels taken from the entries the server marks
 * selected. Picking a menu entry writes into the session FilterData and reloads from the first
 * page.
 */
package com.valmelor.xiaobao.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.activity.CustomerWebViewActivity;
import com.valmelor.xiaobao.adapter.RestListAdapter;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.dto.FilterData;
import com.valmelor.xiaobao.dto.RestListDTO;
import com.valmelor.xiaobao.dto.RestListData;
import com.valmelor.xiaobao.dto.webparam.RestTableParam;
import com.valmelor.xiaobao.http.task.GetRestListTask;
import com.norvevik.webapp.analytics.OpenPageDataTracer;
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

/**
 * Fragment holding the list, its loading and empty views, and the filter popups; onCreateView must
 * have built the views before any load, because the request callbacks update them.
 */
public class ResListFragment extends Fragment {

	private Context context;
	private Activity activity;
	private View rootView;

	private TextView tvCategoryOne;
	private TextView tvCategoryTwo;
	private TextView tvCategoryThree;
	private ListView lvResList;
	private TextView tvNoMsg;
	private View viewLoading;

	/**
	 * Menu ids; CategoryClickListener stores the one for the tapped label in currFilterType.
	 */
	private final int FILTER_DEFAULT = 0; // 默认筛选
	private final int FILTER_DISTRICT = 1; // 区县列表
	private final int FILTER_DISHTYPE = 2; // 菜系列表
	private final int FILTER_CUSTOM = 3; // 附加筛选
	
	/**
	 * Given to the adapter when it is created; the scroll listener compares lastItem with this
	 * list's size to detect the end of the list.
	 */
	private List<RestListData> restList = new ArrayList<RestListData>();
	private RestListAdapter adapter;

	private View footViewOfList;

	/**
	 * Index of the last visible row, including the footer, written on every scroll event.
	 */
	private int lastItem;
	private final int pageSize = 20; // 分页参数
	/**
	 * Start index sent with the next request; 1 is the first page, and each reply with page info
	 * replaces it with pgInfo.nextStartIndex.
	 */
	private int startIndex = 1;
	/**
	 * Page info from the last reply; it becomes null when a reply carries none, and from then on
	 * only a reset load can run.
	 */
	private PgInfo pgInfo = new PgInfo();
	/** The last list request. A new list cancels it if it is still out; a next page waits for it. */
	private GetRestListTask mTask;
	private int currFilterType = FILTER_DEFAULT;// 当前的点击的筛选器0=默认

	private FilterData filter;
	/**
	 * Makes the first load run only once, on the first time the page is visible.
	 */
	private boolean isFirst = true;

	/**
	 * Menu data rebuilt from every reply; while a list is still empty, its show method returns
	 * without opening a popup.
	 */
	private List<RfTypeListDTO> districtList = new ArrayList<RfTypeListDTO>();
	private List<RfTypeListDTO> dishtypeList = new ArrayList<RfTypeListDTO>();
	private List<RfTypeDTO> customList = new ArrayList<RfTypeDTO>();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		context = activity;
		// The selection handlers write into this object before they reload.
		filter = MySession.getInstance_2().getFilter1();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = LayoutInflaterUtil.inflate(context, R.layout.fragment_reslist_layout);
		footViewOfList = LayoutInflaterUtil.inflate(context, R.layout.footview_of_listview);
		
		initView();
		setListener();
		
		return rootView;
	}
	
	private void initView(){
		tvCategoryOne = (TextView) rootView.findViewById(R.id.tvCategoryOne);
		tvCategoryTwo = (TextView) rootView.findViewById(R.id.tvCategoryTwo);
		tvCategoryThree = (TextView) rootView.findViewById(R.id.tvCategoryThree);
		lvResList = (ListView) rootView.findViewById(R.id.lvResList);
		viewLoading = rootView.findViewById(R.id.viewLoading);
		tvNoMsg = (TextView) rootView.findViewById(R.id.tv_no_msg);
		
		footViewOfList.setVisibility(View.GONE);
		// The footer is added here, before initData sets the adapter, and kept hidden until a
		// further page is loading; it is no row to tap. On older platform versions a footer must
		// be added before setAdapter.
		lvResList.addFooterView(footViewOfList, null, false);//底部是否加载更多的提示
		
		// Stays visible until the first reply or failure hides it.
		viewLoading.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Later reloads come from refreshRestListInfo or a filter choice, not from visibility
		// changes.
		if(getUserVisibleHint() && isFirst){
			initData();
			isFirst = false;
		}
	}
	
	private void initData(){
		adapter = new RestListAdapter(context,restList);
		lvResList.setAdapter(adapter);
		
		// true: start from the first page with fresh page info.
		excuteGetRestListTask(true);
	}
	
	private void setListener(){
		CategoryClickListener clickListener = new CategoryClickListener();
		tvCategoryOne.setOnClickListener(clickListener);
		tvCategoryTwo.setOnClickListener(clickListener);
		tvCategoryThree.setOnClickListener(clickListener);
		
		//监听列表滑动到底部时，加载更多
		lvResList.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with 20 rows loaded, the hidden footer sits at position 20. When rows
				// 12 to 20 are visible, lastItem = 12 + 9 - 1 = 20 = restList.size(), so a next
				// page is requested once scrolling stops.
				if(lastItem == restList.size() && scrollState== AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					excuteGetRestListTask(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount -1;//减一是因为增加了个footView
			}

		});
		//点击列表项，进入餐厅详情
		lvResList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows come from the adapter, so position matches what is shown; the footer was
				// added as not selectable, so it is never passed here.
				List<RestListData> restList = adapter.getList();
				
				//OPENPAGEDATATRACER--埋点 记录点击选择某一行
				OpenPageDataTracer.getInstance().addEvent("选择行");
				//跳转到每个餐厅详情页
				RestListData data = restList.get(position);
				Intent intent = new Intent(context, CustomerWebViewActivity.class);
				// The params go to the web view as JSON, asking for the restaurant's info by its
				// hqName and restId.
				RestTableParam params = new RestTableParam();
				params.eleType = "getResInfo";
				params.center = data.hqName;
				params.resId = data.restId;
				
				intent.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", "item");  //统计点击使用
				intent.putExtra("BUNDLE_KEY_WEB_APP_PARAM", JsonUtils.toJson(params));
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Does nothing while the page is hidden. resetFilter clears the session filter before loading.
	 * reestPageInfo=false only appends, under the same stop rules as scrolling.
	 */
	public void refreshRestListInfo(boolean reestPageInfo, boolean resetFilter){
		if(getUserVisibleHint()){
			if(resetFilter){
				MySession.getInstance_2().getFilter1().resetFilter();
			}
			excuteGetRestListTask(reestPageInfo);
		}
	}
	/**
	 * 执行获取餐厅列表
	 */
	private void excuteGetRestListTask(boolean reestPageInfo) {
		tvNoMsg.setVisibility(View.GONE);

		// Reset path: fresh page info, first page, and the full-screen loading view.
		if (reestPageInfo) {
			pgInfo = new PgInfo();
			startIndex = 1;
			viewLoading.setVisibility(View.VISIBLE);
			// A request still out is for the old list: it is cancelled, and its answer not taken.
			if (mTask != null) {
				mTask.cancel(false);
			}
		} else {
			// lastTag from the server's page info, or a reply without page info, means no more
			// pages, so scroll-triggered loads stop here; so do they while a request is out.
			if (pgInfo == null || pgInfo.lastTag || mTask.getStatus() != AsyncTask.Status.FINISHED) {
				return;
			}
		}

		// One tracer event, with a timestamp, for each request actually sent.
		OpenPageDataTracer.getInstance().addEvent("餐厅列表数据查询",CalendarUtil.getDateTimeString());
		// The footer is shown only when pgInfo.nextStartIndex is not 1; every callback hides it
		// again through downRefreshComplete.
		if (pgInfo.nextStartIndex != 1) {// 更多
			downRefreshStart();
		}
		
		// Page size 20 and the current startIndex go with the request; the listener below handles
		// each outcome on the request's reply.
		mTask = new GetRestListTask("", context, pageSize, startIndex, 1, new BaseTask.HttpRequestListener() {
			@Override
			public void onRequestTimeOut() {
				// A timeout is handled as a failure: the footer and the loading view are hidden.
				onRequestFailure("");
				downRefreshComplete();
			}
			
			@Override
			public void onRequestSuccess(JsonPack jsonPack) {
				// The reply's value is parsed as the list, its page info and the filter menu
				// lists.
				RestListDTO listDTO = JsonUtils.fromJson(jsonPack.value.toString(), RestListDTO.class);
				pgInfo = listDTO.pgInfo;
				if (pgInfo != null) {
					// startIndex is updated only after this check, so it is still 1 here for a
					// first-page reply, and an empty first page shows the no-data text.
					if (startIndex == 1 && listDTO.list.size() == 0) { // 首次刷新且无数据时
						tvNoMsg.setVisibility(View.VISIBLE);
					} else {
						tvNoMsg.setVisibility(View.GONE);
					}
					// When page info is missing, startIndex is left unchanged and the null pgInfo
					// stops further next-page loads.
					startIndex = pgInfo.nextStartIndex;
				}

				// 刷新筛选器的基本数据
				updateAllListData(listDTO);
				// 刷新餐厅列表数据
				downRefreshComplete();

				// The flag tells the adapter whether this reply starts a new list or continues the
				// current one.
				adapter.setList(listDTO.list, reestPageInfo);

				viewLoading.setVisibility(View.GONE);
			}

			@Override
			public void onRequestFailure(String msg) {
				// Paging state is left unchanged, so the next scroll to the end asks for the same
				// page again.
				downRefreshComplete();
				viewLoading.setVisibility(View.GONE);
			}

			@Override
			public void onNetWorkDisconnect() {
				downRefreshComplete();
				viewLoading.setVisibility(View.GONE);
			}

		});
		// The status of this task is what a next-page request checks before it sends.
		mTask.execute();
	}
	
	/**
	 * Shows the footer while a further page is loading.
	 */
	private void downRefreshStart() {
		footViewOfList.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the footer again after any outcome.
	 */
	private void downRefreshComplete() {
		footViewOfList.setVisibility(View.GONE);
	}
	
	//===================================显示筛选条件列表========================================// 
	//=============================================================================//
	
	private void showDistrictSelList(){ //地点筛选
		// Nothing opens until a reply has filled the area menu.
		if(districtList.size() == 0){
			return;
		}
		// The label turns red with a down arrow while its popup is open; the dismiss listener
		// below turns it back.
		Drawable redArrowDown = getResources().getDrawable(R.drawable.restlist_red_arrow_down);
		redArrowDown.setBounds(0, 0,  redArrowDown.getMinimumWidth(),  redArrowDown.getMinimumHeight());  
		tvCategoryOne.setTextColor(getResources().getColor(R.color.color_fe4467));
		tvCategoryOne.setCompoundDrawables(null,  null, redArrowDown,null);
		showSelectionListViewDropDown(tvCategoryOne, districtList,new SelectionListView.OnSelectedListener() {
			@Override
			public void onSelected(ItemData mainData, ItemData subData, int mainPosition, int subPosition) {
				// A null subData means only a first-level item was picked.
				if(subData == null){
					//只选中一级菜单
					 if(filter.regionId.equals(mainData.getUuid()) &&
							 filter.districtId.equals(String.valueOf(0))){// 选中项未变化时不再刷新
						 return;
					 }
					 filter.regionId = mainData.getUuid();
					 filter.districtId = String.valueOf(0);
					 
					 tvCategoryOne.setText(mainData.getName());
				}else{
					//如果选中二级菜单
					if("nearBy".equals(mainData.getUuid())){
						//如果选择”附近“
						filter.regionId = "0";
						filter.districtId = "0";
						// The distance uuid is the raw string from the distance array, so it must
						// parse as an int; area ids go back to "0".
						filter.distanceMeter = Integer.parseInt(subData.getUuid());
					}else {
						//其他的情况，主数据的uuid为0时使用子数据的父节点
						filter.regionId = String.valueOf(0).equals(mainData.getUuid()) ? subData.getParentId() : mainData.getUuid();
						filter.districtId = subData.getUuid();
						filter.distanceMeter = 0;
					}
					// Sub uuid 0 is the leading "全部…" entry that updateDistanceListData adds, so
					// the group name is shown instead.
					if(String.valueOf(0).equals(subData.getUuid())){//0===全部的地区
						tvCategoryOne.setText(mainData.getName());
					}else{
						tvCategoryOne.setText(subData.getName());
					}
					
				}
				
				// Any new choice reloads from the first page.
				excuteGetRestListTask(true);
			} 
		}, new PopupWindow.OnDismissListener() {
			@Override 
			public void onDismiss() {
				// Puts back the grey text and up arrow when the popup closes, by a pick or a tap
				// outside.
				Drawable drawable = getResources().getDrawable(R.drawable.restlist_arrow_up);
				drawable.setBounds(0, 0,  drawable.getMinimumWidth(),  drawable.getMinimumHeight());
				tvCategoryOne.setCompoundDrawables(null,  null, drawable,null);
				tvCategoryOne.setTextColor(getResources().getColor(R.color.color_999999));
			} 
		});
	}
	
	/**
	 * 菜系的选择
	 */
	private void showDishTypeSelList(){
		// Nothing opens until a reply has filled the cuisine menu.
		if(dishtypeList.size() == 0){
			return;
		}
		Drawable redArrowDown = getResources().getDrawable(R.drawable.restlist_red_arrow_down);
		redArrowDown.setBounds(0, 0,  redArrowDown.getMinimumWidth(),  redArrowDown.getMinimumHeight());  
		tvCategoryTwo.setTextColor(getResources().getColor(R.color.color_fe4467));
		tvCategoryTwo.setCompoundDrawables(null,  null, redArrowDown,null);
		showSelectionListViewDropDown(tvCategoryOne, dishtypeList,new SelectionListView.OnSelectedListener() {
			@Override
			public void onSelected(ItemData mainData, ItemData subData, int mainPosition, int subPosition) {
				// Same rules as the area menu, without the nearby group.
				if(subData == null){
					//只选中一级菜单
					 if(filter.mainMenuId.equals(mainData.getUuid()) &&
							 filter.subMenuId.equals(String.valueOf(0))){// 选中项未变化时不再刷新
						 return;
					 }

					 filter.mainMenuId = mainData.getUuid();
					 filter.subMenuId = String.valueOf(0);
					 tvCategoryTwo.setText(mainData.getName());
				}else{
					// 如果有两个都选中了的情况
					 if(filter.mainMenuId.equals(mainData.getUuid()) && filter.subMenuId.equals(subData.getUuid())){// 选中项未变化时不再刷新
						 return;
					 }
					 // Under the "all cuisines" group (uuid 0), the entry's parentId supplies the
					 // main menu id.
					 filter.mainMenuId = String.valueOf(0).equals(mainData.getUuid()) ? subData.getParentId() : mainData.getUuid();
					 filter.subMenuId = subData.getUuid();
					if(String.valueOf(0).equals(subData.getUuid())){//0===全部
						tvCategoryTwo.setText(mainData.getName());
                     }else{
                    	 tvCategoryTwo.setText(subData.getName());
                     }
				}
				
				// Reloads from the first page after a changed pick.
				excuteGetRestListTask(true);
			}
		}, new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Drawable drawable = getResources().getDrawable(R.drawable.restlist_arrow_up);
				drawable.setBounds(0, 0,  drawable.getMinimumWidth(),  drawable.getMinimumHeight());
				tvCategoryTwo.setCompoundDrawables(null,  null, drawable,null);
				tvCategoryTwo.setTextColor(getResources().getColor(R.color.color_999999));
			}
		});
	}
	
	//自定义额外的筛选
	private void showCustomtSelList(){
		// Nothing opens until a reply has filled the custom list.
		if(customList.size() == 0){
			return;
		}
		
		Drawable redArrowDown = getResources().getDrawable(R.drawable.restlist_red_arrow_down);
		redArrowDown.setBounds(0, 0,  redArrowDown.getMinimumWidth(),  redArrowDown.getMinimumHeight());  
        tvCategoryThree.setTextColor(getResources().getColor(R.color.color_fe4467));
        tvCategoryThree.setCompoundDrawables(null,  null, redArrowDown,null);
        showSelectionListViewDropDown(tvCategoryOne, customList, new SelectionListView.OnSelectedListener() { 
			@Override
			public void onSelected(ItemData mainData, ItemData subData, int mainPosition, int subPosition) {
				// The memo tags set in updateCustomListData tell sort entries from price entries.
				// The two are exclusive: choosing one sets the other back to 0 or "0". An entry
				// with no such memo, such as a header row, changes only the label before the
				// reload.
				if("sort".equals(mainData.getMemo())){ //来自排序方式
					 if(filter.sortTypeTag == Integer.parseInt(mainData.getUuid())
							 && "0".equals(filter.avgTag)){// 选中项未变化时不再刷新
						 return;
					 }
					 filter.sortTypeTag = Integer.parseInt(mainData.getUuid());
					 filter.avgTag = "0";
				}else if("avg".equals(mainData.getMemo())){//来自人均消费
					 if(filter.sortTypeTag == 0 && filter.avgTag.equals(mainData.getUuid())){// 选中项未变化时不再刷新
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
				Drawable drawable = getResources().getDrawable(R.drawable.restlist_arrow_up);
				drawable.setBounds(0, 0,  drawable.getMinimumWidth(),  drawable.getMinimumHeight());
				tvCategoryThree.setCompoundDrawables(null,  null, drawable,null);
				tvCategoryThree.setTextColor(getResources().getColor(R.color.color_999999));
			} 
		});
	}
	//执行下拉显示框
	private void showSelectionListViewDropDown(View anchor,List<? extends ItemData> listData,final SelectionListView.OnSelectedListener selectedListener,PopupWindow.OnDismissListener  dismissListener){
		// The popup is built on the context from ContextUtil, not on the fragment's context.
		Context context = ContextUtil.getContext();
		try {
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
			// 显示内容的列表控件
			final SelectionListView slv = new SelectionListView(context);
			// The list takes half the screen height; the blank view below fills the rest, and
			// tapping it closes the popup.
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (UnitUtil.getScreenHeightPixels(context) * 0.5));
			content.addView(slv, lp);
			// 空白的支持点击可取消的区域，即黑色透明内容
			View blankView = new View(context);
			LinearLayout.LayoutParams blankViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			content.addView(blankView, blankViewLp);

			final PopupWindow window = new PopupWindow(context);
			window.setOutsideTouchable(false);
			// As a focusable popup it takes key input, so the back key closes it.
			window.setFocusable(true);
			window.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			window.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
			window.setContentView(content);

			// A half-transparent black background dims the screen below the list.
			window.setBackgroundDrawable(new ColorDrawable(0x66000000));
			window.setAnimationStyle(R.style.animation_drop_down);
			// Shown under the anchor, raised 2dp so that it meets the label.
			window.showAsDropDown(anchor, 0, -UnitUtil.dip2px(context, 2.0F));
			window.setOnDismissListener(dismissListener);
			slv.setData(listData);
			// The wrapper closes the popup before passing the pick on, so the dismiss listener
			// restores the label style before the handler sets its text and reloads.
			slv.setOnSelectedListener(new SelectionListView.OnSelectedListener() {
				@Override
				public void onSelected(ItemData mainData, ItemData subData, int mainPosition, int subPosition) {
					window.dismiss();
					if (selectedListener != null) {
						selectedListener.onSelected(mainData, subData, mainPosition, subPosition);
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
			e.printStackTrace();
		}
	}
	
	/**
	 * A null reply leaves all three menus as they were.
	 */
	private void updateAllListData(RestListDTO dto) {
		if(dto != null){
			//区域数据
			updateDistanceListData(dto.regionList);
			//菜系数据
			updateDishTypeListData(dto.menuTypeList);
			//额外的筛选
			updateCustomListData(dto.sortList, dto.avgList);
		}
	}
	
	/**
	 * Builds the area menu in this order: "all areas" holding every region's entries, then
	 * "nearby" holding the distances, then the server's regions, each led by its own "all" entry.
	 * regionList is changed in place.
	 */
	private void updateDistanceListData(List<RfTypeListDTO> regionList) {
		if(regionList == null){
			regionList = new ArrayList<RfTypeListDTO>();
		}
		
		districtList.clear(); // 清空地点选择列表
		
		RfTypeListDTO allDisDto = new RfTypeListDTO();
		allDisDto.setUuid(String.valueOf(0));
		allDisDto.setName("全部地域");
		// All regions' entries go under the "all areas" group, led by its own "all" entry whose
		// parent id is 0.
		List<RfTypeDTO> all = SelectionListView.mergeAllSubList(regionList);
		RfTypeListDTO allSubData = new RfTypeListDTO();
		allSubData.setUuid(String.valueOf(0));
		allSubData.setName("全部地域");
		allSubData.setParentId(allDisDto.getUuid());
		all.add(0, allSubData);
		allDisDto.setIsNeedGroupBy(false);
		allDisDto.setList(all);
		regionList.add(0, allDisDto);
		
		//设置好附近的距离的数据
		RfTypeListDTO nearDisDto = new RfTypeListDTO();
		List<RfTypeDTO> nearDisList = new ArrayList<RfTypeDTO>();
		nearDisDto.setUuid("nearBy");
		nearDisList = getDistanceList(context);
		nearDisDto.setName("附近");
		nearDisDto.getList().addAll(nearDisList);
		// Nearby is always the second group, right after "all areas".
		regionList.add(1, nearDisDto);
		
		boolean hasSelectedRegion = false;
		boolean hasSelectedDistrict = false;
		String selectedRegionName = "";
		String selectedDistrictName = "";
		
		for (RfTypeListDTO ctld : regionList) {
			if (ctld.getList() == null) {
				ctld.setList(new ArrayList<RfTypeDTO>());
			}
			//把每个区县修改成带有“全部”开头的数据
			if(!ctld.getUuid().equals(String.valueOf(0)) && !ctld.getUuid().equals("nearBy")){
				RfTypeDTO allSubDto = new RfTypeDTO();
				allSubDto.setUuid(String.valueOf(0));
				allSubDto.setName("全部" + ctld.getName());
				ctld.getList().add(0, allSubDto);
			}
			
			// The label follows the server's selectTag. Example: a selected region whose list
			// holds its "all" entry and a selected district D shows D. If the list holds only the
			// "all" entry, the region name is shown. When several entries are selected, the last
			// one wins.
			if (ctld.isSelectTag()) {
				selectedRegionName = ctld.getName();
				hasSelectedRegion = true;
				
				if (ctld.getList().size() > 1) {// 小于等于1时表明只有全部区域选项
					for (RfTypeDTO ctd : ctld.getList()) {
						if (ctd.isSelectTag()) {
							selectedDistrictName = ctd.getName();
							hasSelectedDistrict = true;
						}
					}
				}
			}
			
			districtList.add(ctld); // 所添加的板块数据
		}
		
		//选择区域
		if (hasSelectedRegion) { // 默认返回选择区域
			if (hasSelectedDistrict) {
				tvCategoryOne.setText(selectedDistrictName);
			} else {
				tvCategoryOne.setText(selectedRegionName);
			}
		} else { // 默认全部区域
			// With no region selected, "all areas" is marked selected and names the label.
			allDisDto.setSelectTag(true);
			tvCategoryOne.setText(districtList.get(0).getName());
		}
	}
	
	/**
	 * Same build as the area menu without nearby; the "all cuisines" group is added straight to
	 * dishtypeList, so the loop sees only server groups.
	 */
	private void updateDishTypeListData(List<RfTypeListDTO> menuTypeList) {
		if(menuTypeList == null){
			menuTypeList = new ArrayList<RfTypeListDTO>();
		}
		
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
		
		for (RfTypeListDTO ctld : menuTypeList) {
			if(ctld.getList() == null){
				ctld.setList(new ArrayList<RfTypeDTO>());
			}
			
			// Server groups with uuid 0 get no extra "all" entry.
			if(!String.valueOf(0).equals(ctld.getUuid())){
				//把每个菜系后面也加上一个“全部”
				RfTypeDTO allSubDto = new RfTypeDTO();
				allSubDto.setUuid(String.valueOf(0));
				allSubDto.setName("全部" + ctld.getName()); 
				ctld.getList().add(0, allSubDto);
			}
			
			if(ctld.isSelectTag()){
				selectedMainMenuName = ctld.getName();
				hasSelectedMainMenu = true;
				
				if(ctld.getList().size() > 1){
					for(RfTypeDTO ctd :ctld.getList()){
						if(ctd.isSelectTag()){
							selectedSubMenuName = ctd.getName();
							hasSelectedSubMenu = true;
						}
					}
				}
			}
			dishtypeList.add(ctld);
		}
		
		// With no main menu selected, "all cuisines" is marked and shown; otherwise the label
		// shows the selected sub menu, or the main menu when no sub menu is selected.
		if(!hasSelectedMainMenu){
			allDishTypeDto.setSelectTag(true);
			tvCategoryTwo.setText(dishtypeList.get(0).getName());
		}else if(hasSelectedSubMenu){
			tvCategoryTwo.setText(selectedSubMenuName);
		}else{
			tvCategoryTwo.setText(selectedMainMenuName);
		}
	}
	
	/**
	 * Builds one flat list: the "排序方式" header and the sort entries, then the "人均价格" header and the
	 * price entries. Headers have an empty uuid and no memo. When both lists are empty, a single
	 * "默认筛选" entry is left.
	 */
	private void updateCustomListData(List<RfTypeDTO> sortList, List<RfTypeDTO> avgList) {
		customList.clear();
		
		RfTypeDTO sortDto = new RfTypeDTO();//分配排序
		sortDto.setUuid("");
		sortDto.setName("排序方式");
		if(sortList != null && sortList.size() > 0){
			for(RfTypeDTO dto : sortList){
				dto.setMemo("sort"); 
			}
			customList.add(sortDto); 
			customList.addAll(sortList);
		}
		
		RfTypeDTO avgDto = new RfTypeDTO(); //自定义的人均
		avgDto.setUuid("");
		avgDto.setName("人均价格");
		if(avgList != null && avgList.size() > 0){
			for(RfTypeDTO dto : avgList){
				dto.setMemo("avg"); // 用于标示类别
			}
			customList.add(avgDto);
			customList.addAll(avgList);
		}
		
		if(customList.size() == 0){
			RfTypeDTO emptyDto = new RfTypeDTO();
			emptyDto.setUuid(String.valueOf(0));
			emptyDto.setName("默认筛选");
			customList.add(emptyDto);
			
		}else{
			RfTypeDTO selectedDto = null;
			
			int i;
			// The first selected entry wins; i keeps its index for the label.
			for(i = 0; i < customList.size(); i++){
				if(customList.get(i).isSelectTag()){
					selectedDto = customList.get(i);
					break;
				}
			}
			
			// A selected entry with a uuid syncs the filter by the same exclusive rule as the
			// popup handler.
			if(selectedDto != null && !TextUtils.isEmpty(selectedDto.getUuid())){
				if("sort".equals(selectedDto.getMemo())){
					filter.sortTypeTag = Integer.parseInt(selectedDto.getUuid());
					filter.avgTag = "0";
				}else if("avg".equals(selectedDto.getMemo())){
					filter.sortTypeTag = 0;
					filter.avgTag = selectedDto.getUuid();
				}
				
				tvCategoryThree.setText(customList.get(i).getName());
			}else{
				//设置好默认选择的筛选
				tvCategoryThree.setText(customList.get(1).getName());
				customList.get(1).setSelectTag(true);
			}
		}
	}
	
	/**
	 * Each string in the distance array becomes one entry: its uuid is the string and its name is
	 * the string plus "米".
	 */
	private List<RfTypeDTO> getDistanceList(Context context) {
		List<RfTypeDTO> list = new ArrayList<RfTypeDTO>();
		String[] distanceArray = context.getResources().getStringArray(R.array.distance_list);
		for (String distance : distanceArray) {
			RfTypeDTO data = new RfTypeDTO();
			data.setUuid(distance);
			data.setName(distance + "米");
			list.add(data);
		}
		return list;
	}
	
	/**
	 * Every tap first greys all three labels and sets their up arrows. The matching show method
	 * then highlights only its own label, and only when its menu has data.
	 */
	private class CategoryClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Drawable drawable = getResources().getDrawable(R.drawable.restlist_arrow_up);
			drawable.setBounds(0, 0,  drawable.getMinimumWidth(),  drawable.getMinimumHeight());
			
			//重置三个ｔｅｘｔｖｉｅｗ的颜色和“箭头的方向”　＝＝＝＝＝ 变成初始状态
			tvCategoryOne.setTextColor(getResources().getColor(R.color.color_999999));
			tvCategoryOne.setCompoundDrawables(null,  null, drawable,null);  
			tvCategoryTwo.setTextColor(getResources().getColor(R.color.color_999999));
			tvCategoryTwo.setCompoundDrawables(null,  null, drawable,null);  
			tvCategoryThree.setTextColor(getResources().getColor(R.color.color_999999));
			tvCategoryThree.setCompoundDrawables(null,  null, drawable,null); 
			
			switch (v.getId()) {
			case R.id.tvCategoryOne: // 显示全部区域和全部商区
				currFilterType = FILTER_DISTRICT;
				showDistrictSelList();
				break;
			case R.id.tvCategoryTwo: // 显示二级目录
				currFilterType = FILTER_DISHTYPE;
				showDishTypeSelList();
				break;
			case R.id.tvCategoryThree: // 显示其他自定义筛选
				currFilterType = FILTER_CUSTOM;
				showCustomtSelList();
				break;
			default:
				break;
			}
		}
		
	}
	
	
}
