/*
 * Shows a tutorial pager of three full-screen images followed by a final page whose button opens
 * NewMainActivity and finishes this screen. On creation it writes a false flag keyed by the app's
 * version code to shared preferences. The pages are built once into pageView, and the inner
 * adapter adds and removes those same View objects as the pager scrolls.
 */
package com.valmelor.xiaobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmelor.xiaobao.R;
import com.norvevik.webapp.app.activity.BaseActivity;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.SharedprefUtil;
import com.norvevik.webapp.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新特性展示页面
 */
public class NewFeaturesActivity extends BaseActivity {
	private ViewPager viewpager;
	private List<View> pageView = new ArrayList<View>();
 
	private Integer[] images = { R.drawable.tutorial_1, R.drawable.tutorial_2,
			R.drawable.tutorial_3};

	private NewFeaturePageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_features);
		// 记录信息当前版版本以及显示过新特性
		SharedprefUtil.saveBoolean(this, "isShowNewFeature" + ActivityUtil.getVersionCode(getBaseContext()), false);
		
		viewpager = (ViewPager) findViewById(R.id.new_feature_viewpager);
		View new_mdb_feature_view = View.inflate(this,
				R.layout.new_mdb_feature_view, null);
		TextView mdb_feature_bt = (TextView) new_mdb_feature_view
				.findViewById(R.id.mdb_feature_bt);

		mdb_feature_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewMainActivity.class);
				
				startActivity(intent);
				// Finishing here removes the tutorial, so Back from NewMainActivity does not
				// return to it.
				finish();
			}
		});

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,// 撑满横向
				LinearLayout.LayoutParams.MATCH_PARENT// 撑满竖向
		);
		// One ImageView per drawable, stretched by FIT_XY to fill the page whatever the image's
		// aspect ratio.
		for (int i = 0; i < images.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setImageResource(images[i]);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			pageView.add(iv);
		}
		int screenWidth = UnitUtil.getScreenWidthPixels(context);
		int screenHeight = UnitUtil.getScreenHeightPixels(context);
		
		double scale = 1.4375;

		int itemPicHeight = (int) (screenWidth * scale);

		RelativeLayout.LayoutParams mMarginContainerParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,itemPicHeight);
		mMarginContainerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		RelativeLayout.LayoutParams pt = new RelativeLayout.LayoutParams(UnitUtil.dip2px(context,101), UnitUtil.dip2px(context,35));
		pt.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		int bottom = (screenHeight - itemPicHeight)/2 + UnitUtil.dip2px(context,460);
		pt.setMargins(0, bottom, 0, 0 );
		
		
		// Added after the loop, so the button page is always last (index 3 with three images).
		pageView.add(new_mdb_feature_view);

		adapter = new NewFeaturePageAdapter();
		viewpager.setAdapter(adapter);
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * 新特性的Viewpager Adapter
	 */
	private class NewFeaturePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageView.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key.
			return view == object;
		}

		/**
		 * 当划出屏幕之后进行回收工作
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(pageView.get(position));
		}

		/**
		 * 进行页面的添加工作
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(pageView.get(position), 0);
			// The view is added at index 0 of the container and returned as its own key.
			return pageView.get(position);
		}
	}
}
