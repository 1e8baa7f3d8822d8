/*
 * Gives a ViewPager the fragments of a list by index, and uses the list's size as the page count.
 * The list is kept by reference, so later changes to it show through.
 */
package com.valmelor.xiaobao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主界面ViewPager的适配器，一页一个Fragment
 */
public class MainPageAdapter extends FragmentPagerAdapter {

	private List<Fragment> list;

	public MainPageAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
