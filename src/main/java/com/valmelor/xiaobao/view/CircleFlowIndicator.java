/*
 * Draws one dot per row of a ViewFlow's adapter and moves the filled dot with the flow's
 * horizontal scroll. ViewFlow calls setViewFlow, onScrolled and onSwitched, and the indicator
 * stores the scroll offset and the flow's width from these calls before redrawing. Measuring and
 * drawing read the dot count from the flow's adapter, which is 0 while there is no flow or no
 * adapter.
 */
package com.valmelor.xiaobao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valmelor.xiaobao.R;

/**
 * Draws one dot per view of its ViewFlow in a centred row: the dot of the shown view filled, the
 * others as rings.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private float radius;
	private Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private int currentScroll = 0;
	private int flowWidth = 0;

	public CircleFlowIndicator(Context context) {
		super(context);
		// The default radius is 4 dp converted to pixels.
		init(0xFFFE4467, 0xFFCCCCCC, 4 * context.getResources().getDisplayMetrics().density);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		init(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFE4467),
				a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0xFFCCCCCC),
				a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * context.getResources().getDisplayMetrics().density));
		a.recycle();
	}

	private void init(int activeColor, int inactiveColor, float radius) {
		this.radius = radius;
		mPaintActive.setStyle(Paint.Style.FILL);
		mPaintActive.setColor(activeColor);
		mPaintInactive.setStyle(Paint.Style.STROKE);
		// The ring's stroke is a third of the radius; a 6 px radius gives a 2 px stroke.
		mPaintInactive.setStrokeWidth(radius / 3);
		mPaintInactive.setColor(inactiveColor);
	}

	private int getCount() {
		return viewFlow == null || viewFlow.getAdapter() == null ? 0 : viewFlow.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		// Dots are 4 radii apart, the row centred in the view.
		float spacing = 4 * radius;
		// Example: width 100, 3 dots, radius 4 give a spacing of 16, so the first dot sits at (100
		// - 32) / 2 = 34 and the others at 50 and 66.
		float left = (getWidth() - (count - 1) * spacing) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, cy, radius, mPaintInactive);
		}
		// The filled dot follows the scroll, so it slides while the user swipes.
		float position = flowWidth == 0 ? 0 : (float) currentScroll / flowWidth;
		canvas.drawCircle(left + position * spacing, cy, radius, mPaintActive);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Each dot spans 2 radii and each gap 2 radii, so n dots span (4n - 2) radii, and the + 1
		// covers truncation. Example: 3 dots with radius 4 need 41 px plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + (count * 4 - 2) * radius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		// Reads 0 if the flow has no layout yet; the filled dot then stays on the first ring until
		// onScrolled reads the width again.
		flowWidth = viewFlow.getWidth();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		currentScroll = h;
		flowWidth = viewFlow.getWidth();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		// The dot count may have changed with a new adapter.
		requestLayout();
		invalidate();
	}
}
