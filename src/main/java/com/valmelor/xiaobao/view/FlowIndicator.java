package com.valmelor.xiaobao.view;

/**
 * Receives the inherited view-switch events from its ViewFlow as well as raw scroll offsets
 * through onScrolled.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Set the current ViewFlow.
	 */
	public void setViewFlow(ViewFlow view);

	/*
	 * The scroll position has been changed. An indicator may
	 * implement this method to retrieve the current scroll position.
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
