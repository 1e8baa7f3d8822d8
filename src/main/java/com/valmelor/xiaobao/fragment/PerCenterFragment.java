/*
 * Shows the personal-center screen: a header with avatar and nickname, plus two tabs holding paged
 * lists of reservation orders and saved restaurants. onCreateView inflates the layout, binds the
 * views, wires the listeners and sets up the adapters and loading footers, in that order. onResume
 * then reads the login state, refreshes the header and requests page 1 of both lists. Each list
 * keeps its own ParamDTO page counter, last-page flag and footer. Its scroll listener raises the
 * page and fetches more, the success callback appends or replaces items, and the failure callback
 * rolls the page back. showMsg replaces both lists with a message whenever the active tab has
 * nothing to show.
 */
package com.valmelor.xiaobao.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valmelor.xiaobao.Listener.FragmentRefreshListener;
import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.activity.CustomerWebViewActivity;
import com.valmelor.xiaobao.activity.LoginActivity;
import com.valmelor.xiaobao.activity.NewMainActivity;
import com.valmelor.xiaobao.adapter.MyCollectionListAdapter;
import com.valmelor.xiaobao.adapter.ResOrderListAdapter;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.dto.MyCollectionResDTO;
import com.valmelor.xiaobao.dto.MyCollectionResListDTO;
import com.valmelor.xiaobao.dto.ParamDTO;
import com.valmelor.xiaobao.dto.ResOrderDTO;
import com.valmelor.xiaobao.dto.ResOrderListDTO;
import com.valmelor.xiaobao.dto.webparam.RestTableParam;
import com.valmelor.xiaobao.http.task.GetResOrderListTask;
import com.valmelor.xiaobao.http.task.GetSavedResListTask;
import com.norvevik.webapp.dto.UserInfoDTO;
import com.norvevik.webapp.dto.WaJsonResultPack;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.LayoutInflaterUtil;
import com.norvevik.webapp.util.MyFunctionPanelUtil;
import com.norvevik.webapp.util.UnitUtil;
import com.norvevik.webapp.util.UploadImageUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 个人中心
 *
 */
public class PerCenterFragment extends Fragment {
    /**
     * Cast in onAttach, so the fragment may only be attached to a NewMainActivity.
     */
    private NewMainActivity activity;
    private Context context;
    private View rootView;
    /**
     * Set only in onResume. The two fetch methods and showMsg read it to choose between requesting
     * data and showing the logged-out state.
     */
    private boolean isLogin = false;// 是否已登录
    /**
     * Picks which list and message are active. The tab clicks change it, and the network callbacks
     * check it before touching the shared message panel.
     */
    private int listTag = 1;// 1为预订单，2为我的收藏

    private LinearLayout llHead;
    private SimpleDraweeView ivPersonCenter;
    private TextView tvPhoneNum;

    private View vModifeUserInfo;
    private LinearLayout llResOrder;
    private View vResOrderIcon;
    private TextView tvResOrder;

    private LinearLayout llMyCollection;
    private View vMyCollectionIcon;
    private TextView tvMyCollection;
    private ListView lvResOrder;
    private ListView lvMyCollection;
    private LinearLayout llMsg;
    private TextView tvFirstLine;
    private TextView tvSecondLine;

    private UserInfoDTO userInfo;

    /**
     * Adapter index of the last visible row, recorded by onScroll and compared with the list size
     * to spot when the footer is on screen.
     */
    private int lastItemResOrder;
    private int lastItemMyCollection;
    /**
     * Starts as true, so no extra page can be requested until a response has reported its page and
     * the maximum page.
     */
    private boolean isLastPageResOrder = true;
    private boolean isLastPageMyCollection = true;

    private List<ResOrderDTO> resOrderlist = new ArrayList<ResOrderDTO>();
    private List<MyCollectionResDTO> myCollectionReslist = new ArrayList<MyCollectionResDTO>();
    private ParamDTO resOrderParam = new ParamDTO();
    private ParamDTO myCollectionParam = new ParamDTO();

    private ResOrderListAdapter resOrderListAdapter;
    private MyCollectionListAdapter myCollectionListAdapter;

