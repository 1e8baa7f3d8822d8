package com.norvevik.webapp.view.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter of a StickyListHeadersListView: rows with the same header id form one section, shown
 * under one header view.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * 获取position所在分组的头部View
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * 获取position所在分组的标识，相邻且标识相同的行属于同一分组
	 */
	long getHeaderId(int position);
}
