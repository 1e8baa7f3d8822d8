/*
 * Shows one restaurant booking and lets the user modify, cancel, book again, start a gathering,
 * navigate or call the restaurant. onCreate reads an optional FromWebOrderInfo extra, which
 * decides between web mode and recent-order mode. It then runs initViews, which hides the detail
 * controls and, in recent-order mode, loads the cached order into dto. Next it runs initData,
 * which fills the screen from dto. Each onResume fetches the order again through
 * GetBookOrderInfoDTOTask, whose success replaces dto and calls initData. Web pages opened with
 * request 1100 can hand back new ids in onActivityResult, and Android runs that before the
 * onResume that fetches with them.
 */
package com.valmelor.xiaobao.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.dto.BookOrderInfoDTO;
import com.valmelor.xiaobao.dto.FromWebOrderInfo;
import com.valmelor.xiaobao.dto.webparam.RestTableParam;
import com.valmelor.xiaobao.http.task.CancelOrderTask;
import com.valmelor.xiaobao.http.task.GetBookOrderInfoDTOTask;
import com.norvevik.webapp.app.activity.BaseActivity;
import com.norvevik.webapp.app.activity.WebviewActivity;
import com.norvevik.webapp.location.util.LocUtil;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.DateTimeUtil;
import com.norvevik.webapp.util.DialogUtil;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.MyFunctionPanelUtil;
import com.norvevik.webapp.util.NumberUtil;
import com.norvevik.webapp.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情活动
 * 
 */
public class OrderDetailActivity extends BaseActivity {

	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvRight;
	private ScrollView svAllOrderDetail;
	private ImageView ivOrderState;// 订单状态图标
	private TextView tvOrderState;// 订单状态
	private TextView tvResName;// 餐厅名字
	private TextView tvOrderDiscount;// 折扣数字
	private LinearLayout llNumberDiscount;// 数字折扣
	private TextView tvOtherDiscount;// 其他样式折扣
	private TextView tvDate;// 到店日期
	private TextView tvTime;// 到店时间
	private TextView tvPeople;// 到店人数
	private TextView tvRoom;// 包房
	private TextView tvName;// 预订人姓名
	private TextView tvPhone;// 电话
	private TextView tvModify;// 修改
	private TextView tvCancel;// 取消
	private LinearLayout llBookAgain;// 再次预订
	private LinearLayout llSendInvitation;// 发起聚会
	private LinearLayout llNavigation;// 开始导航
	private LinearLayout llRestPhone;// 餐厅号码
	private LinearLayout llMemo;// 订单备注
	private TextView tvMemo;// 内容

	/**
	 * Opened from a web page when true: a back arrow and the "订单详情" title, no caching of fetched
	 * orders, and normal back handling. When false the screen is the recent-order view, which uses
	 * the cached order and the double-press exit.
	 */
	public boolean isFromWeb = false;// 是否来自于网页
	/**
	 * Sent with resId to the fetch task; it stays empty unless the launch extra or a web result
	 * supplies it.
	 */
	private String orderId = "";// 订单id
	private String resId = "";// 餐厅id
	/**
	 * Makes initData show the "订座成功" header once, whatever the status code; initData then clears
	 * it.
	 */
	private boolean isFirstBook = false;// 是否是第一次预订
	private LinearLayout llNoInfo;// 若无信息时的提示

	/**
	 * Null until the cache or a fetch fills it; every click handler reads it at click time, so
	 * they act on the latest order.
	 */
	private BookOrderInfoDTO dto;

	/**
	 * Filled by initData from orderTime; the code reads index 1 as month, 2 as day, 3 as weekday,
	 * 4 as hour and 5 as minute.
	 */
	private List<String> listTime = new ArrayList<String>();// 所要显示的时间格式
	/**
	 * Loading text passed to the next fetch: "加载中..." when there is no data or after a web return,
	 * "取消中..." after a cancel, and cleared after a successful fetch.
	 */
	private String msg = "";// 正在加载时所显示的文字

	private boolean isCancelling = false;// 订单取消中
	/**
	 * A background thread resets this 2000 ms after the first press, so only two presses inside
	 * that window exit.
	 */
	private int backPressedCount = 0;// 记录返回键点击的次数
	private FromWebOrderInfo fromWebOrderInfo;

