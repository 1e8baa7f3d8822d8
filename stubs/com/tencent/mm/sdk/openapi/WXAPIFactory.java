/*
 * Stand-in for the WeChat SDK's WXAPIFactory and, inside it, for the WeChat app itself: the client is
 * installed and supports the timeline; a registered app's sendReq is answered the way WeChat answers,
 * by starting the app's <package>.wxapi.WXEntryActivity with an intent whose extras handleIntent turns
 * back into the matching BaseResp (sign-in: ERR_OK, the request's state and a fresh code; share: ERR_OK).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context);
	}

	private static class WXApi implements IWXAPI {

		/** API level of the installed client; it supports sending to the timeline. */
		private static final int SUPPORTED_API = 0x21020001;

		private static final String EXTRA_TYPE = "wxapi_resp_type";
		private static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";
		private static final String EXTRA_STATE = "wxapi_auth_state";
		private static final String EXTRA_CODE = "wxapi_auth_code";

		private final Context context;
		private String registeredAppId;

		WXApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean registerApp(String appId) {
			registeredAppId = appId;
			return true;
		}

		@Override
		public void unregisterApp() {
			registeredAppId = null;
		}

		@Override
		public int getWXAppSupportAPI() {
			return SUPPORTED_API;
		}

		@Override
		public boolean openWXApp() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (registeredAppId == null) {
				return false;
			}
			Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (req instanceof SendAuth.Req) {
				intent.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_SENDAUTH);
				intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
				intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
			} else if (req instanceof SendMessageToWX.Req) {
				intent.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX);
			} else {
				return false;
			}
			intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			BaseResp resp;
			switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
			case ConstantsAPI.COMMAND_SENDAUTH:
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.state = intent.getStringExtra(EXTRA_STATE);
				auth.code = intent.getStringExtra(EXTRA_CODE);
				resp = auth;
				break;
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
				resp = new SendMessageToWX.Resp();
				break;
			default:
				return false;
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			handler.onResp(resp);
			return true;
		}
	}
}
