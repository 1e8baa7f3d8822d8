package com.valmelor.xiaobao.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * These set the header texts for the pull, release and refreshing states, the update label, the
 * typeface and the image.
 */
public interface ILoadingLayout {

	/**	
	 * 设置“下拉刷新”的提示文字
	 * 
	 * @param pullLabel The pull label
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置“放开刷新”的提示文字
	 * 
	 * @param releaseLabel The release label
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 设置“正在刷新”的提示文字
	 * 
	 * @param refreshingLabel The refreshing label
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	
	public void setTextTypeface(Typeface typeface);
	/**
	 * 设置刷新时间
	 * 
	 * @param label The last updated label
	 */
	public void setLastUpdatedLabel(CharSequence label);
	
	/**
	 * 放图片的那一块
	 */
	public void setLoadingDrawable(Drawable drawable);

}
