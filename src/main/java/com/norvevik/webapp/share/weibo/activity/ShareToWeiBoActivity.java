/*
 * Lets the user edit a prefilled Weibo share text, choose the Sina and/or Tencent target, and post
 * it with ShareToWeiboTask. onCreate reads the ShareInfoData and uuid put into the intent by
 * ShareToUtil.shareToWeibo, and only builds the layout when share data exists; onResume then
 * resets the toggles from the session user's binding state. The two binding flags are shared by
 * refrushUI, the toggle click handlers and the auth-result listeners those handlers register.
 * Submit encodes the checked toggles with getShareString and sends them with the edited text, the
 * session token and the uuid.
 */
package com.norvevik.webapp.share.weibo.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.app.activity.BaseActivity;
import com.norvevik.webapp.dto.ShareInfoData;
import com.norvevik.webapp.dto.SimpleData;
import com.norvevik.webapp.dto.UserInfoDTO;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.share.util.ShareToUtil;
import com.norvevik.webapp.share.weibo.task.ShareToWeiboTask;
import com.norvevik.webapp.share.weibo.util.WeiboUtilFactory;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.CommonObservable;
import com.norvevik.webapp.util.CommonObserver;
import com.norvevik.webapp.util.ContextUtil;
import com.norvevik.webapp.util.DialogUtil;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.NetWorkUtil;
import com.norvevik.webapp.util.ViewUtils;

public class ShareToWeiBoActivity extends BaseActivity {
	private Context context;
	/**
	 * Fixed value sent unchanged to ShareToWeiboTask; nothing in this class changes it.
	 */
	private int shareType = 5;
	private String uuid;
	private ShareInfoData shareInfoData;
	/**
	 * Set once in onCreate and only used for the warning toast there.
	 */
	private boolean isNetAvailable = false;
	/**
	 * True when the account is bound and not expired per refrushUI, or after a successful auth
	 * result; it decides whether a toggle tap starts authorization.
	 */
	private boolean isSinaWBBinding = false;
	private boolean isTencentWBBinding = false;
	private UserInfoDTO infoDTO;