	@Override
	protected void onResume() {
		super.onResume();
		// The main screen's order cover is hidden while this screen is shown.
		if (MainActivity.instance != null) {
			MainActivity.instance.llOrderDetail.setVisibility(View.GONE);
		}
		isCancelling = false;
		// Every return to the screen refetches the order, including after the web pages opened
		// with request 1100. isCancelling is cleared first so the cancel button works again after
		// returning.
		excuteGetBookOrderInfoDTOTask();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results carrying WebviewActivity's result code are handled; "param" holds
		// FromWebOrderInfo as JSON.
		if (resultCode == WebviewActivity.ACTIVITY_RESULT_CODE) {
			String param = data.getExtras().getString("param");
			if (!"".equals(param) && param != null) {
				FromWebOrderInfo fromWebOrderInfo = JsonUtils.fromJson(param, FromWebOrderInfo.class);
				// The ids are replaced only when both resId and orderId are non-empty, so a
				// partial result keeps the current order; isFromWeb is never changed here.
				if (fromWebOrderInfo != null && fromWebOrderInfo.resId != null && !fromWebOrderInfo.resId.equals("")
						&& fromWebOrderInfo.orderId != null && !fromWebOrderInfo.orderId.equals("")) {
					orderId = fromWebOrderInfo.orderId;
					resId = fromWebOrderInfo.resId;
					isFirstBook = fromWebOrderInfo.isFirstBook;
				}
				// Set for any non-empty param, so the fetch in the following onResume shows the
				// loading text.
				msg = "加载中...";
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);

		// Without the "fromWebOrderInfo" extra every field keeps its default: recent-order mode
		// with empty ids. The extra must be read before initViews, because initViews picks the
		// title and the cache load from isFromWeb.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("fromWebOrderInfo")) {
				fromWebOrderInfo = (FromWebOrderInfo) b.getSerializable("fromWebOrderInfo");
				orderId = fromWebOrderInfo.orderId;
				isFromWeb = fromWebOrderInfo.isFromWeb;
				resId = fromWebOrderInfo.resId;
				isFirstBook = fromWebOrderInfo.isFirstBook;
			}
		}

		// 初始化视图
		initViews();
		// 设置视图监听
		setViewsListener();

