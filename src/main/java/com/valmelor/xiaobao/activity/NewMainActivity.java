/*
 * Runs the main screen as a three-page ViewPager of recommend, restaurant-list and personal-center
 * fragments, switched by a bottom tab row and topped by a bar with a city selector, a
 * search/settings icon and an ad icon. onCreate finds the views, takes the GPS city (or opens city
 * selection), wires listeners, then starts two background requests: one loads the home-page ad
 * set, the other loads shared software data and initializes the web-app configuration.
 * changeTabItem restyles the tabs and sets the top bar for the chosen page, including
 * isSettingMode, which decides whether the right icon opens settings or search. onActivityResult
 * handles the city-selection result and image-picker results, uploading picked images and storing
 * the first returned URL as the user's picture.
 */
package com.valmelor.xiaobao.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valmelor.xiaobao.Listener.FragmentRefreshListener;
import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.adapter.MainPageAdapter;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.dto.MainPageAdvDataSetDTO;
import com.valmelor.xiaobao.dto.SoftwareCommonData;
import com.valmelor.xiaobao.dto.webparam.RestTableParam;
import com.valmelor.xiaobao.fragment.PerCenterFragment;
import com.valmelor.xiaobao.fragment.RecomFragment;
import com.valmelor.xiaobao.fragment.ResListFragment;
import com.valmelor.xiaobao.http.task.GetAdvDataSetTask;
import com.valmelor.xiaobao.http.task.GetSoftwareCommonDataTask;
import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.Webappmgr;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.app.activity.SelectCityActivity;
import com.norvevik.webapp.dto.CityInfo;
import com.norvevik.webapp.dto.UserInfoDTO;
import com.norvevik.webapp.dto.WaJsonResultPack;
import com.norvevik.webapp.dto.WaUploadPicResultListDTO;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.service.task.WaUploadPicTask;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.DialogUtil;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.SharedprefUtil;
import com.norvevik.webapp.util.UnitUtil;
import com.norvevik.webapp.util.UpdateAppUtil;
import com.norvevik.webapp.util.UploadImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：新的主界面的Activity
 */
public class NewMainActivity extends MyBaseActivity {

    private TextView tvCitySelect;//城市选择
    private TextView tvPageTitle;//页面标题
    public ImageView tvAdv;//广告
    private ImageView ivSearch;//搜索
    private ViewPager vpPageContainer;//页面容器
    private FrameLayout flTopLayout;
    private TextView tvRecomTab;//推荐界面的Tab
    private TextView tvResListTab;//餐厅列表界面的Tab

    private RecomFragment recomFragment;//推荐界面的Fragment
    private ResListFragment resListFragment;//餐厅列表界面的Fragment

    private TextView tvPerCenterTab;//个人中心界面的Tab
    /**
     * Page indexes; they must match the order in which initData adds fragments to the adapter,
     * because onPageSelected and changeTabItem switch on ViewPager positions.
     */
    private final int TAB_RECOM = 0;//记录Tab的位置常量
    private final int TAB_RESLIST = 1;
    private final int TAB_PERCENTER = 2;

    /**
     * Filled from the upload response; only its first entry is used.
     */
    private WaUploadPicResultListDTO picResultListDTO;//上传图片的结果集
    /**
     * Replaced by the list UploadImageUtil returns for each picker result, then handed to the
     * upload task.
     */
    private ArrayList<String> uploadImagePath = new ArrayList<String>();

    /**
     * True only while the personal-center page is selected; the right icon's click handler and
     * onResume read it.
     */
    private boolean isSettingMode = false;//是否是设置模式

    private int toSearchActivity = 1102;//到搜索界面的RequestCode
    public int fromSearchActivity = 1103;//搜索界面返回此界面的ResultCode

    /**
     * Set from the ad response; changeTabItem reads it to decide whether the recommend page shows
     * the ad icon.
     */
    public boolean isShowAdv=false;//是否显示广告
    private CityInfo currentCityInfo;//当前的城市
    /**
     * Starts as a fresh DTO so it is non-null before the ad request returns; the ad click and the
     * first-run check read it in the meantime.
     */
    private MainPageAdvDataSetDTO mainPageAdvDataSetDTO = new MainPageAdvDataSetDTO();//主页广告缓存的DTO

