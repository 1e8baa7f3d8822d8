/*
 * Shows a full-screen ad carousel built from an ad set passed in the launching intent, and closes
 * when the surrounding area is tapped. A background thread moves the ViewFlow forward every four
 * seconds by posting selection changes to the UI thread. The touch listener pushes back a shared
 * cooling deadline, and the thread checks it before each step. onPause interrupts the thread and
 * clears the reference, and onResume starts a fresh thread only when that reference is null.
 */
package com.valmelor.xiaobao.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.adapter.AdvertisementImgAdapter;
import com.valmelor.xiaobao.dto.MainPageAdvData;
import com.valmelor.xiaobao.dto.MainPageAdvDataSetDTO;
import com.valmelor.xiaobao.view.CircleFlowIndicator;
import com.valmelor.xiaobao.view.ViewFlow;
import com.norvevik.webapp.app.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AdvActivity extends BaseActivity {

    private RelativeLayout rlAll;
    private ViewFlow advViewFlowimg;//头部ViewFlow
    public List<MainPageAdvData> advList;//广告数据
    private AdvertisementImgAdapter advadapter;//广告适配器
    private RelativeLayout my_home_adv_layout;
    //广告
    private Thread playAdvertisement;//控制广告切换的线程
    /**
     * The rotation thread reads this and touch events on the UI thread write it, so it is
     * volatile; a step is skipped while this deadline is still in the future.
     */
    private volatile long playCoolingTime;//维护广告停顿的标记，大于当前时间说明处于停顿状态
    private CircleFlowIndicator advimgCircleIndicator;//广告圆形指示灯

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Without this extra, advList stays null and tryDisplayAdvertisement takes its empty
            // branch.
            if (b.containsKey("mainPageAdvDataSetDTO")) {
                MainPageAdvDataSetDTO dto = (MainPageAdvDataSetDTO) b
                        .getSerializable("mainPageAdvDataSetDTO");
                advList = dto.advList;
            }
        }
        rlAll = (RelativeLayout)findViewById(R.id.rl_all);
        advViewFlowimg = (ViewFlow) findViewById(R.id.viewflow_img);
        my_home_adv_layout = (RelativeLayout) findViewById(R.id.my_home_adv_layout);
        advimgCircleIndicator = (CircleFlowIndicator) findViewById(R.id.circle_indicator_img);
        advViewFlowimg.setFlowIndicator(advimgCircleIndicator);
        advadapter = new AdvertisementImgAdapter(context, advList);
        advViewFlowimg.setAdapter(advadapter);
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty listener still makes the ad area clickable, so taps on it are taken here and,
        // if it sits inside rl_all, do not reach the close handler.
        my_home_adv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // When there are ads, this starts the thread before the first onResume, which then sees a
        // non-null thread and starts no second one.
        tryDisplayAdvertisement();
    }

    View.OnTouchListener advTouchListener = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            // Lifting the finger allows rotation again two seconds later, while down or move
            // pushes the deadline 200 seconds ahead and holds the ad while it is touched; for
            // example, a release at time T lets the next step happen at the first four-second
            // wake-up at or after T+2000 ms.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                playCoolingTime = System.currentTimeMillis() + 2000;
            } else {
                playCoolingTime = System.currentTimeMillis() + 200000;
            }
            // Returning false leaves the event unconsumed, so the ViewFlow still gets it and can
            // be swiped by hand.
            return false;
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The interrupt wakes the sleeping rotation thread, and the caught exception ends its
        // loop; onResume starts a new one.
        if (playAdvertisement != null) {
            playAdvertisement.interrupt();
            playAdvertisement = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause the ads are shown again with a new rotation thread.
        if (playAdvertisement == null) {
            tryDisplayAdvertisement();
        }
    }

    /**
     * 按照对应的广告显示
     */
    private synchronized void tryDisplayAdvertisement() {
        // Synchronized on the activity so two calls cannot both create rotation threads at once.
        if (advList != null && advList.size() > 0) {
            my_home_adv_layout.setVisibility(View.VISIBLE);
            // A single ad needs no position dots and never rotates, because the thread's loop
            // needs more than one item.
            if (advList.size() == 1) {
                advimgCircleIndicator.setVisibility(View.GONE);
            } else {
                advimgCircleIndicator.setVisibility(View.VISIBLE);
            }
            if (playAdvertisement != null) {
                playAdvertisement.interrupt();
            }
            advViewFlowimg.setAdapter(new AdvertisementImgAdapter(AdvActivity.this, advList));
            playAdvertisement = new Thread(new Runnable() {
                int i = 0;

                public void run() {
                    try {
                        int count = advViewFlowimg.getAdapter()
                                .getCount();
                        while (count > 1) {
                            Thread.sleep(4000);
                            // While a touch deadline is pending the thread only sleeps again, and
                            // the count is refreshed only after a step.
                            if (playCoolingTime <= System.currentTimeMillis()) {
                                i = advViewFlowimg
                                        .getSelectedItemPosition();
                                // Wraps to the first ad after the last: with count 3 and position
                                // 2, (2 + 1) % 3 gives 0.
                                i = (i + 1) % count;
                                // Views must change on the UI thread, so the selection is posted
                                // there, and the posted task reads the field i when it runs.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        advViewFlowimg.setSelection(i);
                                    }
                                });
                                count = advViewFlowimg.getAdapter()
                                        .getCount();
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
            playAdvertisement.start();
            advViewFlowimg.setOnTouchListener(advTouchListener);
        } else {
            if (playAdvertisement != null) {
                playAdvertisement.interrupt();
            }
            // An empty adapter clears any ads already shown in the flow.
            AdvertisementImgAdapter adapter = new AdvertisementImgAdapter(
                    AdvActivity.this, new ArrayList<MainPageAdvData>());
            advViewFlowimg.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
