/*
 * Shows the pictures from a serialized WaViewPicListDTO in the launching intent as zoomable pages,
 * with the picture's hint text and a row of position dots. onCreate reads the DTO and picks the
 * start index. initComponent then builds one PhotoView per picture, hands them to the pager and
 * jumps to the start page. InitimageCursor draws one dot per picture. Every page change goes
 * through setTitleState, which shows that picture's hint and, for more than one picture, moves the
 * highlighted dot with setCurrentCursor. initComponent must run first because it inflates the
 * layout whose views the other steps use.
 */
package com.norvevik.webapp.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevik.webapp.app.adapter.MyImageShowAdapter;
import com.norvevik.webapp.dto.WaViewPicData;
import com.norvevik.webapp.dto.WaViewPicListDTO;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.DialogUtil;
import com.norvevik.webapp.util.ImageLoaderUtil;
import com.norvevik.webapp.util.NetWorkUtil;
import com.norvevik.webapp.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 自定义的图片浏览界面
 *
 */
public class MyImageGalleryActivity extends BaseActivity {
    private static final String TAG = MyImageGalleryActivity.class.getName();
    /**
     * Extras key under which the caller puts the WaViewPicListDTO.
     */
    public static final String BUNDLE_IMAGE_LIST_DTO = "imageListDto";
    public static final int ACTIVITY_REQUEST_CODE = 250;
    public static final int ACTIVITY_RESULT_CODE = 251;
    /**
     * Same list object as viewPicListDTO.list; a position in it is also the pager page and the dot
     * index.
     */
    public List<WaViewPicData> list;
    /**
     * One PhotoView per entry of list, in the same order, filled by initViewList before the
     * adapter is created.
     */
    private ArrayList<View> viewList = new ArrayList<View>();
    private ViewPager vpViewPager;
    private ImageView goBack;
    private PagerAdapter adapter;
    private LinearLayout imageCursorLayout;
    private DisplayMetrics metrics;
    private WaViewPicListDTO viewPicListDTO;
    private TextView mRecomRestDetail;
    private Context context;
    /**
     * Start page, either the DTO's currentIdx or 0 when that index is past the end.
     */
    private int picIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityUtil.setTranslucentStatusBar(this, R.color.background_color_black);
        Bundle data = getIntent().getExtras();
        if (data.containsKey(BUNDLE_IMAGE_LIST_DTO)) {
            viewPicListDTO = (WaViewPicListDTO) data.getSerializable(BUNDLE_IMAGE_LIST_DTO);
        }
        // With no DTO or an empty list, onCreate closes the screen before setContentView, so no
        // layout, pager or cursor dots are built.
        if (viewPicListDTO == null || viewPicListDTO.list == null || viewPicListDTO.list.size() == 0) {
            finish();
            return;
        } else {
            list = viewPicListDTO.list;
            // An index at or past the end falls back to the first picture, e.g. currentIdx 3 in a
            // 3-picture list gives picIndex 0.
            if (viewPicListDTO.currentIdx >= viewPicListDTO.list.size()) {
                picIndex = 0;
            } else {
                picIndex = viewPicListDTO.currentIdx;
            }
        }

        //初始化一些ui组件
        initComponent();

        // Runs after initComponent has inflated the layout that holds imageCursorLayout, and draws
        // the dot for picIndex already highlighted.
        InitimageCursor();//轮播圈
        // The pager reports no page change when it opens at page 0, so the first page's hint is
        // set here.
        setTitleState(picIndex, list.get(picIndex).picHint);

