/*
 * Stacks a ListView and a top-aligned FrameLayout in one FrameLayout. The list shows its rows
 * through WrapperAdapter, which puts a header view above the first row of each section. The
 * FrameLayout holds a second header view for the section of the first visible row. The list's
 * scroll listener, setAdapter, setAreHeadersSticky and data changes all call updateStickyHeader,
 * which rebuilds the pinned view only when the section id changes; stickyHeaderId is the state
 * they share. setAdapter must come before any WrapperAdapter is made, since its constructor
 * registers an observer on adapter.
 */
package com.norvevik.webapp.view.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 带分组头部的列表：每组第一行上方显示该组的头部，滚动时当前组的头部停留在列表顶部
 */
public class StickyListHeadersListView extends FrameLayout {

	private ListView list;
	private FrameLayout stickyHeader;
	private StickyListHeadersAdapter adapter;
	private boolean areHeadersSticky = true;
	private boolean drawingListUnderStickyHeader = true;
	/**
	 * Header id of the section whose header is pinned; null while none is pinned.
	 */
	private Long stickyHeaderId = null;

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		list = new ListView(context);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		stickyHeader = new FrameLayout(context);
		// Added after the list, so it is drawn over the rows.
		addView(stickyHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateStickyHeader(firstVisibleItem);
			}
		});
	}

	/**
	 * Only kept: the rows always scroll under the pinned header, which covers them when its view
	 * has a background.
	 */
	public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
		this.drawingListUnderStickyHeader = drawingListUnderStickyHeader;
	}

	public void setAreHeadersSticky(boolean areHeadersSticky) {
		this.areHeadersSticky = areHeadersSticky;
		updateStickyHeader(list.getFirstVisiblePosition());
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		this.adapter = adapter;
		list.setAdapter(new WrapperAdapter());
		updateStickyHeader(0);
	}

	/**
	 * Pins the header of the row at position; a section's own header row then lies under it.
	 */
	private void updateStickyHeader(int position) {
		if (adapter == null || !areHeadersSticky || position >= adapter.getCount()) {
			stickyHeader.removeAllViews();
			stickyHeaderId = null;
			return;
		}
		long headerId = adapter.getHeaderId(position);
		// stickyHeaderId is a Long and headerId a long, so != unboxes and compares values. Example
		// with ids 3, 3, 5: scrolling from row 0 to row 1 keeps the pinned view, and reaching row
		// 2 builds the header for 5.
		if (stickyHeaderId == null || stickyHeaderId != headerId) {
			stickyHeader.removeAllViews();
			stickyHeader.addView(adapter.getHeaderView(position, null, stickyHeader));
			stickyHeaderId = headerId;
		}
	}

	/**
	 * Puts the section header above the first row of each section.
	 */
	private class WrapperAdapter extends BaseAdapter {

		WrapperAdapter() {
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
					// Cleared so that updateStickyHeader builds a fresh header view even when the
					// first visible row keeps its id, since that header's content may have
					// changed.
					stickyHeaderId = null;
					updateStickyHeader(list.getFirstVisiblePosition());
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout wrapper = (LinearLayout) convertView;
			View item = null;
			if (wrapper == null) {
				wrapper = new LinearLayout(getContext());
				wrapper.setOrientation(LinearLayout.VERTICAL);
			} else {
				// The row view is reused; the header is made anew.
				item = wrapper.getChildAt(wrapper.getChildCount() - 1);
				wrapper.removeAllViews();
			}
			// Example with ids 1, 1, 2: rows 0 and 2 get a header and row 1 gets none. The
			// position == 0 test keeps position - 1 in range.
			if (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)) {
				wrapper.addView(adapter.getHeaderView(position, null, wrapper));
			}
			wrapper.addView(adapter.getView(position, item, wrapper));
			return wrapper;
		}
	}
}
