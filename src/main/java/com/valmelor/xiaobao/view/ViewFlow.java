/*
 * Adds every adapter view as a full-size child, lays the children out side by side one width
 * apart, and shows one by scrolling to index times width. A drag moves the scroll directly. On
 * release, the speed or the nearest page picks the target, and a Scroller animates there through
 * computeScroll. mCurrentScreen is the shared state: setSelection, snapToScreen and resetViews
 * change it and report it through switched() to the FlowIndicator, which is also told of every
 * scroll change.
 */
package com.valmelor.xiaobao.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Shows one adapter view at a time, full width, and swipes horizontally between them. Every row
 * of the adapter is a child, laid out side by side; the shown one is chosen by scrolling.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Fling threshold in pixels per second, to match computeCurrentVelocity(1000).
	 */
	private static final int SNAP_VELOCITY = 1000;

	private Adapter mAdapter;
	private int mCurrentScreen = 0;
	private FlowIndicator mIndicator;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private float mLastMotionX;
	private boolean mIsDragging = false;

	/**
	 * Any change or invalidation rebuilds all the children from the adapter.
	 */
	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * 切换时通知的接口
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		// The indicator is handed this flow at once so that it can read the adapter's count and
		// the width.
		mIndicator.setViewFlow(this);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Unregistering from the old adapter stops its changes from rebuilding this flow.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		// A new adapter always starts on the first view.
		mCurrentScreen = 0;
		resetViews();
	}

	private void resetViews() {
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// convertView is always null, so every rebuild makes new views for all rows.
				View child = mAdapter.getView(i, null, this);
				// addViewInLayout with true adds each child without its own layout request; the
				// single requestLayout below covers them all.
				addViewInLayout(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
			}
		}
		// Keeps the index valid when the data shrinks: on view 4 of a set that drops to 3 views it
		// goes back to 0, and with no views it is 0.
		if (mCurrentScreen >= getChildCount()) {
			mCurrentScreen = 0;
		}
		requestLayout();
		invalidate();
		switched();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(mCurrentScreen);
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentScreen;
	}

	/**
	 * Shows the view at position at once.
	 */
	@Override
	public void setSelection(int position) {
		mScroller.forceFinished(true);
		mCurrentScreen = position;
		// Before the first layout getWidth() is 0, so this scrolls to 0; onLayout then scrolls to
		// the right page, since the Scroller has been stopped.
		scrollTo(mCurrentScreen * getWidth(), 0);
		switched();
	}

	private void switched() {
		if (mIndicator != null) {
			mIndicator.onSwitched(getChildAt(mCurrentScreen), mCurrentScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		// Every child gets exactly the flow's width. The height is the tallest child's unless the
		// parent fixes it.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Skipped while a snap animation runs, so a relayout in the middle of it does not jump to
		// the end.
		if (mScroller.isFinished()) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A touch that lands while a snap is still animating is taken at once, so the moving
			// page can be caught.
			mIsDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal travel past the touch slop is taken from the children; vertical
			// moves never set the flag.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mIsDragging = true;
				// Reset here so the first delta in onTouchEvent starts from this point and does
				// not jump by the slop.
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsDragging = false;
			break;
		}
		return mIsDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no children there is nothing to scroll, so the gesture is refused.
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls toward higher pages.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			// Stays within the first and the last view.
			int maxX = (getChildCount() - 1) * getWidth();
			int newX = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
			scrollTo(newX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			int whichScreen;
			// A rightward fling faster than SNAP_VELOCITY goes back one page and a leftward one
			// goes forward one. Otherwise the page under the middle wins: width 100 and scroll 160
			// give (160 + 50) / 100 = 2, and Math.max keeps a zero width from dividing by zero.
			if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
				whichScreen = mCurrentScreen - 1;
			} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
				whichScreen = mCurrentScreen + 1;
			} else {
				whichScreen = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
			}
			snapToScreen(whichScreen);
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mIsDragging = false;
			break;
		}
		return true;
	}

	private void snapToScreen(int whichScreen) {
		// Clamped so that a target past either end snaps to the first or the last view.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The Scroller only computes positions; invalidate starts the redraws, and computeScroll
		// applies each step.
		mScroller.startScroll(getScrollX(), 0, delta, 0);
		invalidate();
		// The indicator is told only when the page really changes.
		if (whichScreen != mCurrentScreen) {
			mCurrentScreen = whichScreen;
			switched();
		}
	}
}
