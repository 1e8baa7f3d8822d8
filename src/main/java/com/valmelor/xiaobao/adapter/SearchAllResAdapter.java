/*
 * Shows each string of its list in one inflated row and reuses rows through a Holder tag. Each
 * row's click listener writes the word into MySession's history and into its filter's keywords,
 * then starts ResListActivity.
 */
package com.valmelor.xiaobao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.activity.ResListActivity;
import com.valmelor.xiaobao.app.MySession;
import com.norvevik.webapp.util.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists search words (history or suggestions). Tapping a row searches for it, as the keyboard's
 * search action does: the word is saved to the history and opens the result list.
 */
public class SearchAllResAdapter extends BaseAdapter {

	private List<String> list = new ArrayList<String>();
	private Context context;

	public SearchAllResAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list itself; the activity changes it and calls notifyDataSetChanged.
	 */
	public void setList(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only new rows are inflated and tagged; a reused row keeps its Holder, so the tag must
		// stay set.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflaterUtil.inflate(context, R.layout.activity_search_all_res_list_item);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_res_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final String word = getItem(position);
		holder.tvName.setText(word);

		// Set again on every bind, so a reused row searches for the word it shows now, not the one
		// it showed first.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MySession.getInstance_2().SaveHistorySearch(false, word);
				MySession.getInstance_2().getFilter2().keywords = word;
				Intent intent = new Intent(context, ResListActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class Holder {
		TextView tvName;
	}
}
