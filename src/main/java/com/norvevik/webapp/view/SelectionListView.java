/*
 * Shows a two-level picker as two ListViews side by side, both fed by the inner RowAdapter.
 * setData decides whether the right list is used and which main item it starts on. A click on the
 * left either opens that item's sub items on the right or, for an item without any, chooses it; a
 * click on the right chooses that sub item. A choice rewrites the selectTag of every item in the
 * data, so the caller's objects carry the selection, and then reports it through
 * OnSelectedListener.
 */
package com.norvevik.webapp.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvevik.webapp.dto.ItemData;
import com.norvevik.webapp.dto.RfTypeDTO;
import com.norvevik.webapp.dto.RfTypeListDTO;
import com.norvevik.webapp.frame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级选择列表：左边是主项，右边是选中主项的子项。A main item without sub items is chosen
 * directly; when no main item has any, only the left list shows. Rows with an empty uuid are
 * section headers and cannot be chosen. The selectTag of the rows marks the current choice.
 */
public class SelectionListView extends LinearLayout {

	private ListView lvMain;
	private ListView lvSub;
	private RowAdapter mainAdapter;
	private RowAdapter subAdapter;

	/**
	 * This is the caller's own list, not a copy, so selectTag changes land on the caller's items.
	 */
	private List<? extends ItemData> mainList = new ArrayList<ItemData>();
	private int mainPosition = 0;//右边显示的主项
	private OnSelectedListener onSelectedListener;

	/**
	 * 选中回调；sub 为 null 表示选的是没有子项的主项
	 */
	public interface OnSelectedListener {
		void onSelected(ItemData main, ItemData sub, int mainPos, int subPos);
	}

	public SelectionListView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		lvMain = new ListView(context);
		lvSub = new ListView(context);
		lvSub.setBackgroundResource(R.color.background_color_white);
		// Width 0 with weight 1 on each list splits the width in half. When the right list is
		// GONE, the left one takes all of it.
		addView(lvMain, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		addView(lvSub, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		mainAdapter = new RowAdapter(true);
		subAdapter = new RowAdapter(false);
		lvMain.setAdapter(mainAdapter);
		lvSub.setAdapter(subAdapter);

		lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemData main = mainList.get(position);
				// Opening a main item only moves mainPosition and the right list; no selectTag
				// changes until a sub item is chosen. The left list is redrawn because, with two
				// levels, its marked row follows mainPosition.
				if (hasSubList(main)) {
					mainPosition = position;
					subAdapter.setList(main.getList());
					mainAdapter.notifyDataSetChanged();
				} else {
					// Clearing every tag first leaves exactly one item, or one main item with one
					// sub item, selected.
					clearSelectTag();
					main.setSelectTag(true);
					mainAdapter.notifyDataSetChanged();
					if (onSelectedListener != null) {
						onSelectedListener.onSelected(main, null, position, -1);
					}
				}
			}
		});
		lvSub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemData main = mainList.get(mainPosition);
				ItemData sub = main.getList().get(position);
				clearSelectTag();
				main.setSelectTag(true);
				sub.setSelectTag(true);
				// Only the right list is redrawn, because the left marking depends on
				// mainPosition, which does not change here.
				subAdapter.notifyDataSetChanged();
				if (onSelectedListener != null) {
					onSelectedListener.onSelected(main, sub, mainPosition, position);
				}
			}
		});
	}

	public void setData(List<? extends ItemData> list) {
		mainList = list;
		boolean twoLevel = false;
		mainPosition = 0;
		// Walking from the end, the last assignment is the smallest index whose selectTag is set.
		// For example, tags at 2 and 5 give mainPosition 2, and no tags give 0.
		for (int i = list.size() - 1; i >= 0; i--) {
			twoLevel |= hasSubList(list.get(i));
			if (list.get(i).isSelectTag()) {
				mainPosition = i;
			}
		}
		mainAdapter.setList(list);
		if (twoLevel) {
			lvMain.setBackgroundResource(R.color.background_color_smoke_white);
			lvSub.setVisibility(View.VISIBLE);
			// If the starting main item has no sub items, the right list stays empty until one is
			// opened.
			subAdapter.setList(hasSubList(list.get(mainPosition)) ? list.get(mainPosition).getList() : new ArrayList<ItemData>());
		} else {
			// With one level, left rows are marked by their own selectTag on a white background.
			lvMain.setBackgroundResource(R.color.background_color_white);
			lvSub.setVisibility(View.GONE);
		}
	}

	public void setOnSelectedListener(OnSelectedListener listener) {
		onSelectedListener = listener;
	}

	/**
	 * 合并所有分组的子项，每个子项的 parentId 设为其分组的 uuid
	 */
	public static List<RfTypeDTO> mergeAllSubList(List<RfTypeListDTO> groups) {
		List<RfTypeDTO> all = new ArrayList<RfTypeDTO>();
		for (RfTypeListDTO group : groups) {
			// A server group may come without a list; the callers give it one only afterwards.
			if (group.getList() != null) {
				for (RfTypeDTO sub : group.getList()) {
					// This changes the caller's objects. The order is the groups in turn, each
					// followed by its sub items.
					sub.setParentId(group.getUuid());
					all.add(sub);
				}
			}
		}
		return all;
	}

	private static boolean hasSubList(ItemData data) {
		return data.getList() != null && data.getList().size() > 0;
	}

	private void clearSelectTag() {
		for (ItemData main : mainList) {
			main.setSelectTag(false);
			if (main.getList() != null) {
				for (ItemData sub : main.getList()) {
					sub.setSelectTag(false);
				}
			}
		}
	}

	private static boolean isHeader(ItemData data) {
		// A null or empty uuid marks a section header.
		return data.getUuid() == null || data.getUuid().length() == 0;
	}

	/**
	 * One TextView per row, built in code.
	 */
	private class RowAdapter extends BaseAdapter {
		private List<? extends ItemData> list = new ArrayList<ItemData>();
		private boolean isMain;

		RowAdapter(boolean isMain) {
			this.isMain = isMain;
		}

		void setList(List<? extends ItemData> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ItemData getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// ListView delivers no clicks for disabled rows, so neither click listener ever sees a
			// header.
			return !isHeader(list.get(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every row is a TextView created below, so a recycled view can be cast.
			TextView tv = (TextView) convertView;
			if (tv == null) {
				float density = getResources().getDisplayMetrics().density;
				tv = new TextView(getContext());
				// Rows are 44 dp high, converted by hand: at density 3 that is 132 px.
				tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (44 * density)));
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setPadding((int) (15 * density), 0, (int) (10 * density), 0);
				tv.setSingleLine(true);
			}
			ItemData data = getItem(position);
			tv.setText(data.getName());
			// setData sets the right list's visibility, and that visibility decides how the left
			// rows are marked.
			boolean twoLevelMain = isMain && lvSub.getVisibility() == View.VISIBLE;
			if (isHeader(data)) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tv.setTextColor(getResources().getColor(R.color.text_color_gray));
				tv.setBackgroundResource(R.color.background_color_smoke_white);
			} else {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				// In the left list of two levels, the row whose sub items show is the marked one.
				boolean marked = twoLevelMain ? position == mainPosition : data.isSelectTag();
				tv.setTextColor(getResources().getColor(marked ? R.color.text_color_red : R.color.text_color_black));
				tv.setBackgroundResource(twoLevelMain && !marked ? R.color.background_color_smoke_white : R.color.background_color_white);
			}
			return tv;
		}
	}
}
