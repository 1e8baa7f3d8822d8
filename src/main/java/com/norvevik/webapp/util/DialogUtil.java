/*
 * Builds the app's dialogs: a one-button alert on a custom layout, a full-window PopupWindow whose
 * content the caller fills in, and the update prompt. The alert and the popup inflate through
 * LayoutInflaterUtil, so they take the app font when that is on. The update prompt's "不再提示" choice
 * is written to shared preferences, where UpdateAppUtil reads it. showDialog needs an Activity as
 * its context because the popup is anchored on that Activity's window.
 */
package com.norvevik.webapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.frame.R;

/**
 * 对话框与提示工具
 */
public class DialogUtil {

	/**
	 * 对话框初始化回调: called with the inflated layout and its window before it is shown.
	 */
	public interface DialogEventListener {
		public void onInit(View dialogLayout, PopupWindow dialog);
	}

	public static void showToastShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 提示框: the message with one OK button (layout alert_dialog_layout, as the page's alert). OK
	 * closes it and then runs the listener, if one is given.
	 */
	public static void showAlert(Context context, String msg, final View.OnClickListener listener) {
		// The dialog is shown before its content is set because show builds the AlertDialog's own
		// layout. The setContentView call at the end then replaces it with the custom one; set
		// before show, it would be overwritten.
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		View contentView = LayoutInflaterUtil.inflate(context, R.layout.alert_dialog_layout);
		TextView tvMessage = (TextView) contentView.findViewById(R.id.tv_dialog_msg);
		TextView tvOk = (TextView) contentView.findViewById(R.id.tv_dialog_ok);
		// Hiding the divider and the cancel view leaves the OK view as the only button.
		contentView.findViewById(R.id.tv_dialog_line).setVisibility(View.GONE);
		contentView.findViewById(R.id.tv_dialog_cancle).setVisibility(View.GONE);
		tvMessage.setText(msg);
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so a listener that opens
				// another dialog does not find this one still on screen.
				alertDialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		alertDialog.getWindow().setContentView(contentView);
	}

	/**
	 * 弹出自定义布局: the layout fills a window over the activity; the listener fills it in.
	 */
	public static void showDialog(Context context, int layoutId, DialogEventListener listener) {
		View layout = LayoutInflaterUtil.inflate(context, layoutId);
		PopupWindow dialog = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// With a background drawable set, the PopupWindow handles outside touches and the back key
		// itself. Because it is focusable (last constructor argument) and outside touchable,
		// either of them closes it.
		dialog.setBackgroundDrawable(new ColorDrawable());
		dialog.setOutsideTouchable(true);
		// The listener runs before showAtLocation, so it can bind views and click handlers while
		// nothing is visible yet. It must not be null.
		listener.onInit(layout, dialog);
		// The cast requires the context to be an Activity. The popup is centred on the Activity's
		// decor view and covers it because of the MATCH_PARENT size.
		dialog.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * 填充消息模板 (String.format), e.g. text_dialog_need_update with %1$s and %2$s.
	 */
	public static String fullMsg(String template, String... args) {
		// Example: the template "%1$s → %2$s" with "1.0" and "2.0" gives "1.0 → 2.0". A
		// placeholder with no matching argument throws MissingFormatArgumentException.
		return String.format(template, (Object[]) args);
	}

	/**
	 * 版本更新确认框 with OK only when forced; otherwise as the other form with no cancel listener.
	 */
	public static void showVerComfire(Context context, boolean force, String newVersion, String msg,
			DialogInterface.OnClickListener okListener) {
		showVerComfire(context, force, newVersion, msg, okListener, null);
	}

	/**
	 * 版本更新确认框. Forced: OK only and it cannot be dismissed. Optional: OK, cancel, and "不再提示",
	 * which stops the prompt for this version (UpdateAppUtil reads isAutoShowUpdateDailog and
	 * updateVersion).
	 */
	public static void showVerComfire(final Context context, boolean force, final String newVersion, String msg,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setPositiveButton("立即更新", okListener);
		// A forced prompt has no other button and cannot be closed by the back key or an outside
		// touch, so OK is the only way out.
		if (force) {
			builder.setCancelable(false);
		} else {
			builder.setNegativeButton("以后再说", cancelListener);
			builder.setNeutralButton("不再提示", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Each save commits synchronously, so both values are stored before the
					// button's click returns. AlertDialog buttons close the dialog themselves
					// after their listener runs.
					SharedprefUtil.saveBoolean(context, AppCommon.IS_AUTO_SHOW_UPDATE_DIALOG, false);
					SharedprefUtil.save(context, AppCommon.UPDATE_VERSION, newVersion);
				}
			});
		}
		builder.show();
	}
}
