/*
 * Hosts three child activities (booking, timed-discount search, order detail) as tabs of a
 * TabHost, switched from a bottom RadioGroup, and runs a small floating timer window through the
 * WindowManager. The timer data comes from excuteGetTimerInfoTask, which stores it in shared
 * MyAppCommon fields. Handler message 1 ticks once per second: it draws the elapsed time and
 * attaches or detaches the floating view depending on whether the app is in the foreground. The
 * order tab needs a login: without one, LoginActivity starts with request code 1101, and
 * onActivityResult chooses the tab afterwards. Both finish and onDestroy stop the tick loop.
 */
package com.valmelor.xiaobao.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.app.MyAppCommon;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.dto.TimerInfoDto;
import com.valmelor.xiaobao.dto.webparam.XiaoBaoParam;
import com.valmelor.xiaobao.http.task.GetTimerInfoTask;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.LayoutInflaterUtil;

/**
 * @name 首页Activity
 */

@SuppressWarnings("deprecation")
public class MainActivity extends ActivityGroup {

    /**
     * Both flags start true and are cleared the first time their tab is chosen, so the matching
     * layout is made visible only once per activity instance. Being public, code outside this
     * class can read or reset them.
     */
    public boolean timerIsNeedLoad = true;
    public boolean orderDetailIsNeedLoad = true;

    private RadioButton rbtnBook;
    private RadioButton rbtnTimer;
    private RadioButton rbtnOrder;
    private View vBottomBg;

    private TabHost tabHost;
    /**
     * Public overlay layouts whose visibility is switched on by the tab listener the first time
     * their tab is shown.
     */
    public LinearLayout llTimer;
    public LinearLayout llOrderDetail;

    /**
     * Holds the most recently created MainActivity, set in onCreate and cleared when that one is
     * destroyed.
     */
    public static MainActivity instance = null;

    private RadioGroup radioGroup;

    // 定义浮动窗口布局
    View mFloatLayout;

    /**
     * Shared by createFloatView, which sets the initial placement, and the touch listener, which
     * rewrites x and y on every touch event before updating the window.
     */
    WindowManager.LayoutParams wmParams;
    // 窗口管理器
    WindowManager mWindowManager;

    LinearLayout mFloatView;
    TextView tvTimer;

    /**
     * Tracks whether mFloatLayout is attached to mWindowManager. Each addView is guarded by
     * !isAddView and each removeView by isAddView, and each call flips the flag.
     */
    boolean isAddView = false;
    /**
     * isCanClick is cleared when a touch ends at least 6 px horizontally away from startX, the raw
     * X recorded on ACTION_DOWN, so a drag does not also open the web page. Every visible tick
     * sets it back to true.
     */
    boolean isCanClick = true;
    float startX = 0.0f;

