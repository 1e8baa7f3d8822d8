/*
 * Pages through a list of views supplied by the caller, one view per page, adding and removing the
 * very views held in that list.
 */
package com.norvevik.webapp.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 查看大图的ViewPager Adapter，每页显示一个给定的View
 */
public class MyImageShowAdapter extends PagerAdapter {

	private ArrayList<View> viewList;

	public MyImageShowAdapter(ArrayList<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(viewList.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(viewList.get(position), 0);
		return viewList.get(position);
	}
}
