/*
 * Declares two methods that each take an empty-content view.
 */
package com.valmelor.xiaobao.view.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);

}
