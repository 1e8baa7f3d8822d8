/*
 * Launches share targets through intents: SMS and email go to whatever installed app handles the
 * system action, while WeChat and Weibo open this app's own share screens with the ShareInfoData
 * serialized into the intent. The BUNDLE_* keys are the contract those screens read back, as
 * ShareToWeiBoActivity does for data and uuid.
 */
package com.norvevik.webapp.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norvevik.webapp.dto.ShareInfoData;
import com.norvevik.webapp.share.weibo.activity.ShareToWeiBoActivity;
import com.norvevik.webapp.share.weixin.activity.ShareToWeiXinActivity;
import com.norvevik.webapp.wxapi.WXEntryActivity;

public class ShareToUtil {
	private static final String MIME_TYPE_EMAIL = "message/rfc822";

	public static final String BUNDLE_SHARE_TO_DATA = "shareToData";
	public static final String BUNDLE_SHARE_TO_TYPE = "shareToType";
	public static final String BUNDLE_SHARE_TO_UUID = "shareToUuid";

	/**
	 * The number goes into the smsto: URI and the text into the sms_body extra; startActivity
	 * throws if no app handles ACTION_SENDTO, and the throws clause passes that to the caller.
	 */
	public static void shareToSMS(Context context, String mobile, String shareSmsDetail) throws Exception {
		Uri smsToUri = Uri.parse("smsto:" + mobile);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", shareSmsDetail);
		context.startActivity(intent);
	}

	public static void shareToEmail(Activity activity, String email, String shareSubject, String shareEmailDetail) throws Exception {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
		intent.putExtra(Intent.EXTRA_TEXT, shareEmailDetail);
		// The message/rfc822 type narrows the chooser to apps that accept an email message.
		intent.setType(MIME_TYPE_EMAIL);
		activity.startActivity(intent);
	}

	/**
	 * The context is cast to Activity before starting, so callers must pass an Activity or the
	 * cast throws.
	 */
	public static void shareToWeiXin(Context context, ShareInfoData shareInfoData, int shareType, String uuid) {
		// The type and uuid are also kept in static fields of WXEntryActivity; the uuid travels
		// only there, never in the intent.
		WXEntryActivity.wxTypeTag = shareType;
		WXEntryActivity.shareUuid = uuid;
		Intent intent = new Intent(context, ShareToWeiXinActivity.class);
		intent.putExtra(BUNDLE_SHARE_TO_DATA, shareInfoData);
		intent.putExtra(BUNDLE_SHARE_TO_TYPE, shareType);
		((Activity) context).startActivity(intent);
	}

	/**
	 * Unlike WeChat, no share type is sent here; the Weibo screen gets only the data and the uuid.
	 */
	public static void shareToWeibo(Context context, ShareInfoData shareInfoData, String uuid) {
		Intent intent = new Intent(context, ShareToWeiBoActivity.class);
		intent.putExtra(BUNDLE_SHARE_TO_DATA, shareInfoData);
		intent.putExtra(BUNDLE_SHARE_TO_UUID, uuid);
		((Activity) context).startActivity(intent);
	}
}
