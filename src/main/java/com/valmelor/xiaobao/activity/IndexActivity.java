/*
 * Runs the home screen, which lists recommended restaurants in pages of twenty and lets the user
 * filter them by a type chosen from a popup panel. On creation it stores the GPS city as the
 * session city, fills the list from the cached main-page reply when this is not the first use,
 * then requests fresh data, the badge counts and the software configuration. Each main-page reply
 * sets the selected type, rebuilds the type popup, replaces or extends the list, stores the paging
 * cursor used by the next pull-up, and caches the first reply. Pull-down reloads from page 1 only
 * after the query interval has passed, while a type choice or a city change reloads at once. A
 * Handler on the UI thread ends refresh indicators and restores the category arrow after short
 * delays.
 */
package com.valmelor.xiaobao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.adapter.RecomRestAdapter;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.dto.BubbleHintData;
import com.valmelor.xiaobao.dto.CommonTypeDTO;
import com.valmelor.xiaobao.dto.MainPageInfoPackDTO;
import com.valmelor.xiaobao.dto.MainPageOtherInfoPackDTO;
import com.valmelor.xiaobao.dto.RestListData;
import com.valmelor.xiaobao.dto.SoftwareCommonData;
import com.valmelor.xiaobao.dto.webparam.EleTypeParams;
import com.valmelor.xiaobao.dto.webparam.RestTableParam;
import com.valmelor.xiaobao.http.task.GetMainPageInfoPackTask;
import com.valmelor.xiaobao.http.task.GetMainPageOtherInfoPackTask;
import com.valmelor.xiaobao.http.task.GetSoftwareCommonDataTask;
import com.valmelor.xiaobao.view.pulltorefresh.PullToRefreshBase;
import com.valmelor.xiaobao.view.pulltorefresh.PullToRefreshListView;
import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.Webappmgr;
import com.norvevik.webapp.analytics.OpenPageDataTracer;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.app.activity.BaseActivity;
import com.norvevik.webapp.app.activity.SelectCityActivity;
import com.norvevik.webapp.dto.CityInfo;
import com.norvevik.webapp.dto.PgInfo;
import com.norvevik.webapp.dto.UserInfoDTO;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.CalendarUtil;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.DialogUtil;
import com.norvevik.webapp.util.FontUtil;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.LayoutInflaterUtil;
import com.norvevik.webapp.util.NetWorkUtil;
import com.norvevik.webapp.util.UnitUtil;
import com.norvevik.webapp.util.UpdateAppUtil;
import com.norvevik.webapp.util.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Home screen activity; the fields hold the list state, the paging cursor (startIndex, pgInfo),
 * the selected type and the type popup, all read and written on the UI thread by the request
 * callbacks and the listeners.
 */
public class IndexActivity extends BaseActivity {
    private ImageView ivEmptyTip;
    private PullToRefreshListView lvRestList;

    private RecomRestAdapter adapter;
    /**
     * Backs the first adapter only; a full reload builds a new adapter over the reply's list, so
     * later pages never go into this list.
     */
    private List<RestListData> restList = new ArrayList<RestListData>();
    private TextView tvPersonLocation;
    private TextView tvRestCategory;
    private ImageView ivPersonBillBubble;
    private ImageView ivPersonBill;
    private Activity activity;

    private SimpleDraweeView ivPersonCenter;
    private ImageView ivPersonCenterBubble;

    private PopupWindow anchorPopupWindow;
    private UserInfoDTO userInfo;

    private CityInfo currentCityInfo;

    private RelativeLayout rlSearch;
    /**
     * Tip text passed to the first main-page request; initData sets it to a wait message on first
     * use and to "" when a cache was shown.
     */
    private String tipMsg = "";
    private boolean isFirstUse = true;
    private MainPageInfoPackDTO cache;
    /**
     * Set after the first successful main-page reply is saved, so this activity instance writes
     * the cache once.
     */
    private boolean alreadyCacheMainInfo = false;

