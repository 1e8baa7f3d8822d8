/*
 * Lists the names of the cities in the given list and reuses row views through a ViewHolder kept
 * in each row's tag.
 */
package com.norvevik.webapp.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvevik.webapp.dto.CityInfo;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.util.LayoutInflaterUtil;

import java.util.List;

/**
 * 城市列表Adapter，显示城市名称
 */
public class SelectCityAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list itself: the caller refills it in place and then calls notifyDataSetChanged.
	 */
	private List<CityInfo> cityList;

	public SelectCityAdapter(Context context, List<CityInfo> cityList) {
		this.context = context;
		this.cityList = cityList;
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public CityInfo getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes when the list is refilled in a
		// different order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflaterUtil.inflate(context, R.layout.select_city_list_item);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_list_item);
			// The holder saves repeating findViewById when a recycled row comes back as
			// convertView.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(getItem(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