    private View footViewResOrder;
    private View footViewMyCollection;

    /**
     * Stores the host both as NewMainActivity, which setListener uses to register a refresh
     * listener, and as a Context for inflation, session reads and tasks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (NewMainActivity) activity;
        this.context = activity;
    }

    /**
     * Runs after onCreateView, so every view is bound by then. It resets both page counters to 1
     * and fetches both lists, so each return to the screen reloads from the first page.
     */
    @Override
    public void onResume() {
        super.onResume();
        isLogin = MySession.getInstance_2().isUserLogin(context);
        if (isLogin) {// 已登录

            userInfo = MySession.getInstance_2().getUserInfo(context);
            // When the user is logged in but has no picture URL, the image set earlier is left as
            // it is.
            if (userInfo != null && !CheckUtil.isEmpty(userInfo.getPicUrl())) {
                ivPersonCenter.setImageURI(Uri.parse(userInfo.getPicUrl()));
            }
            if (userInfo != null && !CheckUtil.isEmpty(userInfo.getNickName())) {
                tvPhoneNum.setVisibility(View.VISIBLE);
                tvPhoneNum.setText(userInfo.getNickName());
            } else {
                tvPhoneNum.setVisibility(View.INVISIBLE);
            }
            vModifeUserInfo.setVisibility(View.VISIBLE);
        } else {// 没登陆
            ivPersonCenter.setImageURI(Uri.parse("res://com.valmelor.xiaobao/" + R.drawable.iv_bg_user_center));
            tvPhoneNum.setVisibility(View.VISIBLE);
            tvPhoneNum.setText("点击登录");
            showMsg();
            vModifeUserInfo.setVisibility(View.GONE);
        }

        // Restores list visibility for the saved tab. A list may still be hidden afterwards if a
        // later response finds it empty and calls showMsg.
        if (listTag == 1) {
            lvResOrder.setVisibility(View.VISIBLE);
            lvMyCollection.setVisibility(View.GONE);
        } else if (listTag == 2) {
            lvResOrder.setVisibility(View.GONE);
            lvMyCollection.setVisibility(View.VISIBLE);
        }

        resOrderParam.pageIndex = 1;
        executeGetResOrderListTask();

        myCollectionParam.pageIndex = 1;
        executeGetSavedResListTask();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 找rootView
        rootView = LayoutInflaterUtil.inflate(context, R.layout.fragment_pre_center_layout);

        // 初始化控件
        initView();

        setListener();

        // 初始化数据
        initData();

        return rootView;
    }

    // 初始化控件
    private void initView() {
        llHead = (LinearLayout) rootView.findViewById(R.id.ll_head);
        ivPersonCenter = (SimpleDraweeView) rootView.findViewById(R.id.iv_person_center);
        tvPhoneNum = (TextView) rootView.findViewById(R.id.tv_phone_num);
        vModifeUserInfo = rootView.findViewById(R.id.v_modife_user_info);

        llResOrder = (LinearLayout) rootView.findViewById(R.id.ll_res_order);
        vResOrderIcon = rootView.findViewById(R.id.v_res_order_icon);
        tvResOrder = (TextView) rootView.findViewById(R.id.tv_res_order);

        llMyCollection = (LinearLayout) rootView.findViewById(R.id.ll_my_collection);
        vMyCollectionIcon = rootView.findViewById(R.id.v_my_collection_icon);
        tvMyCollection = (TextView) rootView.findViewById(R.id.tv_my_collection);
        lvResOrder = (ListView) rootView.findViewById(R.id.lv_res_order);
        lvMyCollection = (ListView) rootView.findViewById(R.id.lv_my_collection);
        llMsg = (LinearLayout) rootView.findViewById(R.id.ll_msg);
        tvFirstLine = (TextView) rootView.findViewById(R.id.tv_first_line);
        tvSecondLine = (TextView) rootView.findViewById(R.id.tv_second_line);
    }