    /**
     * Page size sent with every main-page request; startIndex is 1-based and is reset to 1 for
     * every full reload.
     */
    private final int pageSize = 20;
    private int startIndex = 1;
    private BubbleHintData bubbleHintData;
    private String currentTypeId = "";
    /**
     * Paging info from the last reply; null or lastTag true makes pull-up stop sending requests.
     */
    private PgInfo pgInfo = new PgInfo();
    private LinearLayout llTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Login state is read here for the listeners and read again in onResume, because the user
        // may log in or out on another screen.
        isLogin = MySession.getInstance_2().isUserLogin(context);
        currentCityInfo = BaseSessionManager.getInstance().getGpsCity(context);
        // The GPS city becomes the session city, so each launch starts from the detected location
        // rather than an earlier choice.
        BaseSessionManager.getInstance().setCityInfo(context, currentCityInfo);
        setContentView(R.layout.activity_main_layout);
        // Views must be bound before listeners and data are set, and initData must run before
        // excuteNetdata because it chooses the tip message that the first request uses.
        initViews();
        setViewsListener();
        initData();
        excuteNetdata();
        excuteGetSoftwareCommonDataTask();
    }
	
	/**
	 * Minimum time in milliseconds between two throttled pull-down reloads; a main-page reply can
	 * replace it.
	 */
	int nextQueryInterval = 60*1000; //毫秒
    @Override
    protected void onResume() {
        super.onResume();
        isLogin = MySession.getInstance_2().isUserLogin(context);
        if (isLogin) {
            userInfo = MySession.getInstance_2().getUserInfo(context);
            if (userInfo != null && !CheckUtil.isEmpty(userInfo.getPicUrl())) {
                // The avatar is loaded from the user's picture URL only when one is set; otherwise
                // the last image stays.
                ivPersonCenter.setImageURI(Uri.parse(userInfo.getPicUrl()));
            }
        } else {
            ivPersonCenter.setImageURI(Uri.parse("res://com.valmelor.xiaobao/" + R.drawable.main_person_center));

        }
    }




    @Override
    protected void onStop() {
        super.onStop();
        // Stops a refresh animation that would otherwise keep spinning when the reply arrives
        // while the screen is hidden.
        lvRestList.onRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            // Only a result from the city picker with its own result code triggers a reload; any
            // other result is ignored.
            if (requestCode == SelectCityActivity.ACTIVITY_REQUEST_CODE && resultCode == SelectCityActivity.ACTIVITY_RESULT_CODE) {
                if (bundle.containsKey("selectedCity")) {
                    // The city comes from the session, not from the returned bundle; the extra
                    // only signals that a city was picked. The reload is full, from page 1, and
                    // skips the throttle.
                    currentCityInfo = BaseSessionManager.getInstance().getCityInfo(context);
                    tvPersonLocation.setText(currentCityInfo.getName());
                    startIndex = 1;
                    excuteGetMainPageInfoPackTask(true, false, "加载中..");
                }
            }
        }
    }

    private void initViews() {
        ivPersonCenterBubble = (ImageView) findViewById(R.id.iv_person_center_bubble);
        // Both badges start hidden and appear only when the other-info request reports counts
        // above zero.
        ivPersonCenterBubble.setVisibility(View.INVISIBLE);
        ivPersonCenter = (SimpleDraweeView) findViewById(R.id.iv_person_center);
        tvPersonLocation = (TextView) findViewById(R.id.tv_person_location);
        tvRestCategory = (TextView) findViewById(R.id.tv_rest_category);
        ivPersonBillBubble = (ImageView) findViewById(R.id.iv_person_bill_bubble);
        ivPersonBillBubble.setVisibility(View.INVISIBLE);
        ivPersonBill = (ImageView) findViewById(R.id.iv_person_bill);
        lvRestList = (PullToRefreshListView) findViewById(R.id.lv_rest_list);
        ivEmptyTip = (ImageView) findViewById(R.id.iv_empty_tip);
        // The empty-state image shows only after a full reload returns no restaurants.
        ivEmptyTip.setVisibility(View.GONE);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
    }

    private void setViewsListener() {
        ivPersonCenter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OpenPageDataTracer.getInstance().addEvent("用户中心按钮");
                // Blocks repeated taps for 200 ms so a double tap does not open two screens.
                ViewUtils.preventViewMultipleClick(v, 200);
                if (isLogin) {
                    // A logged-in user gets the web-app screen with params whose eleType is
                    // userCenter, serialized to JSON; a guest goes to the login screen.
                    Intent intent = new Intent(context, CustomerWebViewActivity.class);
                    EleTypeParams params = new EleTypeParams();
                    params.eleType = "userCenter";
                    intent.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", "item");
                    String json = JsonUtils.toJson(params);
                    intent.putExtra("BUNDLE_KEY_WEB_APP_PARAM", json);
                    startActivity(intent);
                    // Opening the user center hides its badge until the next other-info reply sets
                    // it again.
                    ivPersonCenterBubble.setVisibility(View.INVISIBLE);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        tvPersonLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // City taps are only logged; the city is changed through the picker result handled
                // in onActivityResult.
                OpenPageDataTracer.getInstance().addEvent("城市按钮");
            }
        });

        tvRestCategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 200);
                // Toggles the type panel; showTypePanel does nothing until a reply or the cache
                // has built the popup.
                if (anchorPopupWindow != null && anchorPopupWindow.isShowing()) {
                    hideTypePanel();
                } else {
                    showTypePanel();
                }
            }
        });

        ivPersonBill.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OpenPageDataTracer.getInstance().addEvent("订单按钮");
                if (isLogin) {
                    ViewUtils.preventViewMultipleClick(v, 200);

                    Intent intent = new Intent(context, CustomerWebViewActivity.class);
                    EleTypeParams params = new EleTypeParams();
                    // Same web-app launch as the user center but with eleType toLatestOrderInfo;
                    // the double-tap guard applies only to logged-in users.
                    params.eleType = "toLatestOrderInfo";
                    intent.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", "item");
                    String json = JsonUtils.toJson(params);
                    intent.putExtra("BUNDLE_KEY_WEB_APP_PARAM", json);
                    startActivity(intent);
                    ivPersonBillBubble.setVisibility(View.INVISIBLE);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenPageDataTracer.getInstance().addEvent("搜索按钮");
                Intent intent = new Intent(context, SearchRestActivity.class);
                // Search is always available, with or without login.
                context.startActivity(intent);
            }
        });
        lvRestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                List<RestListData> restList = adapter.getList();
                OpenPageDataTracer.getInstance().addEvent("选择行");
                // The pull-to-refresh list's positions are one greater than the adapter's, so
                // position 1 maps to the first restaurant in the list.
                RestListData data = restList.get(position - 1);
                Intent intent = new Intent(context, CustomerWebViewActivity.class);
                RestTableParam params = new RestTableParam();
                // The restaurant is opened in the web-app screen with its head-office name and
                // restaurant id serialized as RestTableParam JSON.
                params.eleType = "getResInfo";
                params.center = data.hqName;
                params.resId = data.restId;
                intent.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", "item");
                String json = JsonUtils.toJson(params);
                intent.putExtra("BUNDLE_KEY_WEB_APP_PARAM", json);
                startActivity(intent);
            }
        });

        // BOTH turns on pull-down for a full reload and pull-up for the next page.
        lvRestList.setMode(PullToRefreshBase.Mode.BOTH);
        lvRestList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The throttled flag is set here only, so a pull-down within the interval sends no
                // request and just ends the indicator.
                startIndex = 1;
                excuteGetMainPageInfoPackTask(true, true, null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // On the last page (or after a reply without page info) no request is sent; the
                // delayed message 101 just ends the pull-up indicator.
                if(pgInfo == null || pgInfo.lastTag) {
                    handler.sendEmptyMessageDelayed(101, 500L);
                } else {
                    // Appends the next page: startIndex was advanced by the last reply and the
                    // current type id is kept.
                    excuteGetMainPageInfoPackTask(false, false, null);
                }
            }

        });
    }

    private void initData() {
        // The label stays at its layout default when no GPS city name is known.
        if (currentCityInfo != null && !CheckUtil.isEmpty(currentCityInfo.getName())) {
            tvPersonLocation.setText(currentCityInfo.getName());
        }
        adapter = new RecomRestAdapter(context, restList);
        lvRestList.setAdapter(adapter);

        //首次登陆的话，刷新获取数据，， 非首次登录的话，获取缓存数据写到适配器
        isFirstUse = MySession.getInstance_2().isFirstUse(context);
        if (isFirstUse) {
            currentTypeId = "";
            tipMsg = "请稍后...";
        } else {
            cache = MySession.getInstance_2().getMainPageInfo(context);
            if (cache != null) {
                // The popup and list are filled from the cache at once, before the network reply
                // arrives; without a cache the list stays empty.
                createPopVindow(cache.getTypeList());
                adapter.setList(cache.getRestList(), false);
                currentTypeId = "";
                tipMsg = "";
            }
        }
    }

    /**
     * Handler on the main thread: message 101 ends the refresh indicator and message 103 puts back
     * the down arrow after the popup closes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                lvRestList.onRefreshComplete();
            } else if (msg.what == 103) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.down_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvRestCategory.setCompoundDrawables(null, null, null, drawable);
            }
        }
    };

    private void excuteNetdata() {
        // With no network only a toast is shown and no request is made; a later pull-down or type
        // choice can still load.
        if (!NetWorkUtil.isNetWorkAvailable(context)) {
            DialogUtil.showToastShort(context, "当前网络不可用");
        } else {
            // The first load is a full reload without the throttle; the badge counts are requested
            // at the same time.
            excuteGetMainPageInfoPackTask(true, false, tipMsg);
            excuteMainPageOtherInfoPackTask();
        }
    }

    private void showTypePanel() {
        if (anchorPopupWindow != null && !anchorPopupWindow.isShowing()) {
            // Places the panel at the top of the screen, 38 dp plus the status bar height down, so
            // it opens just under the title bar, and then flips the arrow to point up.
            anchorPopupWindow.showAtLocation(tvRestCategory, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, UnitUtil.dip2px(context, 38) + ActivityUtil.getStatusHeight(activity));
            Drawable drawable = context.getResources().getDrawable(R.drawable.up_arrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvRestCategory.setCompoundDrawables(null, null, null, drawable);

        }
    }

    private void hideTypePanel() {
        if (anchorPopupWindow != null && anchorPopupWindow.isShowing()) {
            anchorPopupWindow.dismiss();
        }
    }

    private void excuteGetSoftwareCommonDataTask() {
        // The current web-app config and the stored server timestamp are sent with the request;
        // the reply carries new common data.
        String webAppCfgStr = JsonUtils.toJson(Webappmgr.webappcfg);
        long timeTamp = MySession.getInstance_2().getSoftwareCommonData().getServerTimestamp();
        new GetSoftwareCommonDataTask(context, webAppCfgStr, timeTamp, new BaseTask.HttpRequestListener() {
            @Override
            public void onRequestTimeOut() {
                onRequestFailure("");
            }

            @Override
            public void onRequestSuccess(JsonPack jsonPack) {
                SoftwareCommonData data = JsonUtils.fromJson(jsonPack.value.toString(), SoftwareCommonData.class);
                MySession.getInstance_2().setSoftwareCommonData(data);
                // On success the web-app manager is set up from the server's config and the app
                // version is checked; every failure path calls init with the config already held,
                // so init runs once whatever the outcome.
                Webappmgr.init(data.getWebAppCfg());
                CustomerWebViewActivity.isFirstWapApp = false;
                UpdateAppUtil.checkAppVersion(context, AppCommon.versionChkDto);
            }

            @Override
            public void onRequestFailure(String msg) {
                Webappmgr.init(Webappmgr.webappcfg);
            }

            @Override
            public void onNetWorkDisconnect() {
                onRequestFailure("");
            }
        }).execute();
    }

    long oldQueryTime;

    private void excuteGetMainPageInfoPackTask(final boolean needClear, boolean checkQueryInterval, String tipMsg) {
        if (checkQueryInterval) {
            // With oldQueryTime starting at 0 the first throttled pull always passes; a later one
            // within nextQueryInterval only ends the indicator 500 ms later.
            if ((System.currentTimeMillis() - oldQueryTime) < nextQueryInterval) {
                handler.sendEmptyMessageDelayed(101, 500L);
                return;
            }
            // The time is recorded only for throttled calls, so type and city reloads do not push
            // back the next allowed pull-down.
            oldQueryTime = System.currentTimeMillis();
        }
        OpenPageDataTracer.getInstance().addEvent("主页面数据查询", CalendarUtil.getDateTimeString());
        new GetMainPageInfoPackTask(tipMsg, context, new BaseTask.HttpRequestListener() {
            @Override
            public void onRequestTimeOut() {
                // onRequestFailure already ends the refresh; the second call repeats it.
                onRequestFailure("");
                lvRestList.onRefreshComplete();
            }

            @Override
            public void onRequestSuccess(JsonPack jsonPack) {
                lvRestList.onRefreshComplete();
                MainPageInfoPackDTO mainPageInfo = JsonUtils.fromJson(jsonPack.value.toString(), MainPageInfoPackDTO.class);

                // The reply's interval is used only when it exceeds 60; it is then compared with
                // elapsed milliseconds at the next pull-down.
                if (mainPageInfo.getNextQueryInterval() > 60) {
                    nextQueryInterval = mainPageInfo.getNextQueryInterval();
                }

                // currentTypeId must be set before the popup is rebuilt, because createPopVindow
                // uses it to highlight the selected type.
                currentTypeId = getCurrentTypeId(mainPageInfo);
                createPopVindow(mainPageInfo.getTypeList());

                // Only a full reload decides between the list and the empty image; an empty later
                // page leaves the list as it is.
                if (needClear) {
                    if (mainPageInfo.getRestList().size() == 0) {
                        lvRestList.setVisibility(View.GONE);
                        ivEmptyTip.setVisibility(View.VISIBLE);
                    } else {
                        lvRestList.setVisibility(View.VISIBLE);
                        ivEmptyTip.setVisibility(View.GONE);
                    }
                }

                //更新适配器数据
                if (!needClear) {
                    adapter.setList(mainPageInfo.getRestList(), needClear);
                } else {
                    // A full reload swaps in a new adapter over the reply's list, which drops the
                    // old rows and returns the list to the top.
                    adapter = new RecomRestAdapter(context, mainPageInfo.getRestList());
                    lvRestList.setAdapter(adapter);
                }

                pgInfo = mainPageInfo.pgInfo;
                if(pgInfo!=null) {
                    // The next pull-up starts from the server's next index; when pgInfo is null,
                    // startIndex keeps its value and pull-up stops requesting.
                    startIndex = pgInfo.nextStartIndex;
                }
                //缓存主接口信息,
                if (!alreadyCacheMainInfo) {
                    // The raw reply JSON is what initData reads back as the cache on the next
                    // launch.
                    MySession.getInstance_2().saveMainPageInfo(context, jsonPack.value.toString());
                    alreadyCacheMainInfo = true;
                    //获取主接口数据并被缓存
                    MySession.getInstance_2().saveFirstUse(context, false);
                }
            }

            @Override
            public void onRequestFailure(String msg) {
               lvRestList.onRefreshComplete();
            }

            @Override
            public void onNetWorkDisconnect() {
               lvRestList.onRefreshComplete();
            }
        }, pageSize, startIndex, currentTypeId).execute();
    }

    private void excuteMainPageOtherInfoPackTask() {
        new GetMainPageOtherInfoPackTask(context, new BaseTask.HttpRequestListener() {
            @Override
            public void onRequestTimeOut() {

            }

            @Override
            public void onRequestSuccess(JsonPack jsonPack) {

                MainPageOtherInfoPackDTO mainPageOtherInfo = JsonUtils.fromJson(jsonPack.value.toString(), MainPageOtherInfoPackDTO.class);
                bubbleHintData = mainPageOtherInfo.getBubbleHintData();
                // A count above zero shows the order badge; anything else hides it. Failures and
                // timeouts below leave the badges as they are.
                if (bubbleHintData.getOrderNum() > 0) {
                    ivPersonBillBubble.setVisibility(View.VISIBLE);
                } else {
                    ivPersonBillBubble.setVisibility(View.INVISIBLE);
                }
                if (bubbleHintData.getUserCenterNum() > 0) {
                    ivPersonCenterBubble.setVisibility(View.VISIBLE);
                } else {
                    ivPersonCenterBubble.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onRequestFailure(String msg) {

            }

            @Override
            public void onNetWorkDisconnect() {

            }

        }).execute();
    }

    private boolean isLogin;

    /**
     * Returns the uuid of the first type flagged as selected and shows its name on the category
     * label; with no flagged type it returns "" and the label keeps its text.
     */
    private String getCurrentTypeId(MainPageInfoPackDTO mainPageInfo) {
        String typeId = "";
        for (CommonTypeDTO typeDTO : mainPageInfo.getTypeList()) {
            if (typeDTO.isSelectTag()) {
                typeId = typeDTO.getUuid();
                tvRestCategory.setText(typeDTO.getName());
                break;
            }
        }
        return typeId;
    }

    /**
     * Builds a new type popup each time it is called and stores it in anchorPopupWindow; each
     * row's callback reloads page 1 for its type.
     */
    private void createPopVindow(final List<CommonTypeDTO> typeList) {
        ArrayList<FunctionPanelCallBack> callback = new ArrayList<>();
        for (final CommonTypeDTO commonType : typeList) {
            FunctionPanelCallBack panelCallBack = new FunctionPanelCallBack() {
                @Override
                public void doFunction(ViewGroup view) {
                    // A type choice resets paging to page 1 with fresh PgInfo, so the old lastTag
                    // cannot block pull-up, and then reloads without the throttle.
                    startIndex = 1;
                    currentTypeId = commonType.getUuid();
                    pgInfo = new PgInfo();
                    excuteGetMainPageInfoPackTask(true, false, "加载中...");
                    tvRestCategory.setText(commonType.getName());
                }
            };
            callback.add(panelCallBack);
        }

        // Reached only when every type got a callback, so the callback index used for each row
        // below matches its type.
        if (null == typeList || callback == null || typeList.size() != callback.size()) {
            return;
        }

        final ViewGroup anchorSelectPanelView = (ViewGroup) LayoutInflaterUtil.inflate(context, R.layout.pop_win_layout);
        final LinearLayout contain = (LinearLayout) anchorSelectPanelView.findViewById(R.id.function_contain);
        TextView cancle = (TextView) anchorSelectPanelView.findViewById(R.id.function_cancle);
        // The panel's cancel row is hidden; the panel is closed by picking a type or tapping the
        // category label again.
        cancle.setVisibility(View.GONE);

        for (int i = 0; i < typeList.size(); i++) {
            final TextView orderBtn = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UnitUtil.dip2px(context, 35));
            FontUtil.applyFont(context, orderBtn);
            orderBtn.setLayoutParams(params);
            orderBtn.setText(typeList.get(i).getName());
            orderBtn.setGravity(Gravity.CENTER);
            orderBtn.setTextSize(16);
            orderBtn.setTextColor(context.getResources().getColor(R.color.black_dark));

            // The selected type is drawn with a gray background and white text, the others with
            // the normal clickable style.
            if (currentTypeId.equals(typeList.get(i).getUuid())) {
                orderBtn.setBackgroundResource(R.color.gray_pure);
                orderBtn.setTextColor(context.getResources().getColor(R.color.white_pure));
            } else {
                orderBtn.setBackgroundResource(R.drawable.popwin_item_click);
                orderBtn.setTextColor(context.getResources().getColor(R.color.black_dark));
            }

            final FunctionPanelCallBack callBack = callback.get(i);
            orderBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Every row is reset to the normal style before the tapped row is highlighted,
                    // so only one row looks selected.
                    for (int i = 0; i < contain.getChildCount(); i++) {
                        TextView tv = (TextView) contain.getChildAt(i);
                        tv.setBackgroundResource(R.drawable.popwin_item_click);
                        tv.setTextColor(context.getResources().getColor(R.color.black_dark));
                    }
                    view.setBackgroundResource(R.color.gray_pure);
                    ((TextView) view).setTextColor(context.getResources().getColor(R.color.white_pure));
                    // Runs the reload for the tapped type and then closes the panel, which sends
                    // message 103 to restore the arrow.
                    callBack.doFunction(contain);
                    if (anchorPopupWindow != null && anchorPopupWindow.isShowing()) {
                        anchorPopupWindow.dismiss();
                    }
                }
            });

            contain.addView(orderBtn);
        }

        // The height is fixed at 51 dp plus five 35 dp rows, whatever the number of types, and the
        // width is two thirds of the screen; on a 1080 px wide screen that gives 720 px.
        int height = UnitUtil.dip2px(context, 51) + UnitUtil.dip2px(context, 35) * 5;
        anchorPopupWindow = new PopupWindow(anchorSelectPanelView, UnitUtil.getScreenWidthPixels(context) * 2 / 3, height);
        anchorPopupWindow.setBackgroundDrawable(new ColorDrawable());
        anchorPopupWindow.setFocusable(true);
        anchorPopupWindow.setOutsideTouchable(false);
        anchorPopupWindow.update();
        anchorPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The 300 ms delay lets the dismiss finish before message 103 puts the down arrow
                // back on the category label.
                handler.sendEmptyMessageDelayed(103, 300);
            }

        });
    }

    /**
     * Action run when a type row in the panel is tapped; it receives the row container.
     */
    public interface FunctionPanelCallBack {
        void doFunction(ViewGroup view);
    }

    private int backPressedCount = 0;// 返回键按次数

    @Override
    public void onBackPressed() {
        // The first press shows a toast and starts a thread that clears the count after 2000 ms; a
        // second press inside that window finishes this screen and exits the app.
        backPressedCount = backPressedCount + 1;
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
    }


}
