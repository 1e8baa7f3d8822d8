/*
 * Wraps a ListView in the pull-to-refresh base. The base's loading views become the list's own
 * header and footer rows, and this class tells the base whether the list sits at its top or bottom
 * before a pull may start. Scrolling to the last row also starts a refresh from the end, so the
 * next page can load without a pull.
 */
package com.valmelor.xiaobao.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with pull to refresh. The loading rows are the list's header and footer, so item
 * positions given to the item click listener count the header: the first item is position 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		// Scrolling to the last row also asks for the next page.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The count includes the header and footer rows, so more than 2 means at least one
				// item. With 3 items the count is 5, and the refresh fires once scrolling stops
				// with position 4, the footer, visible.
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getCount() > 2
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					refreshFromEnd();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		return listView;
	}

	@Override
	protected void addLoadingLayouts(View header, View footer) {
		// Passing false keeps the loading rows from being selected or clicked like items.
		mRefreshableView.addHeaderView(header, null, false);
		mRefreshableView.addFooterView(footer, null, false);
	}

	@Override
	protected boolean isReadyForPullStart() {
		View first = mRefreshableView.getChildAt(0);
		// An empty list has no child and is always ready. Otherwise the first row must be at
		// position 0 and not cut off above the top edge.
		return first == null || (mRefreshableView.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// With no children the index is -1, getChildAt returns null, and that case counts as
		// ready.
		View last = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
		return last == null || (mRefreshableView.getLastVisiblePosition() == mRefreshableView.getCount() - 1
				&& last.getBottom() <= mRefreshableView.getHeight());
	}

	@Override
	protected void onFooterShown() {
		// The footer is the last position, so selecting it scrolls the loading row into view.
		mRefreshableView.setSelection(mRefreshableView.getCount() - 1);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}
}
