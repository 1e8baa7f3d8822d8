/*
 * Holds a scrollable view made by a subclass as its only child, has the subclass place two loading
 * rows inside it, and turns vertical drags at either end into a refresh. onInterceptTouchEvent
 * claims a drag past the touch slop when the mode allows that end and the subclass reports the
 * view is there. onTouchEvent then grows the matching row to half the finger's travel and, on
 * release, either refreshes or collapses. mState links these steps: it passes through the pull
 * states while dragging and stays REFRESHING until onRefreshComplete. While it is REFRESHING,
 * touches go to the wrapped view.
 */
package com.valmelor.xiaobao.view.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmelor.xiaobao.R;

/**
 * Wraps a scrollable view T. Pulling down at its start or up at its end, past the height of the
 * loading row, refreshes: the row stays open and the listener runs until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 手指移动距离与拉出距离之比 */
	static final float FRICTION = 2.0f;

	/**
	 * 可刷新的方向
	 */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH;

		/** 上拉刷新，同 PULL_FROM_END */
		public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

		/**
		 * Read by the intercept check and by refreshFromEnd; BOTH allows either end.
		 */
		boolean showStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/**
	 * Changed only by onTouchEvent, setRefreshing and onRefreshComplete; REFRESHING blocks new
	 * drags until onRefreshComplete.
	 */
	private enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Gets a separate call for each end, while OnRefreshListener gets one call for both.
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected T mRefreshableView;
	protected LoadingLayout mHeaderLayout;
	protected LoadingLayout mFooterLayout;

	private Mode mMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	/**
	 * Which end the current or last drag came from; it picks both the row to grow and the listener
	 * call.
	 */
	private boolean mPullFromStart = true;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private int mTouchSlop;
	/**
	 * Y of the down event; the whole drag is measured from it, not from the previous move.
	 */
	private float mInitialY;
	private boolean mIsBeingDragged = false;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = createRefreshableView(context);
		// The loading rows are not children of this layout; addLoadingLayouts places them inside
		// the wrapped view.
		addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		addLoadingLayouts(mHeaderLayout, mFooterLayout);
	}

	/** 创建被包装的控件 */
	protected abstract T createRefreshableView(Context context);

	/** 把头部和底部的加载行放进被包装的控件 */
	protected abstract void addLoadingLayouts(View header, View footer);

	/** 是否已到顶部，可下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 是否已到底部，可上拉 */
	protected abstract boolean isReadyForPullEnd();

	/** 底部加载行变高时，让它留在可见范围内 */
	protected abstract void onFooterShown();

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		// Setting one kind of listener clears the other, so setRefreshing calls at most one.
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/**
	 * 刷新结束，收起加载行
	 */
	public final void onRefreshComplete() {
		// Collapses both rows whichever end refreshed; a pull released short of the threshold ends
		// here too.
		mState = State.RESET;
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	/**
	 * Starts a pull-up refresh without a gesture, e.g. when the list has been scrolled to its end.
	 */
	protected final void refreshFromEnd() {
		// Ignored while a drag or a refresh is under way, or when the mode has no refresh at the
		// end.
		if (mState == State.RESET && mMode.showEnd()) {
			mPullFromStart = false;
			setRefreshing();
		}
	}

	private void setRefreshing() {
		mState = State.REFRESHING;
		if (mPullFromStart) {
			mHeaderLayout.refreshing();
		} else {
			mFooterLayout.refreshing();
			// The footer grows at the end of the content, so the subclass keeps it in view.
			onFooterShown();
		}
		// With no listener the row stays in its refreshing state until onRefreshComplete is
		// called.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mPullFromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, no drag is claimed, so the wrapped view scrolls as usual.
		if (mState == State.REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mInitialY;
			// The start is tried first, so a downward move past the slop at the top is always a
			// pull from the start.
			if (dy > mTouchSlop && mMode.showStart() && isReadyForPullStart()) {
				mPullFromStart = true;
				mIsBeingDragged = true;
			} else if (dy < -mTouchSlop && mMode.showEnd() && isReadyForPullEnd()) {
				mPullFromStart = false;
				mIsBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mIsBeingDragged) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mInitialY;
			// Example: a 120 px drag gives a 60 px row; moving back past the starting point gives
			// 0, never a negative height.
			int distance = (int) (Math.max(0, mPullFromStart ? dy : -dy) / FRICTION);
			LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
			layout.pull(distance);
			if (!mPullFromStart) {
				onFooterShown();
			}
			// Past the full height of the row, lifting the finger refreshes.
			mState = distance >= layout.getContentSize() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
			layout.showState(mState == State.RELEASE_TO_REFRESH);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			// A short pull resets both rows and mState without calling any listener.
			if (mState == State.RELEASE_TO_REFRESH) {
				setRefreshing();
			} else {
				onRefreshComplete();
			}
			break;
		}
		// True for every event of a claimed drag, so the rest of that drag arrives here.
		return true;
	}

	/**
	 * The loading row (layout pull_to_refresh_header_vertical). Its height follows the pull: 0 at
	 * rest, the pulled distance while pulling (the content clipped), the full content while
	 * refreshing.
	 */
	protected static class LoadingLayout extends FrameLayout implements ILoadingLayout {

		private View mContent;
		private ImageView mImage;
		private View mProgress;
		private TextView mText;
		private TextView mSubText;
		private boolean mIsHeader;
		private CharSequence mPullLabel;
		private CharSequence mReleaseLabel;
		private CharSequence mRefreshingLabel;
		/** 0 = hidden, -1 = full height, else the pulled height */
		private int mHeight = 0;

		LoadingLayout(Context context, boolean isHeader) {
			super(context);
			mIsHeader = isHeader;
			// Inflated without attaching, so the addView below sets its layout params and gravity.
			mContent = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this, false);
			// The header is pulled out from below the top, so its bottom part shows first.
			addView(mContent, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
					isHeader ? Gravity.BOTTOM : Gravity.TOP));
			mImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
			mProgress = findViewById(R.id.pull_to_refresh_progress);
			mText = (TextView) findViewById(R.id.pull_to_refresh_text);
			mSubText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
			if (isHeader) {
				setPullLabel(context.getString(R.string.pull_to_refresh_pull_label));
				setReleaseLabel(context.getString(R.string.pull_to_refresh_release_label));
				setRefreshingLabel(context.getString(R.string.pull_to_refresh_refreshing_label));
			} else {
				setPullLabel(context.getString(R.string.pull_to_refresh_from_bottom_pull_label));
				setReleaseLabel(context.getString(R.string.pull_to_refresh_from_bottom_release_label));
				setRefreshingLabel(context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label));
			}
			setLoadingDrawable(context.getResources().getDrawable(R.drawable.default_ptr_flip));
			// Stays hidden until setLastUpdatedLabel gives it non-empty text.
			mSubText.setVisibility(View.GONE);
			// Starts collapsed, showing the pull arrow and label.
			reset();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The content is measured at its full height on every pass, so getContentSize is ready
			// before the first pull. The row's own height comes from mHeight: with content 80 px,
			// a 30 px pull gives a 30 px row, and refreshing (-1) gives 80.
			mContent.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = mHeight == -1 ? mContent.getMeasuredHeight() : mHeight;
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}

		/**
		 * The threshold in onTouchEvent: a release refreshes only once the row has been pulled to
		 * the content's full height.
		 */
		int getContentSize() {
			return mContent.getMeasuredHeight();
		}

		void reset() {
			mHeight = 0;
			showState(false);
			requestLayout();
		}

		void pull(int distance) {
			mHeight = distance;
			requestLayout();
		}

		/** 箭头和文字：下拉（上拉）中，或松开即刷新 */
		void showState(boolean release) {
			// Also clears the refreshing look: the spinner is hidden and the arrow comes back.
			mProgress.setVisibility(View.GONE);
			mImage.setVisibility(View.VISIBLE);
			// The arrow turns over once a release would refresh; the footer's points the other way.
			mImage.setRotation(release == mIsHeader ? 180 : 0);
			mText.setText(release ? mReleaseLabel : mPullLabel);
		}

		void refreshing() {
			// -1 makes onMeasure use the content's full height.
			mHeight = -1;
			mImage.setVisibility(View.INVISIBLE);
			mProgress.setVisibility(View.VISIBLE);
			mText.setText(mRefreshingLabel);
			requestLayout();
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mPullLabel = pullLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
		}

		@Override
		public void setTextTypeface(Typeface typeface) {
			mText.setTypeface(typeface);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mSubText.setText(label);
			// Null or empty text hides the line.
			mSubText.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			mImage.setImageDrawable(drawable);
		}
	}
}
