/*
 * Base activity that fetches the OpenPageDataTracer instance in onCreate, so subclasses can use
 * mTracker only after super.onCreate has run.
 */
package com.valmelor.xiaobao.activity;

import android.os.Bundle;

import com.norvevik.webapp.analytics.OpenPageDataTracer;
import com.norvevik.webapp.app.activity.BaseActivity;

/**
 * 带页面统计的基础Activity（context comes from BaseActivity）
 */
public class MyBaseActivity extends BaseActivity {

	protected OpenPageDataTracer mTracker;//页面统计

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTracker = OpenPageDataTracer.getInstance();
	}
}
