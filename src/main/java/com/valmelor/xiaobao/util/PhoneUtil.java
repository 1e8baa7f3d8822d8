/*
 * Opens a bottom panel that lists the given numbers, each tied to a callback that starts an
 * ACTION_CALL intent for that number. Both lists are filled in step, so the n-th label and the
 * n-th callback belong together.
 */
package com.valmelor.xiaobao.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norvevik.webapp.util.MyFunctionPanelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话工具
 */
public class PhoneUtil {

	/**
	 * 底部面板列出号码，点击拨打
	 */
	public static void showPhoneDailog(final Context context, List<String> phones) {
		ArrayList<String> functionList = new ArrayList<String>();
		ArrayList<MyFunctionPanelUtil.FunctionPanelCallBack> callBackList = new ArrayList<MyFunctionPanelUtil.FunctionPanelCallBack>();
		// phone is final, so each anonymous callback captures its own number; an empty list passes
		// two empty lists.
		for (final String phone : phones) {
			functionList.add(phone);
			callBackList.add(new MyFunctionPanelUtil.FunctionPanelCallBack() {
				@Override
				public void doFunction() {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
					context.startActivity(intent);
				}
			});
		}
		MyFunctionPanelUtil.showBottomFunctionPanel(context, functionList, callBackList, new MyFunctionPanelUtil.FunctionPanelCallBack() {
			@Override
			public void doFunction() {
			}
		});
	}
}