    // 初始化数据
    private void initData() {
        // Makes the header a 2:1 box as wide as the screen, for example 1080 × 540 on a screen
        // 1080 pixels wide.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(UnitUtil.getScreenWidthPixels(context),
                UnitUtil.getScreenWidthPixels(context) / 2);
        llHead.setLayoutParams(llParams);

        resOrderParam.pageIndex = 1;
        // Ten items are requested per page.
        resOrderParam.stepNum = 10;
        resOrderListAdapter = new ResOrderListAdapter(context);
        resOrderListAdapter.setList(resOrderlist);
        lvResOrder.setAdapter(resOrderListAdapter);
        // The loading footer stays hidden until the scroll listener asks for another page. Each
        // response hides it again.
        footViewResOrder = LayoutInflaterUtil.inflate(context, R.layout.activity_timer_progress);
        footViewResOrder.setVisibility(View.GONE);
        lvResOrder.addFooterView(footViewResOrder);
        // isLogin has not been set yet on first creation, so this call usually just clears the
        // empty list; the real request comes from onResume.
        executeGetResOrderListTask();

        myCollectionParam.pageIndex = 1;
        myCollectionParam.stepNum = 10;
        myCollectionListAdapter = new MyCollectionListAdapter(context);
        myCollectionListAdapter.setList(myCollectionReslist);
        lvMyCollection.setAdapter(myCollectionListAdapter);
        footViewMyCollection = LayoutInflaterUtil.inflate(context, R.layout.activity_timer_progress);
        footViewMyCollection.setVisibility(View.GONE);
        lvMyCollection.addFooterView(footViewMyCollection);
        executeGetSavedResListTask();
    }

    // 设置监听器
    private void setListener() {
        // Registers a refresh callback on the host activity that does nothing.
        activity.setFragmentRefreshListener(new FragmentRefreshListener() {

            @Override
            public void refresh() {

            }
        });

        // 点击头像
        ivPersonCenter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A logged-in user gets the image-selection panel; anyone else is sent to
                // LoginActivity.
                if (isLogin) {
                    UploadImageUtil.showImageBySelectPanel(context, activity, "1", "uuid",
                            new MyFunctionPanelUtil.FunctionPanelCallBack() {

                                @Override
                                public void doFunction() {
                                    WaJsonResultPack waResultPack = new WaJsonResultPack();
                                    waResultPack.code = 201;
                                }
                            });
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        llResOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the order tab as selected, hides the message, and shows the order list
                // only if it has items; otherwise showMsg shows the empty-orders text.
                listTag = 1;
                llResOrder.setBackgroundResource(R.drawable.user_center_selected);
                vResOrderIcon.setBackgroundResource(R.drawable.res_order_selected);
                tvResOrder.setTextColor(getResources().getColor(R.color.color_fe4467));
                llMyCollection.setBackgroundResource(R.drawable.user_center_unselected);
                vMyCollectionIcon.setBackgroundResource(R.drawable.my_collection_unselected);
                tvMyCollection.setTextColor(getResources().getColor(R.color.black_dark));
                llMsg.setVisibility(View.GONE);
                if (resOrderlist.size() != 0) {
                    lvResOrder.setVisibility(View.VISIBLE);
                } else {
                    showMsg();
                }
                lvMyCollection.setVisibility(View.GONE);
            }
        });

        lvResOrder.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the footer row visible and
                // the server has not reported the last page, and no page is loading (the footer
                // shows while one is).
                if (lastItemResOrder == resOrderlist.size() && scrollState == SCROLL_STATE_IDLE) {
                    if (!isLastPageResOrder && footViewResOrder.getVisibility() != View.VISIBLE) {
                        footViewResOrder.setVisibility(View.VISIBLE);
                        // The counter is raised before the request, because the task serializes
                        // resOrderParam and sends that page number.
                        resOrderParam.pageIndex = resOrderParam.pageIndex + 1;
                        executeGetResOrderListTask();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no header rows, adapter positions 0..size-1 are items and the footer sits
                // at position size. For example, with 10 items and rows 3 through 10 visible, this
                // is 3 + 8 - 1 = 10, which equals the size, so the footer is showing.
                lastItemResOrder = firstVisibleItem + visibleItemCount - 1;
            }
        });

        llMyCollection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirror of the order tab: selects saved restaurants and shows their list or the
                // matching empty message.
                listTag = 2;
                llResOrder.setBackgroundResource(R.drawable.user_center_unselected);
                vResOrderIcon.setBackgroundResource(R.drawable.res_order_unselected);
                tvResOrder.setTextColor(getResources().getColor(R.color.black_dark));
                llMyCollection.setBackgroundResource(R.drawable.user_center_selected);
                vMyCollectionIcon.setBackgroundResource(R.drawable.my_collection_selected);
                tvMyCollection.setTextColor(getResources().getColor(R.color.color_fe4467));
                lvResOrder.setVisibility(View.GONE);
                llMsg.setVisibility(View.GONE);
                if (myCollectionReslist.size() == 0) {
                    showMsg();
                } else {
                    lvMyCollection.setVisibility(View.VISIBLE);
                }
            }
        });

        lvMyCollection.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Uses the same footer-position test and loading guard as the order list, applied
                // to the saved-restaurant list.
                if (lastItemMyCollection == myCollectionReslist.size() && scrollState == SCROLL_STATE_IDLE) {
                    if (!isLastPageMyCollection && footViewMyCollection.getVisibility() != View.VISIBLE) {
                        footViewMyCollection.setVisibility(View.VISIBLE);
                        myCollectionParam.pageIndex = myCollectionParam.pageIndex + 1;
                        executeGetSavedResListTask();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemMyCollection = firstVisibleItem + visibleItemCount - 1;
            }
        });

        vModifeUserInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the settings web page, passing a RestTableParam as JSON with only eleType
                // and center filled in; the other fields go through as empty strings.
                Intent intent = new Intent(context, CustomerWebViewActivity.class);
                RestTableParam params = new RestTableParam();
                params.eleType = "userSetting";
                params.center = "资料设置";
                intent.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", "item");
                intent.putExtra("BUNDLE_KEY_WEB_APP_PARAM", JsonUtils.toJson(params));
                context.startActivity(intent);
            }
        });

    }

    /***
     * 获取预订列表
     */
    private void executeGetResOrderListTask() {
        // When logged out, no request is made and any items already loaded are dropped, so the
        // list of a user who just logged out empties at once.
        if (!isLogin) {
            resOrderlist.clear();
            resOrderListAdapter.notifyDataSetChanged();
            return;
        }
        new GetResOrderListTask(context, new BaseTask.HttpRequestListener() {

            @Override
            public void onRequestTimeOut() {
                // A timeout is handled exactly like a failure.
                onRequestFailure("");
            }

            @Override
            public void onRequestSuccess(JsonPack jsonPack) {
            	footViewResOrder.setVisibility(View.GONE);
                // Only the active tab may hide the shared message panel, so a response for the
                // hidden tab leaves the other tab's message alone.
                if (listTag == 1) {
                    llMsg.setVisibility(View.GONE);
                }
                // A null value on page 1 means there are no orders: the list is emptied, and the
                // empty message is shown only if this tab is active. On later pages the loaded
                // items are kept.
                if (jsonPack.value == null) {
                    if (resOrderParam.pageIndex == 1) {
                        resOrderlist.clear();
                        resOrderListAdapter.notifyDataSetChanged();
                        if (listTag == 1) {
                            showMsg();
                        }
                    }
                } else {
                    ResOrderListDTO resOrderListDTO = JsonUtils.fromJson(jsonPack.value.toString(),
                            ResOrderListDTO.class);
                    // Whether to replace or append depends on the page number in the response, not
                    // on resOrderParam, so a fresh page 1 always replaces older items.
                    if (resOrderListDTO.pageIndex == 1) {
                        resOrderlist.clear();
                        resOrderlist.addAll(resOrderListDTO.list);
                    } else {
                        resOrderlist.addAll(resOrderListDTO.list);
                    }
                    // For example, with maxPage 3, pages 1 and 2 leave more to load, and page 3
                    // sets the flag so the scroll listener stops asking. A null value on a later
                    // page leaves the flag unchanged.
                    isLastPageResOrder = resOrderListDTO.pageIndex == resOrderListDTO.maxPage;
                    resOrderListAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onRequestFailure(String msg) {
                // A next page that did not come ends its footer, and the next scroll asks for it
                // again.
                if (footViewResOrder.getVisibility() == View.VISIBLE) {
                    footViewResOrder.setVisibility(View.GONE);
                    resOrderParam.pageIndex = resOrderParam.pageIndex - 1;
                }
            }

            @Override
            public void onNetWorkDisconnect() {
                onRequestFailure("");
            }
        }, JsonUtils.toJson(resOrderParam), "").execute();
    }

    /***
     * 获取收藏列表
     */
    private void executeGetSavedResListTask() {
        // Same logged-out shortcut as the order list: no request, and saved restaurants are
        // cleared.
        if (!isLogin) {
            myCollectionReslist.clear();
            myCollectionListAdapter.notifyDataSetChanged();
            return;
        }
        new GetSavedResListTask(context, new BaseTask.HttpRequestListener() {

            @Override
            public void onRequestTimeOut() {
                onRequestFailure("");
            }

            @Override
            public void onRequestSuccess(JsonPack jsonPack) {
                footViewMyCollection.setVisibility(View.GONE);
                if (listTag == 2) {
                    llMsg.setVisibility(View.GONE);
                }
                // A null value on page 1 means there are no saved restaurants; a null value on
                // later pages only hides the footer.
                if (jsonPack.value == null) {
                    if (myCollectionParam.pageIndex == 1) {
                        myCollectionReslist.clear();
                        myCollectionListAdapter.notifyDataSetChanged();
                        if (listTag == 2) {
                            showMsg();
                        }
                    }
                } else {
                    MyCollectionResListDTO myCollectionResListDTO = JsonUtils.fromJson(jsonPack.value.toString(),
                            MyCollectionResListDTO.class);

                    // As with orders, the response's page number decides whether the list is
                    // replaced or appended to.
                    if (myCollectionResListDTO.pageIndex == 1) {
                        myCollectionReslist.clear();
                        myCollectionReslist.addAll(myCollectionResListDTO.list);
                    } else {
                        myCollectionReslist.addAll(myCollectionResListDTO.list);
                    }

                    // More pages can load until the returned page equals maxPage.
                    isLastPageMyCollection = myCollectionResListDTO.pageIndex == myCollectionResListDTO.maxPage;
                    myCollectionListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestFailure(String msg) {
                // Same as the order list: the footer ends and the page is asked for again.
                if (footViewMyCollection.getVisibility() == View.VISIBLE) {
                    footViewMyCollection.setVisibility(View.GONE);
                    myCollectionParam.pageIndex = myCollectionParam.pageIndex - 1;
                }
            }

            @Override
            public void onNetWorkDisconnect() {
                // A lost connection is treated as a failure, so a footer that was showing is
                // hidden and the counter rolls back.
                onRequestFailure("");
            }
        }, JsonUtils.toJson(myCollectionParam), "").execute();
    }

    /***
     * 显示无列表时的msg
     */
    private void showMsg() {
        // Both lists are hidden, whichever tab is active, so the message panel fills the content
        // area.
        lvResOrder.setVisibility(View.GONE);
        lvMyCollection.setVisibility(View.GONE);
        llMsg.setVisibility(View.VISIBLE);

        if (isLogin) {
            if (listTag == 1) {
                tvFirstLine.setText("您还没有预订单");
                tvSecondLine.setText("去看看其他折扣吧");
            } else if (listTag == 2) {
                tvFirstLine.setText("您还没有收藏餐厅哦");
                tvSecondLine.setText("去看看有没有喜欢的餐厅吧");
            }
        } else {
            // The logged-out first line is the same for both tabs, and only the second line
            // follows listTag.
            tvFirstLine.setText("您还没有登陆哦");
            if (listTag == 1) {
                tvSecondLine.setText("看不到预订单呢");
            } else if (listTag == 2) {
                tvSecondLine.setText("看不到收藏的餐厅呢");
            }
        }

    }
}
