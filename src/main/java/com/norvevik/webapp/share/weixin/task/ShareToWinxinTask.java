/*
 * Background request that reports a completed share to the server with one GET carrying the target
 * tag, the share type tag and the share UUID, and returns the JsonPack produced by mHttpApi. All
 * three values are fixed at construction and only read in getData.
 */
package com.norvevik.webapp.share.weixin.task;

import android.content.Context;

import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class ShareToWinxinTask extends BaseTask {

	private int wxTypeTag;
	private int shareTypeTag;
	private String shareUuid;
	
    private static final String URL_SUCCESS_SHARE_TO_WINXIN = "/successShareToWinxin";
    
    public ShareToWinxinTask(String preDialogMessage, Context context,int wxTypeTag,int shareTypeTag,String shareUuid, HttpRequestListener httpRequestListener) {
        super(preDialogMessage, context,httpRequestListener);		

		this.wxTypeTag = wxTypeTag;
		this.shareTypeTag = shareTypeTag;
		this.shareUuid = shareUuid;
     }


	@Override
	public JsonPack getData() throws Exception {

		// Both int tags are sent as decimal strings, so a wxTypeTag of 2 becomes "2"; shareUuid is
		// passed unchanged.
		HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_SUCCESS_SHARE_TO_WINXIN),
				new BasicNameValuePair("wxTypeTag", String.valueOf(wxTypeTag)),
				new BasicNameValuePair("shareTypeTag", String.valueOf(shareTypeTag)),
				new BasicNameValuePair("shareUuid", shareUuid));
        
        return mHttpApi.doHttpRequest(httpGet);
	}


	/**
	 * All three lifecycle hooks are empty; nothing is done here before the request or with its
	 * result.
	 */
	@Override
	public void onStateFinish(JsonPack result) {

	}

	@Override
	public void onStateError(JsonPack result) {

	}

	@Override
	public void onPreStart() {

	}
}
