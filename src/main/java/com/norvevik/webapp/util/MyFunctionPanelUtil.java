package com.norvevik.webapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.frame.R;

import java.util.ArrayList;

/**
 * 底部功能面板: a panel at the bottom of the activity with one row per name and a cancel row
 * (layout my_function_panel_layout). Tapping a row closes the panel and runs that row's callback;
 * closing it any other way (cancel row, the blank area above, the back key) runs the cancel
 * callback.
 */
public class MyFunctionPanelUtil {

	/**
	 * 面板选项回调
	 */
	public interface FunctionPanelCallBack {
		public void doFunction();
	}

	/** The panel showing now and its activity. */
	private static PopupWindow panel;
	private static Context panelContext;

	public static void showBottomFunctionPanel(Context context, ArrayList<String> names,
			ArrayList<FunctionPanelCallBack> callBacks, final FunctionPanelCallBack cancelCallBack) {
		View layout = LayoutInflaterUtil.inflate(context, R.layout.my_function_panel_layout);
		LinearLayout contain = (LinearLayout) layout.findViewById(R.id.function_contain);
		final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// The callback to run when this panel closes: cancel unless a row is tapped.
		final FunctionPanelCallBack[] closeCallBack = { cancelCallBack };

		for (int i = 0; i < names.size(); i++) {
			TextView row = new TextView(context);
			row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					UnitUtil.dip2px(context, 50)));
			row.setGravity(Gravity.CENTER);
			row.setTextSize(17);
			row.setTextColor(context.getResources().getColor(R.color.text_color_black));
			row.setBackgroundResource(R.color.background_color_white);
			row.setText(names.get(i));
			if (AppCommon.applyFont) {
				FontUtil.applyFont(context, row);
			}
			final FunctionPanelCallBack callBack = callBacks.get(i);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeCallBack[0] = callBack;
					popup.dismiss();
				}
			});
			contain.addView(row);
		}

		View.OnClickListener cancel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		};
		layout.findViewById(R.id.function_cancle).setOnClickListener(cancel);
		layout.findViewById(R.id.function_null).setOnClickListener(cancel);

		popup.setBackgroundDrawable(new ColorDrawable(0x80000000));
		popup.setAnimationStyle(R.style.my_popupwindow_anim_style);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (panel == popup) {
					panel = null;
					panelContext = null;
				}
				closeCallBack[0].doFunction();
			}
		});

		panel = popup;
		panelContext = context;
		popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 关闭该 Activity 上显示的面板 (its cancel callback runs).
	 */
	public static void hideBottomFunctionPanel(Activity activity) {
		if (panel != null && panelContext == activity) {
			panel.dismiss();
		}
	}
}
