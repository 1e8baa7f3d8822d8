/*
 * Receives WeChat SDK callbacks in an activity: onCreate and onNewIntent hand the incoming intent
 * to WeixinUtils.handleIntent with this activity as the event handler. A successful auth response
 * whose state matches WeixinUtils.weiXinLoginState starts a BindToWeixinTask, and its outcome goes
 * to the static listener, which callers set beforehand through setWeiXinListener.
 */
package com.norvevik.webapp.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.share.weixin.task.BindToWeixinTask;
import com.norvevik.webapp.share.weixin.task.ShareToWinxinTask;
import com.norvevik.webapp.share.weixin.util.WeixinUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	/**
	 * Static and shared by every instance; onResp reads it, so it must be set before login starts,
	 * and while it is null auth results are dropped.
	 */
	public static WeiXinListener listener;

	public static int wxTypeTag =1;

	public static int shareTypeTag =0;
	public static String shareUuid="";

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		WeixinUtils.handleIntent(getIntent(), this);
	}
	
	@Override 
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent returning the newest one when this activity
		// is reused.
		setIntent(intent);
		WeixinUtils.handleIntent(intent, this);
	}


	@Override
	public void onReq(BaseReq req) {
		finish();	
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK is matched here; other share codes fall through to the finish call at the
		// end.
		if(resp.getType()==ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				//share success
				finish();
				break;
			}
		}

		if(resp.getType()==ConstantsAPI.COMMAND_SENDAUTH){
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// The cast relies on the COMMAND_SENDAUTH type check above.
				dologin((SendAuth.Resp)resp ,listener);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if(listener!=null)listener.onError("发送取消");
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				if(listener!=null)listener.onError("发送拒绝");
				break;
			default:
				// Any other auth error code reaches the listener with an empty message.
				if(listener!=null)listener.onError("");
				break;
			}

		}
		finish();
	}


	private void successShareToWinxin(){
		ShareToWinxinTask task = new ShareToWinxinTask("",context,wxTypeTag, shareTypeTag, shareUuid,new BaseTask.HttpRequestListener() {

			@Override
			public void onRequestTimeOut() {

			}

			@Override
			public void onRequestSuccess(JsonPack jsonPack) {

			}
			@Override
			public void onRequestFailure(String error) {

			}

			@Override
			public void onNetWorkDisconnect() {

			}
		});

		task.execute();
	}

	private void dologin( SendAuth.Resp resp ,WeiXinListener listener){
		// A response whose state differs from the login state is ignored and the listener is never
		// called.
		if(resp.state.equals(WeixinUtils.weiXinLoginState)){//判断标识
			WeiXinLogin(resp.code ,listener);
		}
	}

	private void WeiXinLogin(String code, final WeiXinListener listener) {
		BindToWeixinTask task = new BindToWeixinTask("",context,code,new BaseTask.HttpRequestListener() {

			@Override
			public void onRequestTimeOut() {
				// Timeout and disconnect both go through onRequestFailure with an empty message,
				// so the listener sees one error path.
				onRequestFailure("");
			}

			@Override
			public void onRequestSuccess(JsonPack jsonPack) {
				if(listener!=null)listener.onSuccess();
			}
			@Override
			public void onRequestFailure(String error) {
				if(listener!=null){
					listener.onError(error);
				}
			}

			@Override
			public void onNetWorkDisconnect() {
				onRequestFailure("");
			}
		});
		task.execute();
	}

	public static void setWeiXinListener(WeiXinListener weiXinListener){
		listener = weiXinListener;
	}




}
