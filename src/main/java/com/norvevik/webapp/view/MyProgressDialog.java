/*
 * Shows a progress dialog in my_progress_dialog_style whose content is an inflated layout with a
 * progress bar and a tip label. The constructor inflates the layout and binds both views, so
 * setTipMsg and getProgressBar work as soon as the dialog exists.
 */
package com.norvevik.webapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.util.LayoutInflaterUtil;

public class MyProgressDialog extends Dialog {
	private View rootView;
	// 进度条
	private ProgressBar my_dailog_progress_bar;
	// 文字
	private TextView my_dailog_progress_tip;
	private Context context;

	public MyProgressDialog(Context context) {
		super(context, R.style.my_progress_dialog_style);
		this.context = context;
		initDialog();
	}

	/**
	 * Runs from the constructor, before show, so both view fields are set once construction
	 * returns, provided the layout holds both ids.
	 */
	private void initDialog() {
		rootView = LayoutInflaterUtil.inflate(this.context, R.layout.my_progress_dialog_layout);
		my_dailog_progress_bar = (ProgressBar) rootView.findViewById(R.id.my_dailog_progress_bar);
		my_dailog_progress_tip = (TextView) rootView.findViewById(R.id.my_dailog_progress_tip);
		this.setContentView(rootView);
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Gives callers the bar itself so they can change its progress or visibility directly.
	 */
	public ProgressBar getProgressBar() {
		return this.my_dailog_progress_bar;
	}

	public void setTipMsg(String msg) {
		this.my_dailog_progress_tip.setText(msg);
	}

}
