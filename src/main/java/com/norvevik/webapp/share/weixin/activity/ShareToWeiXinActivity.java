/*
 * Invisible activity that reads a share target and a ShareInfoData payload from its launch extras,
 * sends the payload through WeixinUtils to one chat or to the timeline, and then finishes.
 * onCreate shows an empty transparent layout and calls doShare only when a payload is present.
 */
package com.norvevik.webapp.share.weixin.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norvevik.webapp.app.activity.BaseActivity;
import com.norvevik.webapp.dto.ShareInfoData;
import com.norvevik.webapp.share.weixin.util.WeixinUtils;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.DialogUtil;
import com.norvevik.webapp.util.NetWorkUtil;
import com.norvevik.webapp.wxapi.WXEntryActivity;

public class ShareToWeiXinActivity extends BaseActivity {
	private Context context;

	/**
	 * Any value other than 1, such as 2, selects the timeline.
	 */
	private int shareType = 1;// 1表示分享给好友,其他表示分享到朋友圈

	private ShareInfoData shareInfoData;

	private boolean isNetAvailable = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		LinearLayout contentView = new LinearLayout(context);
		contentView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		contentView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		setContentView(contentView);

		Bundle data = getIntent().getExtras();

		// Absent keys keep the defaults, type 1 and a null payload; with no payload nothing is
		// sent.
		if (data.containsKey("shareToType")) {
			shareType = data.getInt("shareToType");
		}

		if (data.containsKey("shareToData")) {
			shareInfoData = (ShareInfoData) data.getSerializable("shareToData");
		}

		if (shareInfoData != null) {
			isNetAvailable = NetWorkUtil.isNetWorkAvailable(context);
			// Only warns; the share is still attempted.
			if (!isNetAvailable) {
				Toast.makeText(context, "当前网络不可用！", Toast.LENGTH_SHORT).show();
			}
			doShare();
		}
	}

	/**
	 * 分享
	 * 
	 */
	private void doShare() {

		// wxTypeTag on WXEntryActivity is set to 1 here and to 2 for the timeline, before any send
		// and even when the send is then skipped.
		if (shareType == 1) {

			// 分享到微信朋友
			WXEntryActivity.wxTypeTag = 1;
			if (!WeixinUtils.checkWeixinAppId()) {
				DialogUtil.showToastShort(context, "微信的Appkey没用配置");
				finish();
				return;
			}
			else {

				if (WeixinUtils.isWeixinAvailable()) {
					// A non-empty detail URL selects a link message with name, detail and URL;
					// otherwise only the detail text is sent.
					if (!CheckUtil.isEmpty(shareInfoData.shareWeixinDetailUrl)) {
						WeixinUtils.sendTextAndPictureToSession(shareInfoData.shareWeixinName,
								shareInfoData.shareWeixinDetail, shareInfoData.shareWeixinIconUrl,
								shareInfoData.shareWeixinDetailUrl);
					}
					else {
						WeixinUtils.sendTextToSession(shareInfoData.shareWeixinDetail);
					}

				}
				else {
					// Also shown when WeixinUtils.initWeixin has not run, since the availability
					// check is false then.
					DialogUtil.showToastShort(context, "你的手机没用安装微信！");
				}
			}

		}
		else {
			// 分享到微信朋友圈
			WXEntryActivity.wxTypeTag = 2;

			if (WeixinUtils.isWeixinAvailable()) {

				if (!CheckUtil.isEmpty(shareInfoData.shareWeixinDetailUrl)) {
					WeixinUtils.sendTextAndPictureToTimeline(shareInfoData.shareWeixinName,
							shareInfoData.shareWeixinDetail, shareInfoData.shareWeixinIconUrl,
							shareInfoData.shareWeixinDetailUrl);
				}
				else {
					WeixinUtils.sendTextToTimeline(shareInfoData.shareWeixinDetail);
				}
			}
			else {
				Toast.makeText(context, "你的手机没用安装微信！", Toast.LENGTH_SHORT).show();
			}
		}

		// Reached by every path except the missing app ID return, which finishes before it, so the
		// activity closes whether or not the send succeeded.
		finish();
	}

}