    /**
     * Every layout set on this activity is first inflated through LayoutInflaterUtil.inflate,
     * including the one set in onCreate.
     */
    @Override
    public void setContentView(int layoutResID) {
        View wrapperView = LayoutInflaterUtil.inflate(this, layoutResID);
        super.setContentView(wrapperView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any views are built, so other code can reach this activity while
        // onCreate is still running.
        instance = this;
        setContentView(R.layout.main);
        Log.d("aaa", System.currentTimeMillis() + "");
        ActivityUtil.setTranslucentStatusBar(this, R.drawable.bg_top_theme_red);
        rbtnBook = (RadioButton) findViewById(R.id.rbtn_book);
        rbtnTimer = (RadioButton) findViewById(R.id.rbtn_timer);
        rbtnOrder = (RadioButton) findViewById(R.id.rbtn_order);

        vBottomBg = findViewById(R.id.v_bottom_bg);

        tabHost = (TabHost) findViewById(R.id.tabhost);
        // An ActivityGroup TabHost must be given the LocalActivityManager before tabs with Intent
        // content are added; otherwise addTab throws IllegalStateException.
        tabHost.setup(this.getLocalActivityManager());

        llTimer = (LinearLayout) findViewById(R.id.ll_timer);
        llOrderDetail = (LinearLayout) findViewById(R.id.ll_order_detail);

        // Tab for book
        // --------------------------------------------------------------------
        Intent intent = new Intent().setClass(this, IndexActivity.class);
        // The tags "book", "timer" and "order" must match the strings used by setCurrentTabByTag
        // in the handler and in onActivityResult.
        TabHost.TabSpec spec = tabHost.newTabSpec("book").setIndicator("book")
                .setContent(intent);
        tabHost.addTab(spec);

        // Tab for timer
        // --------------------------------------------------------------------
        intent = new Intent().setClass(this, TimeDiscoutSearchActivity.class);
        spec = tabHost.newTabSpec("timer").setIndicator("timer")
                .setContent(intent);
        tabHost.addTab(spec);

        // Tab for order
        // --------------------------------------------------------------------
        intent = new Intent().setClass(this, OrderDetailActivity.class);
        spec = tabHost.newTabSpec("order").setIndicator("order")
                .setContent(intent);
        tabHost.addTab(spec);

        radioGroup = (RadioGroup) findViewById(R.id.main_tab_group);

        // 创建浮动窗口
        createFloatView();

        // Each case colours the chosen button red and the other two gray, then sets the status bar
        // background. The timer and order cases switch tabs by posting handler message 2 or 3, so
        // the tab change runs on a later pass of the main loop, after this callback returns.
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rbtn_book:

                                rbtnBook.setTextColor(getResources().getColor(
                                        R.color.theme_red));
                                rbtnTimer.setTextColor(getResources().getColor(
                                        R.color.font_gray_bottom));
                                rbtnOrder.setTextColor(getResources().getColor(
                                        R.color.font_gray_bottom));

                                ActivityUtil.setTranslucentStatusBar(
                                        MainActivity.this,
                                        R.drawable.bg_top_theme_red);
                                tabHost.setCurrentTabByTag("book");

                                break;
                            case R.id.rbtn_timer:

                                rbtnBook.setTextColor(getResources().getColor(
                                        R.color.font_gray_bottom));
                                rbtnTimer.setTextColor(getResources().getColor(
                                        R.color.theme_red));
                                rbtnOrder.setTextColor(getResources().getColor(
                                        R.color.font_gray_bottom));

                                ActivityUtil.setTranslucentStatusBar(
                                        MainActivity.this,
                                        R.drawable.bg_top_theme_red);

                                // 刷新计时价查询
                                if (timerIsNeedLoad) {
                                    llTimer.setVisibility(View.VISIBLE);
                                    timerIsNeedLoad = false;
                                }
                                // Sent on every selection of the timer tab, not only on the first.
                                mHandler.sendEmptyMessage(2);

                                break;
                            case R.id.rbtn_order:

                                rbtnBook.setTextColor(getResources().getColor(
                                        R.color.font_gray_bottom));
                                rbtnTimer.setTextColor(getResources().getColor(
                                        R.color.font_gray_bottom));
                                rbtnOrder.setTextColor(getResources().getColor(
                                        R.color.theme_red));

                                // 判断当前是否已经登录
                                if (MySession.getInstance_2().isUserLogin(
                                        MainActivity.this)) {
                                    // The order tab uses the gray body background for the status
                                    // bar instead of the red theme.
                                    ActivityUtil
                                            .setTranslucentStatusBar(
                                                    MainActivity.this,
                                                    R.drawable.bg_body_gray);
                                    // 刷新订单详情
                                    if (orderDetailIsNeedLoad) {
                                        llOrderDetail.setVisibility(View.VISIBLE);
                                        orderDetailIsNeedLoad = false;
                                    }
                                    mHandler.sendEmptyMessage(3);

                                } else {
                                    // 启动登录
                                    Intent intent = new Intent(
                                            MainActivity.this,
                                            LoginActivity.class);
                                    // If the user is not logged in, the tab is left unchanged.
                                    // Request code 1101 is matched in onActivityResult, which
                                    // picks the tab once login returns.
                                    startActivityForResult(intent, 1101);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

        // Setting a click listener also makes the layout clickable, so taps on it are consumed
        // here instead of passing through to the views underneath.
        llTimer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                return;
            }
        });

        llOrderDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                return;
            }
        });
    }

    public View getvBottomBg() {
        return vBottomBg;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any result code. If the user is now logged in, it shows the order tab.
        // Otherwise it re-clicks the radio button of the tab still on screen, which checks that
        // button again and reruns the listener's colouring.
        if (requestCode == 1101) {
            // 判断当前是否已经登录
            if (MySession.getInstance_2().isUserLogin(MainActivity.this)) {
                // 切换为订单详情的tab
                tabHost.setCurrentTabByTag("order");
                ActivityUtil.setTranslucentStatusBar(MainActivity.this,
                        R.drawable.bg_body_gray);
            } else {
                if (tabHost.getCurrentTabTag() == "book") {
                    rbtnBook.performClick();
                } else if (tabHost.getCurrentTabTag() == "timer") {
                    rbtnTimer.performClick();
                }
            }
        }
    }

    /**
     * 创建浮动窗口设置布局参数的对象
     */
    private void createFloatView() {

        wmParams = new WindowManager.LayoutParams();

        mWindowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        // A TYPE_TOAST window added through the application's WindowManager, so its lifetime is
        // controlled by addView and removeView, not by this activity's layout.
        wmParams = new WindowManager.LayoutParams();
        // 设置window type
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // 设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // 调整悬浮窗显示的停靠位置为左侧置顶
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        // 设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 以屏幕左上角为原点，设置x、y初始值
        wmParams.x = 0;
        // With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner.
        wmParams.y = 0;

        mFloatLayout = LayoutInflaterUtil.inflate(getApplicationContext(),
                R.layout.float_layout);

        // 浮动窗口按钮
        mFloatView = (LinearLayout) mFloatLayout.findViewById(R.id.ll_floating);

        tvTimer = (TextView) mFloatLayout.findViewById(R.id.tv_timer);
        // Timer info is fetched only for a logged-in user, but the tick loop starts either way.
        // While no timer data is flagged, each tick keeps the float detached.
        if (MySession.getInstance_2().isUserLogin(MainActivity.this)) {
            excuteGetTimerInfoTask();
        }
        mHandler.sendEmptyMessage(1);

        // Every touch event recentres the window under the finger, raised by 50 px. Example: raw
        // (300, 800) with a 200×100 layout gives x = 300 − 100 = 200 and y = 800 − 50 − 50 = 700.
        // Returning false leaves the event to the click listener.
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获取相对屏幕的坐标，即以屏幕左上角为原点
                wmParams.x = (int) event.getRawX()
                        - mFloatLayout.getWidth() / 2;
                wmParams.y = (int) event.getRawY()
                        - mFloatLayout.getHeight() / 2 - 50;
                // 刷新
                mWindowManager.updateViewLayout(mFloatLayout, wmParams);

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        startX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_UP:

                        float LastX = event.getRawX();
                        Log.d("aaa", "startX" + startX);
                        Log.d("aaa", "LastX" + LastX);
                        // Only horizontal travel counts. A down at 100 and up at 104 moves 4 px
                        // and still allows a click; an up at 110 moves 10 px and blocks it.
                        if (LastX - startX >= 6 || startX - LastX >= 6) {
                            isCanClick = false;
                        } else {
                            isCanClick = true;
                        }
                        break;

                }
                return false;
            }
        });

        // Opens the timing web page with the current timer's resId. Clearing isCanClick stops
        // repeat taps from opening it again until the next tick sets the flag back.
        mFloatView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isCanClick) {
                    Intent intent = new Intent(getApplicationContext(),
                            CustomerWebViewActivity.class);
                    XiaoBaoParam param = new XiaoBaoParam();
                    param.resId = MyAppCommon.duringTimerInfoDto.resId;
                    param.eleType = "getDiscountListProcessing";
                    intent.putExtra("BUNDLE_KEY_WEB_APP_NAMEL",
                            "timing");
                    intent.putExtra("BUNDLE_KEY_WEB_APP_PARAM",
                            JsonUtils.toJson(param));
                    startActivity(intent);
                    isCanClick = false;
                }
            }
        });

    }

    /**
     * The request goes out with an empty string parameter. The timeout, failure and disconnect
     * callbacks are empty, so on any of them the shared MyAppCommon timer state stays as it was.
     */
    private void excuteGetTimerInfoTask() {
        GetTimerInfoTask task = new GetTimerInfoTask(this,
                new BaseTask.HttpRequestListener() {
                    @Override
                    public void onRequestTimeOut() {
                    }

                    @Override
                    public void onRequestSuccess(JsonPack jsonPack) {

                        // The JSON value is parsed into a TimerInfoDto, saved to the session as
                        // JSON, and then published to the shared fields the tick reads.
                        TimerInfoDto timerInfoDto = JsonUtils.fromJson(
                                jsonPack.value.toString(), TimerInfoDto.class);

                        // 保存计时订单
                        MySession.getInstance_2().saveDuringTimerInfoDto(
                                MainActivity.this,
                                JsonUtils.toJson(timerInfoDto));

                        MyAppCommon.duringTimerInfoDto = timerInfoDto;
                        // The server's current time becomes the timer clock. The tick then adds
                        // 1000 to it each second, so elapsed time is measured against the server's
                        // clock, not the device's.
                        MyAppCommon.currTimerTime = jsonPack.currTime;
                        MyAppCommon.isShowTimer = true;

                    }

                    @Override
                    public void onRequestFailure(String errorMsg) {

                    }

                    @Override
                    public void onNetWorkDisconnect() {

                    }
                }, "");
        task.execute();
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that constructs the
     * activity. Message 1 is the one-second tick; messages 2 and 3 switch to the timer and order
     * tabs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean isFinishTimer = false;
            switch (msg.what) {
                case 1:

                    if (isFinishTimer) {

                        // 进入H5对应路由tunnel
                        Intent intent = new Intent(getApplicationContext(),
                                CustomerWebViewActivity.class);
                        XiaoBaoParam param = new XiaoBaoParam();
                        param.orderId = MyAppCommon.duringTimerInfoDto.orderId;
                        param.eleType = "getOrderById";
                        intent.putExtra("BUNDLE_KEY_WEB_APP_NAMEL",
                                "timerEnd");
                        intent.putExtra("BUNDLE_KEY_WEB_APP_PARAM",
                                JsonUtils.toJson(param));
                        startActivity(intent);

                        mHandler.sendEmptyMessageDelayed(1, 1000);

                    } else {

                        // The float shows only when the timer is flagged and its DTO has a
                        // positive start time and a positive maximum duration; otherwise the float
                        // is detached.
                        if (MyAppCommon.isShowTimer
                                && MyAppCommon.duringTimerInfoDto.startTime > 0
                                && MyAppCommon.duringTimerInfoDto.maxTimeInMilliSecond > 0) {
                            // Elapsed milliseconds are split into h, m and s by integer
                            // truncation. Example: 3,725,000 ms gives h = 1, m = 125,000 / 60,000
                            // = 2 and s = 5,000 / 1,000 = 5, shown as "01:02:05".
                            double duringTime = MyAppCommon.currTimerTime
                                    - MyAppCommon.duringTimerInfoDto.startTime;
                            if (duringTime < MyAppCommon.duringTimerInfoDto.maxTimeInMilliSecond) {
                                // 显示浮动窗口
                                int h = (int) (duringTime / 1000 / 60 / 60);
                                int m = (int) ((duringTime - h * 1000 * 60 * 60) / 1000 / 60);
                                int s = (int) ((duringTime - h * 1000 * 60 * 60 - m * 1000 * 60) / 1000);

                                // Each part below 10 gets a leading zero; hours above 99 print all
                                // their digits.
                                tvTimer.setText((h > 9 ? h + "" : "0" + h)
                                        + ":"
                                        + (m > 9 ? m + "" : "0" + m)
                                        + ":"
                                        + (s > 9 ? s + "" : "0" + s));
                                isCanClick = true;

                                // 判断是前后台
                                if (!ActivityUtil
                                        .isBackground(getApplicationContext())) {
                                    if (!isAddView) {
                                        mWindowManager.addView(mFloatLayout,
                                                wmParams);
                                        isAddView = true;
                                    }

                                } else {
                                    if (isAddView) {
                                        mWindowManager.removeView(mFloatLayout);
                                        isAddView = false;

                                    }
                                }

                            } else {
                                // 删除浮动窗口
                                MyAppCommon.isShowTimer = false;
                                // 清空正在计时信息
                                MyAppCommon.duringTimerInfoDto = new TimerInfoDto();

                                if (isAddView) {
                                    mWindowManager.removeView(mFloatLayout);
                                    isAddView = false;
                                }
                            }
                        } else {
                            // 删除浮动窗口
                            MyAppCommon.isShowTimer = false;
                            if (isAddView) {
                                mWindowManager.removeView(mFloatLayout);
                                isAddView = false;

                            }
                        }
                        // The clock advances on every tick, whichever branch ran.
                        MyAppCommon.currTimerTime = MyAppCommon.currTimerTime + 1000;

                        // Reschedules itself, so the loop keeps running until message 1 is
                        // removed.
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                case 2:
                    tabHost.setCurrentTabByTag("timer");
                    break;
                case 3:
                    tabHost.setCurrentTabByTag("order");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void finish() {
        // Pending ticks are removed as soon as finishing starts, not only at destruction.
        super.finish();
        // 停止计时刷新
        mHandler.removeMessages(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tick and detaches the float if it is shown, so no window is left attached
        // after this activity is gone.
        mHandler.removeMessages(1);
        // The floating timer goes with the screen that showed it.
        if (isAddView) {
            mWindowManager.removeView(mFloatLayout);
            isAddView = false;
        }
        // The static reference is cleared only if it still points here, so a newer MainActivity
        // that set instance in its own onCreate is not wiped.
        if (instance == this) {
            instance = null;
        }
    }
}