	private ToggleButton sinaView;
	private ToggleButton tencentView;
	private EditText inputText;
	private TextView shareSubmit;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ContextUtil.init(context);
		ActivityUtil.setTranslucentStatusBar(this , R.color.background_color_black);
		Bundle data = this.getIntent().getExtras();
		if (data.containsKey(ShareToUtil.BUNDLE_SHARE_TO_DATA)) {
			shareInfoData = (ShareInfoData) data.getSerializable(ShareToUtil.BUNDLE_SHARE_TO_DATA);
		}
		if (data.containsKey(ShareToUtil.BUNDLE_SHARE_TO_UUID)) {
			uuid = data.getString(ShareToUtil.BUNDLE_SHARE_TO_UUID);
		}
		if (shareInfoData != null) {
			initComponent();
			// A missing network only warns; the screen still opens and submit can still be tried.
			isNetAvailable = NetWorkUtil.isNetWorkAvailable(context);
			if (!isNetAvailable) {
				DialogUtil.showToastShort(context, "当前网络不可用！");
			}
		}
	}

	protected void onResume() {
		super.onResume();
		// Runs on every resume so a binding made in the auth screen is picked up when that screen
		// finishes; without share data there are no toggles to refresh.
		if (shareInfoData != null) {
			refrushUI();
		}
	}

	private void initComponent() {
		setContentView(R.layout.share_to_weibo_layout);

		inputText = (EditText) this.findViewById(R.id.share_to_weibo_detail);
		sinaView = (ToggleButton) this.findViewById(R.id.share_to_weibo_sina_tv);
		tencentView = (ToggleButton) this.findViewById(R.id.share_to_weibo_tencent_tv);
		shareSubmit = (TextView) this.findViewById(R.id.share_to_weibo_submit);

		inputText.setText(shareInfoData.shareWeiboDetail);
		// Places the caret after the prefilled text, e.g. a 12-character text gets the caret at
		// 12, so typing appends instead of inserting at the start.
		Selection.setSelection(inputText.getEditableText(), inputText.getText().toString().length());
		sinaView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.preventViewMultipleClick(v, 500);
				// A bound account starts no authorization; the tap only flips the toggle's checked
				// state, which is what submit and getShareString read.
				if (!isSinaWBBinding) {
					// The listener records the boolean posted to CommonObservable for
					// WeiboAuthResultObserver, as SinaSSOAuthActivity.finish posts, as this
					// screen's binding flag.
					CommonObservable.getInstance().addObserver(
							new CommonObserver.WeiboAuthResultObserver(new CommonObserver.WeiboAuthResultObserver.WeiboAuthResultListener() {
								@Override
								public void onComplete(boolean isSuccessful) {
									if (isSuccessful) {
										isSinaWBBinding = true;
									} else {
										isSinaWBBinding = false;
									}
								}
							}));
					// Index 1 is the util this screen pairs with the Sina toggle; the Tencent
					// handler below uses 0.
					WeiboUtilFactory.getWeiboUtil(1).requestWeiboShare(null);
				}
			}
		});

		tencentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.preventViewMultipleClick(v, 500);
				if (!isTencentWBBinding) {

					CommonObservable.getInstance().addObserver(
							new CommonObserver.WeiboAuthResultObserver(new CommonObserver.WeiboAuthResultObserver.WeiboAuthResultListener() {
								@Override
								public void onComplete(boolean isSuccessful) {
									if (isSuccessful) {
										isTencentWBBinding = true;
									} else {
										isTencentWBBinding = false;
									}
								}
							}));

					WeiboUtilFactory.getWeiboUtil(0).requestWeiboShare(null);
				}
			}
		});

		shareSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.preventViewMultipleClick(v, 500);
				// At least one target must be checked, otherwise only a toast is shown and no
				// request is made.
				if (sinaView.isChecked() || tencentView.isChecked()) {
					executeShareToWeiboTask();
				} else {
					DialogUtil.showToastShort(context, "请先选择要分享的微博");
				}
			}
		});
	}

	private void refrushUI() {
		// The user info is read again on each call rather than kept from a previous resume, so a
		// binding saved while this screen was paused is seen.
		infoDTO = BaseSessionManager.getInstance().getUserInfo(this);
		// An expired binding counts as unbound. Every toggle is unchecked on every resume, so
		// the user re-selects a bound one after returning and an unbound one stays unselected.
		if (infoDTO.isSinaBindTag() && !infoDTO.isSinaWeiboExpired()) {// 新浪微博已经绑定，并且没有过期。
			// Bound accounts get the check-style background and unbound ones the web-style
			// background, so the drawable shows the binding state while the checked flag shows the
			// selection.
			sinaView.setBackgroundResource(R.drawable.sina_check_weibo);
			sinaView.setChecked(false);
			isSinaWBBinding = true;
		} else {// 当没有绑定时，或者已经过期时，按没绑定处理。
			sinaView.setBackgroundResource(R.drawable.sina_web_check);
			sinaView.setChecked(false);
			isSinaWBBinding = false;
		}
		if (infoDTO.isTencentBindTag() && !infoDTO.isTemcentWeiboExpired()) {// 腾讯微博已经绑定，并且没有过期。
			tencentView.setBackgroundResource(R.drawable.tx_check_weibo);
			tencentView.setChecked(false);
			isTencentWBBinding = true;
		} else {// 当没有绑定时，或者已经过期时，按没绑定处理。
			tencentView.setBackgroundResource(R.drawable.tx_web_check);
			tencentView.setChecked(false);
			isTencentWBBinding = false;
		}
	}

	/**
	 * Builds the target flags sent to the server, e.g. Sina checked and Tencent unchecked gives
	 * "sina:1;qq:0"; both keys are always present.
	 */
	private String getShareString() {
		StringBuffer sbShare = new StringBuffer();
		if (sinaView.isChecked()) {
			sbShare.append("sina:").append("1").append(";");
		} else {
			sbShare.append("sina:").append("0").append(";");
		}
		if (tencentView.isChecked()) {
			sbShare.append("qq:").append("1");
		} else {
			sbShare.append("qq:").append("0");
		}
		return sbShare.toString();
	}

	private void executeShareToWeiboTask() {
		String detail = inputText.getText().toString();
		// The token comes from the session at submit time, not from infoDTO cached by refrushUI.
		String token = BaseSessionManager.getInstance().getUserInfo(context).getToken();
		ShareToWeiboTask task = new ShareToWeiboTask("正在分享中,请稍等...", context, shareType, token, uuid, detail, getShareString(), new BaseTask.HttpRequestListener() {
			@Override
			public void onRequestTimeOut() {
			}

			@Override
			public void onRequestSuccess(JsonPack jsonPack) {
				// A response with no value shows nothing and leaves the screen open.
				if (jsonPack.value != null) {
					SimpleData data = JsonUtils.fromJson(jsonPack.value.toString(), SimpleData.class);
					String msg = data.getMsg();
					int code = data.getErrorCode();
					// Error code 0 means success; any other code shows the server's message and
					// keeps the screen open so the user can retry.
					if (code == 0) {
						// The application context is used because this activity finishes right
						// after the toast.
						DialogUtil.showToastShort(getApplicationContext(), "分享成功");
						finish();
					} else {
						DialogUtil.showToastShort(context, msg);
					}
				}
			}

			@Override
			public void onRequestFailure(String msg) {
			}

			@Override
			public void onNetWorkDisconnect() {
			}
		});
		task.execute();
	}

	/**
	 * The public signature with a View parameter lets a layout onClick attribute call it.
	 */
	public void goBack(View view) {
		finish();
	}
}