        // A missing network only raises a toast; the pages already built stay, and their images
        // were already requested in initViewList.
        boolean isNetAvailable = NetWorkUtil.isNetWorkAvailable(getApplicationContext());
        if (!isNetAvailable) {
            DialogUtil.showToastShort(context, "当前网络不可用！");
        }
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int statusHeight = ActivityUtil.getStatusHeight((Activity) context);
        // Subtracts the status bar height from the screen height, e.g. 1920 minus 72 leaves 1848
        // pixels.
        metrics.heightPixels = metrics.heightPixels - statusHeight;
    }

    @Override
    public void finish() {
        // Every close, including the back arrow, reports ACTIVITY_RESULT_CODE to the caller with no
        // data.
        setResult(ACTIVITY_RESULT_CODE);
        super.finish();
    }

    /**
     * 设置顶部导航栏上好吧的描述信息
     * @param current
     * @param detail
     */
    public void setTitleState(int current, String detail) {
        mRecomRestDetail.setVisibility(View.VISIBLE);
        mRecomRestDetail.setText(detail);
        // With one picture the dot row is hidden and has no children, so the cursor is left alone.
        if(list.size() > 1){
            setCurrentCursor(current);
        }
    }

    /**
     * 初始化组件
     */
    private void initComponent() {
        setContentView(R.layout.my_image_gallery_layout);
        vpViewPager = (ViewPager) findViewById(R.id.vp_view_page);
        goBack = (ImageView) findViewById(R.id.image_gallery_back);
        imageCursorLayout = (LinearLayout) findViewById(R.id.image_gallery_cursor);
        mRecomRestDetail = (TextView) findViewById(R.id.image_item_detail);
        initViewList();
        // The adapter gets viewList after initViewList has filled it, so every page already has
        // its view.
        adapter = new MyImageShowAdapter(viewList);
        vpViewPager.setAdapter(adapter);
        /*界面结束事件*/
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vpViewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The position indexes list directly because viewList was built from list in the
                // same order.
                WaViewPicData data = list.get(position);
                setTitleState(position, data.picHint);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Called after the adapter and listener are set, so the pager opens on picIndex rather
        // than page 0.
        vpViewPager.setCurrentItem(picIndex);

    }

    /**
     * 设置底部圆点游标
     */
    private void InitimageCursor() {
        // Clears any earlier dots so that a second call does not double the row.
        imageCursorLayout.removeAllViews();
        if (viewPicListDTO.list != null && viewPicListDTO.list.size() > 0) {
            // A single picture gets no dots and the row is hidden.
            if (viewPicListDTO.list.size() <= 1) {
                imageCursorLayout.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < viewPicListDTO.list.size(); i++) {
                    ImageView imageCursor = new ImageView(context);
                    LinearLayout.LayoutParams imageCursorParams = new LinearLayout.LayoutParams(
                            UnitUtil.dip2px(context,10), UnitUtil.dip2px(context,10));
                    imageCursorParams.gravity = Gravity.CENTER;
                    imageCursor.setLayoutParams(imageCursorParams);
                    // Setting margins after setLayoutParams still takes effect, because the view
                    // holds this same params object.
                    imageCursorParams.setMargins(5, 0, 5, 0);
                    imageCursor.setScaleType(ScaleType.FIT_XY);
                    if (picIndex == i) {

                        imageCursor.setImageResource(R.drawable.image_preview_cursor_on);
                    } else {
                        imageCursor.setImageResource(R.drawable.image_preview_cursor_off);

                    }

                    imageCursorLayout.addView(imageCursor);
                }
            }

        }
    }

    /**
     * 设置图片展示列表
     */
    private void initViewList() {
        for (WaViewPicData data : list) {
            PhotoView photoView = new PhotoView(context);
            // Each PhotoView fills its page.
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The picture is requested by its URL while the pages are built, before any page is
            // shown.
            ImageLoaderUtil.getInstance(context).displayImage(data.picUrl, photoView);
            viewList.add(photoView);
        }

    }

    /**
     * 设置底部锚点的状态
     * @param position
     */
    private void setCurrentCursor(int position) {
        // The guard skips the update while the row has fewer dots than position; an empty row has
        // 0 children, so any position above 0 is ignored.
        if (imageCursorLayout.getChildCount() >= position) {
            for (int i = 0; i < imageCursorLayout.getChildCount(); i++) {
                ImageView imageCursor = (ImageView) imageCursorLayout.getChildAt(i);
                // Every dot is reset to off and then only the one at position is set on, so a
                // single dot is highlighted.
                imageCursor.setImageResource(R.drawable.image_preview_cursor_off);

            }
            ImageView imageCursor = (ImageView) imageCursorLayout.getChildAt(position);
            imageCursor.setImageResource(R.drawable.image_preview_cursor_on);
        }

    }
}