    private MainPageAdapter pageAdapter;//主界面ViewPager的适配器
    /**
     * Counts back presses inside the two-second window opened by the first press.
     */
    private int backPressedCount=0;
    /**
     * Set by a fragment through setFragmentRefreshListener and called after each successful
     * image-picker result.
     */
    private FragmentRefreshListener listener=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new_layout);
        // From KitKat on, the status bar is made translucent so the layout can draw beneath it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // initView must run first, since initData and setListener work on the views it finds.
        initView();
        initData();
        setListener();
        // Both requests run through BaseTask; their callbacks touch tvAdv and vpPageContainer,
        // which are set up by then.
        excuteGetAdvDataSetTask();
        excuteGetSoftwareCommonDataTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the right icon's visibility on return, for example after logging in from the
        // personal-center page: it stays hidden only when that page is current and the user is
        // still logged out; otherwise it is shown.
        if(!MySession.getInstance().isUserLogin(context)&&isSettingMode){//切换到个人中心界面，用户没有登陆的话，不显示右上角的图标
            ivSearch.setVisibility(View.INVISIBLE);
        }else{
            ivSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Each cast must match the view type declared in activity_main_new_layout, or
        // findViewById's result fails the cast at runtime.
        flTopLayout=(FrameLayout)findViewById(R.id.flTopLayout);
        tvCitySelect = (TextView) findViewById(R.id.tvCitySelect);
        tvPageTitle = (TextView) findViewById(R.id.tvPageTitle);
        tvAdv = (ImageView) findViewById(R.id.tv_adv);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        vpPageContainer = (ViewPager) findViewById(R.id.vpPageContainer);
        tvRecomTab = (TextView) findViewById(R.id.tvRecomTab);
        tvResListTab = (TextView) findViewById(R.id.tvResListTab);
        tvPerCenterTab = (TextView) findViewById(R.id.tvPerCenterTab);
    }


    private void initData() {
        //1.处理当前城市的逻辑
        //取GPS城市作为当前城市并保存，没有城市名时打开城市选择界面
        currentCityInfo = BaseSessionManager.getInstance().getGpsCity(context);
        // The GPS city is stored as the session city even when it is null or has no name.
        BaseSessionManager.getInstance().setCityInfo(context, currentCityInfo);
        // With no usable city name, city selection opens at once and its answer arrives in
        // onActivityResult; otherwise the name is shown directly.
        if (currentCityInfo == null || CheckUtil.isEmpty(currentCityInfo.getName())) {
            Intent intent = new Intent(context, SelectCityActivity.class);
            startActivityForResult(intent, SelectCityActivity.ACTIVITY_REQUEST_CODE);
            overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_stay_same);
        } else {
            tvCitySelect.setText(currentCityInfo.getName());
        }

        //2.处理界面的逻辑
        List<Fragment> fragments=new ArrayList<Fragment>();
        recomFragment=new RecomFragment();
        resListFragment=new ResListFragment();
        fragments.add(recomFragment);
        fragments.add(resListFragment);
        fragments.add(new PerCenterFragment());
        pageAdapter=new MainPageAdapter(getSupportFragmentManager(),fragments);
        vpPageContainer.setAdapter(pageAdapter);
        vpPageContainer.setCurrentItem(TAB_RECOM,true);
        // The page-change listener is attached only later in setListener, so the first page is
        // styled by this direct call.
        changeTabItem(TAB_RECOM);
    }

    private void setListener() {
        //选择城市事件监听
        tvCitySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same city-selection launch as in initData; the chosen city is handled in
                // onActivityResult.
                Intent intent = new Intent(context, SelectCityActivity.class);
                startActivityForResult(intent, SelectCityActivity.ACTIVITY_REQUEST_CODE);
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_stay_same);
            }
        });
        //搜索事件监听
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the personal-center page the icon opens a web view, passing a RestTableParam
                // serialized to JSON along with an app-name extra.
                if(isSettingMode){//设置模式的话，跳转到设置界面
                    Intent in = new Intent(context, CustomerWebViewActivity.class);
                    RestTableParam params = new RestTableParam();
                    params.eleType = "toAppInfo";
                    params.center = "设置";
                    in.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", "item");
                    in.putExtra("BUNDLE_KEY_WEB_APP_PARAM", JsonUtils.toJson(params));
                    startActivity(in);
                }else{
                    Intent intent=new Intent(context, SearchAllResActivity.class);
                    // Search is started for a result under the toSearchActivity request code.
                    startActivityForResult(intent,toSearchActivity);
                    overridePendingTransition(R.anim.right_slide_in, R.anim.stay_same_anim);
                }
            }
        });
        //点击广告事件监听
        tvAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AdvActivity.class);
                // The cached ad DTO travels as an Intent extra, so putExtra accepts it only as a
                // Serializable or Parcelable object.
                intent.putExtra("mainPageAdvDataSetDTO", mainPageAdvDataSetDTO);
                startActivity(intent);
            }
        });

        //ViewPager滑动事件监听
        vpPageContainer.setOffscreenPageLimit(2);
        vpPageContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both swipes and tab clicks arrive here, so tab styling is done once per page
                // change, followed by a page-view record named per page.
                changeTabItem(position);
                switch (position){
                    case TAB_RECOM:
                        mTracker.trackPageView("main");
                        break;
                    case TAB_RESLIST:
                        mTracker.trackPageView("resList");
                        break;
                    case TAB_PERCENTER:
                        mTracker.trackPageView("person");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //Tab组件点击事件监听

        TabClickListener tabClickListener=new TabClickListener();
        tvRecomTab.setOnClickListener(tabClickListener);
        tvResListTab.setOnClickListener(tabClickListener);
        tvPerCenterTab.setOnClickListener(tabClickListener);
    }

    /**
     * 改变Tab的图标
     * @param index
     */
    private void changeTabItem(int index){
        // First every tab is reset to the unselected look (white background, grey text, normal
        // icon, 8dp top padding); the switch then restyles only the chosen tab. An index outside 0
        // to 2 leaves just the reset, with title and top bar unchanged.
        tvRecomTab.setBackgroundResource(R.color.color_ffffff);
        tvResListTab.setBackgroundResource(R.color.color_ffffff);
        tvPerCenterTab.setBackgroundResource(R.color.color_ffffff);
        tvRecomTab.setTextColor(getResources().getColor(R.color.color_787878));
        tvResListTab.setTextColor(getResources().getColor(R.color.color_787878));
        tvPerCenterTab.setTextColor(getResources().getColor(R.color.color_787878));
        Drawable  tvRecomTabDrawable = this.getResources().getDrawable(R.drawable.main_tab_recom);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the icon would not appear.
        tvRecomTabDrawable.setBounds(0, 0, tvRecomTabDrawable.getMinimumWidth(),tvRecomTabDrawable.getMinimumHeight());
        tvRecomTab.setCompoundDrawables(null, tvRecomTabDrawable, null, null);
        tvRecomTab.setPadding(0, UnitUtil.dip2px(context,8), 0, 0);

        Drawable  tvResListTabDrawable = this.getResources().getDrawable(R.drawable.main_tab_reslist);
        tvResListTabDrawable.setBounds(0, 0, tvResListTabDrawable.getMinimumWidth(),tvResListTabDrawable.getMinimumHeight());
        tvResListTab.setCompoundDrawables(null, tvResListTabDrawable, null, null);
        tvResListTab.setPadding(0,UnitUtil.dip2px(context,8), 0, 0);

        Drawable  tvPerTabDrawable = this.getResources().getDrawable(R.drawable.main_tab_person);
        tvPerTabDrawable.setBounds(0, 0, tvPerTabDrawable.getMinimumWidth(),tvPerTabDrawable.getMinimumHeight());
        tvPerCenterTab.setCompoundDrawables(null, tvPerTabDrawable, null, null);
        tvPerCenterTab.setPadding(0, UnitUtil.dip2px(context,8), 0, 0);
        Drawable topDrawable;
        switch (index){
            case TAB_RECOM://推荐
                tvPageTitle.setText("精选餐厅");
                tvRecomTab.setBackgroundResource(R.drawable.main_tab_select_bg);
                tvRecomTab.setTextColor(getResources().getColor(R.color.color_fe4467));
                topDrawable = this.getResources().getDrawable(R.drawable.main_tab_recom_selected);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),topDrawable.getMinimumHeight());
                tvRecomTab.setCompoundDrawables(null, topDrawable, null, null);
                tvRecomTab.setPadding(0,UnitUtil.dip2px(context,8),0,0);

                tvCitySelect.setVisibility(View.VISIBLE);
                ivSearch.setVisibility(View.VISIBLE);
                ivSearch.setImageDrawable(getResources().getDrawable(R.drawable.main_serach_icon));
                // The ad icon follows isShowAdv, which stays false until an ad response arrives
                // with isShownAdvTag set.
                tvAdv.setVisibility(this.isShowAdv?View.VISIBLE:View.GONE);
                isSettingMode = false;
                break;
            case TAB_RESLIST://餐厅列表
                tvPageTitle.setText("餐厅列表");
                tvResListTab.setBackgroundResource(R.drawable.main_tab_select_bg);
                tvResListTab.setTextColor(getResources().getColor(R.color.color_fe4467));
                topDrawable = this.getResources().getDrawable(R.drawable.main_tab_reslist_select);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),topDrawable.getMinimumHeight());
                tvResListTab.setCompoundDrawables(null, topDrawable, null, null);
                tvResListTab.setPadding(0,UnitUtil.dip2px(context,8),0,0);

                tvCitySelect.setVisibility(View.VISIBLE);
                ivSearch.setVisibility(View.VISIBLE);
                ivSearch.setImageDrawable(getResources().getDrawable(R.drawable.main_serach_icon));
                tvAdv.setVisibility(View.GONE);
                isSettingMode = false;
                break;
            case TAB_PERCENTER://个人中心
                tvPageTitle.setText("个人中心");
                tvPerCenterTab.setBackgroundResource(R.drawable.main_tab_select_bg);
                tvPerCenterTab.setTextColor(getResources().getColor(R.color.color_fe4467));
                topDrawable = this.getResources().getDrawable(R.drawable.main_tab_person_select);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),topDrawable.getMinimumHeight());
                tvPerCenterTab.setCompoundDrawables(null, topDrawable, null, null);
                tvPerCenterTab.setPadding(0,UnitUtil.dip2px(context,8),0,0);

                // INVISIBLE rather than GONE keeps the selector's space in the top bar, so the
                // title does not shift.
                tvCitySelect.setVisibility(View.INVISIBLE);
                // The right icon switches to the settings image; its click handler checks
                // isSettingMode to open settings instead of search.
                ivSearch.setImageDrawable(getResources().getDrawable(R.drawable.main_setting_icon));
                // The settings icon is shown only to a logged-in user; onResume repeats this check
                // on return.
                if (!MySession.getInstance().isUserLogin(context)){
                    ivSearch.setVisibility(View.INVISIBLE);
                }else{
                    ivSearch.setVisibility(View.VISIBLE);
                }
                tvAdv.setVisibility(View.GONE);

                isSettingMode = true;
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city branch needs result extras, but the image branch below is checked whatever the
        // extras are.
        if (data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            if (requestCode == SelectCityActivity.ACTIVITY_REQUEST_CODE && resultCode == SelectCityActivity.ACTIVITY_RESULT_CODE) {
                //已选择城市后，更新城市的显示信息
                if(bundle.containsKey("selectedCity")){
                    // The bundle key only signals that a choice was made; the city itself is read
                    // back from BaseSessionManager, not from the bundle.
                    CityInfo selectedCity=BaseSessionManager.getInstance().getCityInfo(context);
                    // Data is refreshed when no city was shown yet or the ids differ, and only for
                    // the page now showing. The personal center page (index 2) is never refreshed
                    // here.
                    if(selectedCity!=null&&(currentCityInfo==null||!currentCityInfo.getId().equals(selectedCity.getId()))){//点击的城市不是当前城市的话，要去刷新数据
                        if(vpPageContainer.getCurrentItem()==TAB_RECOM){//当前是推荐界面
                            recomFragment.refreshMainPageInfo();
                        }else if(vpPageContainer.getCurrentItem()==TAB_RESLIST){
                            resListFragment.refreshRestListInfo(true,true);
                        }
                    }
                    // The stored city is replaced even when the ids match, and its name is shown
                    // again.
                    currentCityInfo = selectedCity;
                    tvCitySelect.setText(currentCityInfo.getName());
                }
                //首次运行且广告设置为首次运行时展示的话，模拟用户点击广告图片的动作
                boolean isShowfirst = SharedprefUtil.getBoolean(context, "isShownAdvAtFirstRunTag", true);
                if (isShowfirst && mainPageAdvDataSetDTO.isShownAdvAtFirstRunTag && mainPageAdvDataSetDTO.isShownAdvTag){
                    SharedprefUtil.saveBoolean(context, "isShownAdvAtFirstRunTag", false);
                    tvAdv.performClick();//执行点击响应事件
                }
            }
        }
        // Handles the three picker request codes from UploadImageUtil, and only when the picker
        // returned RESULT_OK.
        if ((requestCode == UploadImageUtil.REQUEST_CODE_ALBUM_MULTI || requestCode == UploadImageUtil.REQUEST_CODE_ALBUM_SINGLE ||  requestCode == UploadImageUtil.REQUEST_CODE_CAMERA)
                && resultCode == RESULT_OK){
            uploadImagePath.clear();
            uploadImagePath = UploadImageUtil.getSelectedUploadImage(requestCode, resultCode, data, this, context);
            if (uploadImagePath.size() > 0) {
                // The uuid comes from a static field on UploadImageUtil and is passed along with
                // the path list to the upload task.
                String uuid = UploadImageUtil.currentPicUuid;
                excuteWaUploadPic(uuid);
            }else {
                WaJsonResultPack waJsonResultPack = new  WaJsonResultPack();
                waJsonResultPack.code = 201;// 无图片上传
            }
            // Called for each successful picker result, whether or not any image was selected.
            listener.refresh();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0s sets the count to 1, shows the toast and starts a two-second
        // reset; a second press at 1s makes it 2 and exits; if the second press comes at 3s
        // instead, the count was reset at 2s, so it becomes 1 and the toast shows again.
        backPressedCount+=1;
        if(backPressedCount==1){
            DialogUtil.showToastShort(context, "再按一次退出");
            Thread thread=new Thread(new Runnable() {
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
            thread.start();
        }else if(backPressedCount>1){
            finish();
            // Finishes this activity and then calls ActivityUtil.exit for the rest of the app.
            ActivityUtil.exit();
        }
    }

    /**
     * 提供给Framgent的刷新接口
     * @param listener
     */
    public void setFragmentRefreshListener(FragmentRefreshListener listener){
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener=listener;
    }

    /**
     * 图片上传请求
     *
     * @param uuid
     */
    private void excuteWaUploadPic(String uuid) {
        // The task gets a wait message, the context, the uuid and the current path list; its four
        // callbacks report the outcome.
        BaseTask task = new WaUploadPicTask("图片上传中，请稍等。。。", context, uuid, uploadImagePath, new BaseTask.HttpRequestListener() {
            @Override
            public void onRequestTimeOut() {
                // Timeout and disconnect both go through onRequestFailure, so every failed outcome
                // ends in a short toast with its own message.
                onRequestFailure("网络请求超时!");
            }

            @Override
            public void onRequestSuccess(final JsonPack jsonPack) {
                picResultListDTO = JsonUtils.fromJson(jsonPack.value.toString(), WaUploadPicResultListDTO.class);
                // Only the first returned picture is used: its URL is shown in the
                // iv_person_center view and saved into the session's user info.
                if (picResultListDTO != null && picResultListDTO.getList() != null && picResultListDTO.getList().size() > 0 ) {
                    //刷新个人中心图片
                    SimpleDraweeView ivPersonCenter = (SimpleDraweeView) findViewById(R.id.iv_person_center);
                    ivPersonCenter.setImageURI(Uri.parse(picResultListDTO.getList().get(0).getPicUrl()));
                    //保存用户信息中的图片地址
                    UserInfoDTO userInfoDTO = MySession.getInstance().getUserInfo(context);
                    userInfoDTO.setPicUrl(picResultListDTO.getList().get(0).getPicUrl());
                    MySession.getInstance().setUserInfo(context,userInfoDTO);
                } else {
                    // A missing or empty result list is reported as a failure toast.
                    onRequestFailure("返回结果为空");
                }

            }

            @Override
            public void onRequestFailure(String msg) {
                DialogUtil.showToastShort(context, msg);
            }

            @Override
            public void onNetWorkDisconnect() {
                onRequestFailure("网络已断开!");
            }
        });
        task.execute();
    }

    /**
     * 获取软件公共数据并初始化网页应用配置
     */
    private void excuteGetSoftwareCommonDataTask() {
        // The request carries the current web-app config as JSON and the server timestamp from the
        // session's stored common data.
        String webAppCfgStr = JsonUtils.toJson(Webappmgr.webappcfg);
        long timeTamp = MySession.getInstance_2().getSoftwareCommonData()
                .getServerTimestamp();
        BaseTask task = new GetSoftwareCommonDataTask(context, webAppCfgStr,
                timeTamp, new BaseTask.HttpRequestListener() {
            @Override
            public void onRequestTimeOut() {
                onRequestFailure("");
            }

            @Override
            public void onRequestSuccess(JsonPack jsonPack) {
                SoftwareCommonData softwareCommonData = JsonUtils.fromJson(
                        jsonPack.value.toString(),
                        SoftwareCommonData.class);
                // On success the new common data is stored in the session, Webappmgr is
                // initialized with the server's web-app config,
                // CustomerWebViewActivity.isFirstWapApp is cleared, and the app version is checked
                // against AppCommon.versionChkDto.
                MySession.getInstance_2().setSoftwareCommonData(softwareCommonData);
                Webappmgr.init(softwareCommonData.getWebAppCfg());
                CustomerWebViewActivity.isFirstWapApp = false;
                UpdateAppUtil.checkAppVersion(context, AppCommon.versionChkDto);
            }

            @Override
            public void onRequestFailure(String msg) {
                // Every failed outcome, including timeout and disconnect, initializes Webappmgr
                // with its existing local config, so Webappmgr is initialized whichever way the
                // request ends.
                Webappmgr.init(Webappmgr.webappcfg);
            }

            @Override
            public void onNetWorkDisconnect() {
                onRequestFailure("");
            }
        });
        task.execute();
    }

    /**
     * 获取首页广告
     */
    private void excuteGetAdvDataSetTask(){
        // Every outcome other than success hides the ad icon.
        BaseTask task=new GetAdvDataSetTask(context, new BaseTask.HttpRequestListener() {
            @Override
            public void onRequestTimeOut() {
                tvAdv.setVisibility(View.GONE);
            }

            @Override
            public void onRequestSuccess(JsonPack jsonPack) {
                // Replaces the initial empty DTO, so later ad clicks and the first-run check read
                // the fetched data.
                mainPageAdvDataSetDTO = JsonUtils.fromJson(
                        jsonPack.value.toString(),
                        MainPageAdvDataSetDTO.class);
                // The flag is kept so that changeTabItem can restore the ad icon when the user
                // returns to the recommend tab; the icon shows now only if that tab is current.
                // Timeout, failure and disconnect hide the icon but leave the flag as it was.
                isShowAdv = mainPageAdvDataSetDTO.isShownAdvTag;
                if (mainPageAdvDataSetDTO.isShownAdvTag && vpPageContainer.getCurrentItem() == TAB_RECOM) {
                    tvAdv.setVisibility(View.VISIBLE);
                } else {
                    tvAdv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestFailure(String msg) {
                tvAdv.setVisibility(View.GONE);
            }

            @Override
            public void onNetWorkDisconnect() {
                tvAdv.setVisibility(View.GONE);
            }
        });
        task.execute();

    }

    /**
     * Tab的点击事件
     */
    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvRecomTab:
                    vpPageContainer.setCurrentItem(TAB_RECOM,true);
                    mTracker.trackEvent("click", "button", "clicked", 1);
                    break;
                case R.id.tvResListTab:
                    vpPageContainer.setCurrentItem(TAB_RESLIST,true);
                    mTracker.trackEvent("click", "button", "clicked", 2);
                    break;
                case R.id.tvPerCenterTab:
                    vpPageContainer.setCurrentItem(TAB_PERCENTER,true);
                    mTracker.trackEvent("click", "button", "clicked", 3);
                    break;
                // Any other view id is ignored.
                default:
                    break;
            }
        }
    }

}