		// 初始化内容
		initData();
	}

	/**
	 * Everything that depends on the order starts hidden (the back arrow, right button, details,
	 * modify/cancel and the no-info hint); initData decides what to show.
	 */
	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setVisibility(View.GONE);

		tvTitle = (TextView) findViewById(R.id.tv_title);

		tvRight = (TextView) findViewById(R.id.tv_right);
		tvRight.setVisibility(View.GONE);


		svAllOrderDetail = (ScrollView) findViewById(R.id.sv_all_order_detail);
		svAllOrderDetail.setVisibility(View.GONE);

		ivOrderState = (ImageView) findViewById(R.id.iv_order_state);
		tvOrderState = (TextView) findViewById(R.id.tv_order_state);
		tvOrderState.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 设置加粗
																			// 例:订座成功
		tvResName = (TextView) findViewById(R.id.tv_res_name);

		tvOrderDiscount = (TextView) findViewById(R.id.tv_order_discount);
		llNumberDiscount = (LinearLayout) findViewById(R.id.ll_number_discount);
		tvOtherDiscount = (TextView) findViewById(R.id.tv_other_discount);

		tvDate = (TextView) findViewById(R.id.tv_date);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvPeople = (TextView) findViewById(R.id.tv_people);
		tvRoom = (TextView) findViewById(R.id.tv_room);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvModify = (TextView) findViewById(R.id.tv_modify);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvModify.setVisibility(View.GONE);
		tvCancel.setVisibility(View.GONE);
		llBookAgain = (LinearLayout) findViewById(R.id.ll_book_again);
		llSendInvitation = (LinearLayout) findViewById(R.id.ll_send_invitation);
		llNavigation = (LinearLayout) findViewById(R.id.ll_navigation);
		llRestPhone = (LinearLayout) findViewById(R.id.ll_rest_phone);

		llMemo = (LinearLayout) findViewById(R.id.ll_memo);
		tvMemo = (TextView) findViewById(R.id.tv_memo);

		llNoInfo = (LinearLayout) findViewById(R.id.ll_no_info);
		llNoInfo.setVisibility(View.GONE);//默认都为隐藏

		if (isFromWeb) {
			ivBack.setVisibility(View.VISIBLE);
			tvTitle.setText("订单详情");
		} else {
			tvTitle.setText("最近订单详情");
			dto = MySession.getInstance_2().getBookOrderInfoDTO(context);
		}
	}

	private void setViewsListener() {
		// 返回
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 右侧按钮,进入餐厅页再次预订
		tvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same request as the book-again row: the restaurant page with reorder tag "1",
				// opened with request 1100 so a returned result can switch the order id.
				Intent web = new Intent(context, CustomerWebViewActivity.class);
				RestTableParam jsParam = new RestTableParam();
				jsParam.eleType = "getResInfo";
				jsParam.center = dto.resInfo.restName;
				jsParam.resId = dto.resInfo.restId;
				jsParam.isReorderTag  ="1";
				web.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", "item");
				web.putExtra("BUNDLE_KEY_WEB_APP_PARAM", JsonUtils.toJson(jsParam));
				startActivityForResult(web, 1100);
			}
		});
		
		// 修改
		tvModify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the web order page for the current order id; on return, onResume fetches
				// the order again to show any change.
				Intent web = new Intent(context, CustomerWebViewActivity.class);
				RestTableParam jsParam = new RestTableParam();
				jsParam.eleType = "toOrderPage";
				jsParam.center = dto.resInfo.restName;
				jsParam.resId = dto.resInfo.restId;
				jsParam.orderId = dto.orderId;
				web.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", "item");
				web.putExtra("BUNDLE_KEY_WEB_APP_PARAM", JsonUtils.toJson(jsParam));
				startActivityForResult(web, 1100);
			}
		});

		// 取消订单
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isCancelling blocks a second cancel request while one is running. Every callback of
				// the cancel task clears it again.
				if (!isCancelling) {
					isCancelling = true;
					excuteCancelOrderTask();
				}
			}
		});
		// 再次预订
		llBookAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent web = new Intent(context, CustomerWebViewActivity.class);
				RestTableParam jsParam = new RestTableParam();
				jsParam.eleType = "getResInfo";
				jsParam.center = dto.resInfo.restName;
				jsParam.resId = dto.resInfo.restId;
				jsParam.isReorderTag  ="1";
				web.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", "item");
				web.putExtra("BUNDLE_KEY_WEB_APP_PARAM", JsonUtils.toJson(jsParam));
				startActivityForResult(web, 1100);
			}
		});

		// 发起聚会
		llSendInvitation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blocks a second tap for 200 ms so two invitation screens are not opened.
				ViewUtils.preventViewMultipleClick(v, 200); // 防止快速重复点击

				Intent intent = new Intent(context, InvitationDetailActivity.class);
				intent.putExtra("name", dto.orderName);
				intent.putExtra("restName", dto.resInfo.restName);
				intent.putExtra("address", dto.resInfo.restAddress);
				// Builds the date text from listTime, for example month "5", day "12", hour "18"
				// and minute "30" become 5月12号周…18时30分, with the weekday converted by NumberUtil.
				intent.putExtra(
						"date",
						listTime.get(1) + "月" + listTime.get(2) + "号周" + NumberUtil.ArabicNumeralsToChinese(listTime.get(3)) + listTime.get(4)
								+ "时" + listTime.get(5) + "分");
				intent.putExtra("restRoom", dto.roomType);
				intent.putExtra("shortUrl", dto.resInfo.shortUrl);
				startActivity(intent);
			}
		});

		// 开始导航
		llNavigation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Latitude and longitude arrive as strings and are parsed to double for the map
				// call.
				LocUtil.showMap(dto.resInfo.restName, Double.parseDouble(dto.resInfo.restLat), Double.parseDouble(dto.resInfo.restLon),
						OrderDetailActivity.this);
			}
		});

		// 打电话
		llRestPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each number is the city prefix joined to the local number, and each becomes one
				// panel entry.
				List<String> telNums = new ArrayList<String>();
				for (int i = 0; i < dto.resInfo.restPhones.size(); i++) {
					telNums.add(dto.resInfo.restPhones.get(i).cityPrefix + dto.resInfo.restPhones.get(i).tel);
				}
				ArrayList<String> functionList = new ArrayList<String>();    //功能列表
				ArrayList<MyFunctionPanelUtil.FunctionPanelCallBack> callBackList = new ArrayList<MyFunctionPanelUtil.FunctionPanelCallBack>();
				for(int i=0;i<telNums.size();i++) {
					// The final local gives each callback its own number, so the entry the user
					// taps dials that number through an ACTION_CALL "tel:" intent.
					final String phone = telNums.get(i);
					functionList.add(phone);
					callBackList.add(new MyFunctionPanelUtil.FunctionPanelCallBack() {
						
						@Override
						public void doFunction() {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
							startActivity(intent);
						}
					});
				}
				MyFunctionPanelUtil.showBottomFunctionPanel(context, functionList, callBackList, new MyFunctionPanelUtil.FunctionPanelCallBack() { //显示底部功能面板
					
					@Override
					public void doFunction() {
						
					}
				});
			}
		});
	}

	// 加载数据
	private void initData() {
		// Empty state: no order yet, or no order id. The no-info hint shows only in recent-order
		// mode; web mode stays blank until the fetch from onResume arrives with the loading text
		// set here.
		if (dto == null || dto.orderId == null || "".equals(dto.orderId)) {
			tvRight.setVisibility(View.GONE);
			svAllOrderDetail.setVisibility(View.GONE);
			if (!isFromWeb) {
				llNoInfo.setVisibility(View.VISIBLE);
			}else{
				llNoInfo.setVisibility(View.GONE);
			}
			msg = "加载中...";
			return;
		}
		tvRight.setVisibility(View.VISIBLE);
		svAllOrderDetail.setVisibility(View.VISIBLE);
		llNoInfo.setVisibility(View.GONE);
		// 是否是首次预订
		if (isFirstBook) {
			ivOrderState.setBackgroundResource(R.drawable.state_tag_icon);
			tvOrderState.setText("订座成功");
			tvOrderState.setTextColor(getResources().getColor(R.color.theme_red));
			llBookAgain.setVisibility(View.GONE);
			llSendInvitation.setVisibility(View.VISIBLE);
			// 修改成不是首次预订
			isFirstBook = false;

		} else {

			// 按订单状态码设置图标、颜色和按钮
			tvOrderState.setText(dto.orderStatus);
			// Codes 0, 1 and 4 keep the gathering row and hide book-again; codes 2, 3, 5 and 6 do
			// the reverse. Any other code hides both. Icon and colour also vary by code, for
			// example 4 is orange and 5 is blue.
			switch (dto.orderStatusCode) {
			case 0:
				ivOrderState.setBackgroundResource(R.drawable.state_tag_icon);
				tvOrderState.setTextColor(getResources().getColor(R.color.theme_red));
				llBookAgain.setVisibility(View.GONE);
				llSendInvitation.setVisibility(View.VISIBLE);
				break;
			case 1:
				ivOrderState.setBackgroundResource(R.drawable.state_tag_icon);
				tvOrderState.setTextColor(getResources().getColor(R.color.theme_red));
				llBookAgain.setVisibility(View.GONE);
				llSendInvitation.setVisibility(View.VISIBLE);
				break;
			case 2:
				ivOrderState.setBackgroundResource(R.drawable.state_tag_icon_3);
				tvOrderState.setTextColor(getResources().getColor(R.color.font_gray_light));
				llBookAgain.setVisibility(View.VISIBLE);
				llSendInvitation.setVisibility(View.GONE);
				break;
			case 3:
				ivOrderState.setBackgroundResource(R.drawable.state_tag_icon_3);
				tvOrderState.setTextColor(getResources().getColor(R.color.font_gray_light));
				llBookAgain.setVisibility(View.VISIBLE);
				llSendInvitation.setVisibility(View.GONE);
				break;
			case 4:
				ivOrderState.setBackgroundResource(R.drawable.state_tag_icon_4);
				tvOrderState.setTextColor(getResources().getColor(R.color.orange_icon));
				llBookAgain.setVisibility(View.GONE);
				llSendInvitation.setVisibility(View.VISIBLE);
				break;
			case 5:
				ivOrderState.setBackgroundResource(R.drawable.state_tag_icon_5);
				tvOrderState.setTextColor(getResources().getColor(R.color.blue_icon));
				llBookAgain.setVisibility(View.VISIBLE);
				llSendInvitation.setVisibility(View.GONE);
				break;
			case 6:
				ivOrderState.setBackgroundResource(R.drawable.state_tag_icon_1);
				tvOrderState.setTextColor(getResources().getColor(R.color.red_deep_icon));
				llBookAgain.setVisibility(View.VISIBLE);
				llSendInvitation.setVisibility(View.GONE);
				break;
			default:
				ivOrderState.setBackgroundResource(R.drawable.state_tag_icon_3);
				tvOrderState.setTextColor(getResources().getColor(R.color.font_gray_light));
				llBookAgain.setVisibility(View.GONE);
				llSendInvitation.setVisibility(View.GONE);
				break;
			}

		}

		if (dto.resInfo != null && dto.resInfo.restName != null) {//餐厅名字
			tvResName.setText(dto.resInfo.restName);
		}

		// A numeric discount goes into the number layout; any other text, such as a description,
		// goes into the plain text view. A null or empty value hides both.
		if (dto.discount != null && !"".equals(dto.discount)) {
			// 是否是数字折扣
			if (NumberUtil.isNumeric(dto.discount)) {
				llNumberDiscount.setVisibility(View.VISIBLE);
				tvOtherDiscount.setVisibility(View.GONE);
				tvOrderDiscount.setText(dto.discount);
			} else {
				llNumberDiscount.setVisibility(View.GONE);
				tvOtherDiscount.setVisibility(View.VISIBLE);
				tvOtherDiscount.setText(dto.discount);
			}

		} else {
			llNumberDiscount.setVisibility(View.GONE);
			tvOtherDiscount.setVisibility(View.GONE);
		}

		// orderTime is cast to long milliseconds before splitting; listTime is then reused by the
		// invitation click.
		listTime = DateTimeUtil.MillisecondToYearMonDayWeekHourMinSec((long) dto.orderTime);
		tvDate.setText(listTime.get(1) + "月" + listTime.get(2) + "日");
		// Hour and minute are joined as returned, for example "18" and "30" give "18:30".
		tvTime.setText(listTime.get(4) + ":" + listTime.get(5));
		tvPeople.setText(dto.peopleNum + "人");
		tvRoom.setText(dto.roomType);
		tvName.setText(dto.orderName);
		tvPhone.setText(dto.orderPhone);
		// 是否允许修改
		if (dto.canChange) {
			tvModify.setVisibility(View.VISIBLE);
			tvCancel.setVisibility(View.VISIBLE);
		} else {
			tvModify.setVisibility(View.GONE);
			tvCancel.setVisibility(View.GONE);
		}

		if (!"".equals(dto.memo) && dto.memo != null) {
			llMemo.setVisibility(View.VISIBLE);
			tvMemo.setText(dto.memo);
		} else {
			llMemo.setVisibility(View.GONE);
		}
	}

	/**
	 * The task gets the loading text, order id, whether this is recent-order mode, and restaurant
	 * id. Timeout, failure and disconnect do nothing, so the last shown order stays on screen.
	 */
	private void excuteGetBookOrderInfoDTOTask() {
		new GetBookOrderInfoDTOTask(context, new BaseTask.HttpRequestListener() {

			@Override
			public void onRequestTimeOut() {
			}

			@Override
			public void onRequestSuccess(JsonPack jsonPack) {
				// The raw JSON is cached only in recent-order mode; initViews reads it back next
				// time, so the screen opens filled before the fetch returns.
				dto = JsonUtils.fromJson(jsonPack.value.toString(), BookOrderInfoDTO.class);
				if (!isFromWeb) {
					// 存储最近一条预定信息
					MySession.getInstance_2().saveBookOrderInfoDTO(context, jsonPack.value.toString());
				}
				initData();
				msg = "";
			}

			@Override
			public void onRequestFailure(String msg) {
			}

			@Override
			public void onNetWorkDisconnect() {
			}
		}, msg, orderId, !isFromWeb, resId).execute();
	}

	private void excuteCancelOrderTask() {
		// The cancel uses dto.orderId rather than the orderId field, so it targets the order
		// currently shown. Each failure callback clears isCancelling so the button can be pressed
		// again.
		new CancelOrderTask(context, new BaseTask.HttpRequestListener() {

			@Override
			public void onRequestTimeOut() {
				isCancelling = false;
			}

			@Override
			public void onRequestSuccess(JsonPack jsonPack) {
				// After a cancel the order is fetched again, with the cancelling text, so the status
				// and buttons reflect the new state.
				msg = "取消中...";
				excuteGetBookOrderInfoDTOTask();
				isCancelling = false;
			}

			@Override
			public void onRequestFailure(String msg) {
				isCancelling = false;
			}

			@Override
			public void onNetWorkDisconnect() {
				isCancelling = false;
			}
		}, "取消中...", dto.orderId).execute();
	}

	/**
	 * In web mode the result code is set before super.finish so the calling web page receives it;
	 * the back arrow and the double-press exit both pass through here.
	 */
	@Override
	public void finish() {
		if (isFromWeb) {
			Intent web = new Intent(context, CustomerWebViewActivity.class);
			setResult(WebviewActivity.ACTIVITY_RESULT_CODE, web);
		}
		super.finish();
	}

	// 用于判断是否点击两次返回健
	@Override
	public void onBackPressed() {
		if (!isFromWeb) {
			backPressedCount++;
			if (backPressedCount == 1) {
				DialogUtil.showToastShort(context, "再按一次退出");
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(2000);
							backPressedCount = 0;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
				thread.start();
			} else if (backPressedCount > 1) {
				finish();
				ActivityUtil.exit();
			}
		}else{
			super.onBackPressed();
		}
	}
}
