/*
 * Two helpers squeeze a view horizontally to 90% width or restore it. Each uses a 400 ms scale
 * anchored at the view's left edge. setJumpingAnimation2 shrinks the view from full width to 0.9,
 * and setJumpingAnimation1 grows it from 0.9 back to full, so calling 2 and then 1 shrinks and
 * restores the view. Fill-after keeps the end scale once each animation finishes. A null view is
 * ignored.
 */
package com.valmelor.xiaobao.util;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

@SuppressLint("NewApi") public class AnimationUtil {
	
	/**
	 * @encoding View跳跃动画
	 */
	public static void setJumpingAnimation1(View view)
	{
		if(view != null)
		{
			AnimationSet set = new AnimationSet(false);
			// The pivot (0, 0) relative to self pins the left edge, so a view 200 px wide starts
			// at 180 px and ends at 200 px.
			ScaleAnimation itemAnim = new ScaleAnimation(0.9f, 1.0f, 1.0f, 1.0f
					, ScaleAnimation.RELATIVE_TO_SELF, 0.0f
					, ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
			itemAnim.setStartOffset(0);
			itemAnim.setDuration(400);
			itemAnim.setFillEnabled(true);
			itemAnim.setFillAfter(true);
			set.addAnimation(itemAnim);
			set.setFillEnabled(true);
			set.setFillAfter(true);
			view.startAnimation(set);
		}
	}
	
	/**
	 * @encoding View跳跃动画
	 */
	public static void setJumpingAnimation2(View view)
	{
		if(view != null)
		{
			AnimationSet set = new AnimationSet(false);
			// Y stays at 1.0. Fill-after is set on both the animation and the set so the view
			// stays at 0.9 when the animation ends.
			ScaleAnimation itemAnim = new ScaleAnimation(  
					1.0f, 0.9f, 1.0f, 1.0f  
			        ,ScaleAnimation.RELATIVE_TO_SELF, 0.0f  
			        ,ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
			itemAnim.setStartOffset(0);
			itemAnim.setDuration(400);
			itemAnim.setFillEnabled(true);
			itemAnim.setFillAfter(true);
			set.addAnimation(itemAnim);
			set.setFillEnabled(true);
			set.setFillAfter(true);
			view.startAnimation(set);
		}
	}
}
