/*
 * Runs one HTTP request per task on an AsyncTask. Each constructor calls init(), which sets the
 * API base URL and an HttpApiWithOAuth client. onPreExecute can show a progress dialog that cannot
 * be cancelled. doInBackground calls the subclass's getData() and turns any thrown failure into a
 * JsonPack with code 202, 201 or 500. onPostExecute sends the pack by its code to the subclass
 * hooks and then to the HttpRequestListener. Code 200 is the only success. Every other code is an
 * error and can raise a toast, which showMsgTip switches on or off.
 */
package com.norvevik.webapp.service.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.app.BaseApplication;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.http.HttpApi;
import com.norvevik.webapp.service.http.HttpApiWithOAuth;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.ContextUtil;
import com.norvevik.webapp.util.DialogUtil;
import com.norvevik.webapp.util.NetWorkUtil;
import com.norvevik.webapp.view.MyProgressDialog;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 父类Task类,用于继承
 * 
 */
public abstract class BaseTask extends AsyncTask<Void, Void, JsonPack> {

	private static final String TAG = BaseTask.class.getSimpleName();
	/**
	 * Read once from AppCommon.DEBUG when the class loads.
	 */
	private static boolean DEBUG = AppCommon.DEBUG;
	public HttpApi mHttpApi;
	protected MyProgressDialog progressDialog = null;
	/**
	 * Only decides whether onPreExecute builds the dialog; the dialog shows its own fixed tip
	 * text, not this message.
	 */
	private String preDialogMessage = "";
	protected Context context = null;
	/**
	 * 返回statusCode!=200时,是否弹出提示,此开关默认开启,如果改为false,则需自行处理
	 */
	private boolean showMsgTip = true;
	/**
	 * Gets one callback per finished run, chosen by result code in onPostExecute; a cancelled run
	 * gets none.
	 */
	protected HttpRequestListener httpRequestListener;
	/**
	 * Set by init(); fullUrl puts it in front of every relative API path.
	 */
	public String mApiBaseUrl;

	/**
	 * 通常用于后台运行,无需进度条提示
	 * 
	 * @param context
	 * @param httpRequestListener
	 */
	public BaseTask(Context context, HttpRequestListener httpRequestListener) {
		this.preDialogMessage = null;// 不需弹出dialog框
		this.context = context;
		this.httpRequestListener = httpRequestListener;
		// Every constructor ends here, so mApiBaseUrl and mHttpApi are ready before getData runs
		// on the worker thread.
		this.init();
	}

	public BaseTask(String preDialogMessage, Context context,
			int maxProgressValue, HttpRequestListener httpRequestListener) {
		this.preDialogMessage = preDialogMessage;
		this.context = context;
		this.httpRequestListener = httpRequestListener;
		this.init();
	}

	public BaseTask(String preDialogMessage, Context context,
			HttpRequestListener httpRequestListener) {
		this.preDialogMessage = preDialogMessage;
		this.context = context;
		this.httpRequestListener = httpRequestListener;
		this.init();
	}

	/**
	 * 在UI线程中执行
	 */
	@Override
	protected void onPreExecute() {
		if (!CheckUtil.isEmpty(preDialogMessage)) {
			this.progressDialog = new MyProgressDialog(context);
			this.progressDialog.setTitle("");
			this.progressDialog.setTipMsg("请稍等...");
			this.progressDialog.setCancelable(false);
			// Shows the dialog only if the host Activity is not finishing; if show() throws, the
			// error is logged and onPreStart still runs.
			if (context != null && !((Activity) context).isFinishing()) {
				try {
					progressDialog.show();
				} catch (Exception e) {
					Log.e("onPreExecute:progressDialog.show()", e.getMessage(),
							e);
				}
			}
		}
		// Subclass hook on the UI thread, after the dialog is set up and before doInBackground
		// starts.
		onPreStart();
	}

	/**
	 * 子线程中执行,不可操作UI
	 */
	@Override
	protected JsonPack doInBackground(Void... params) {

		// 获取服务数据
		JsonPack resultPack = new JsonPack();
		try {
			// A normal return replaces the default pack; if getData throws, the fresh default pack
			// gets the code and message below.
			resultPack = getData();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			// This is caught before the generic Exception branch, so a socket read timeout becomes
			// 202 and ends in onRequestTimeOut.
			resultPack.code = 202;
			resultPack.message = "\u62b1\u6b49,\u7f51\u7edc\u67e5\u8be2\u8d85\u65f6";
		} catch (Exception e) {
			// For any other exception, the run counts as a disconnect (201) if there is no
			// network, or the error is a connect timeout or an InterruptedIOException. Otherwise
			// the exception is saved and reported as 500.
			if (!NetWorkUtil.isNetWorkAvailable(ContextUtil.getContext())
					|| (e instanceof ConnectTimeoutException)
					|| (e instanceof InterruptedIOException)) {// 超时也认为是与互联网断开的连接
				resultPack.code = 201;
				resultPack.message = "\u4f3c\u4e4e\u5df2\u65ad\u5f00\u4e0e\u4e92\u8054\u7f51\u7684\u8fde\u63a5";
			} else {
				String msg = "error_net from Exception ";
				if (resultPack != null && resultPack.value != null) {
					msg += resultPack.value.toString();
				}
				ActivityUtil.saveException(e, msg);
				resultPack.code = 500;
				resultPack.message = "\u670d\u52a1\u5668\u8bf7\u6c42\u51fa\u9519";
			}
		} catch (OutOfMemoryError error) {
			// OutOfMemoryError is not an Exception, so it needs its own catch; it is also reported
			// as 500.
			ActivityUtil.saveOutOfMemoryError(error);
			resultPack.code = 500;
			resultPack.message = "\u7f51\u7edc\u9519\u8bef";
		} finally {
			// TextUtils.isEmpty is true for null, so a null message becomes "" before the pack
			// reaches onPostExecute.
			if (TextUtils.isEmpty(resultPack.message)) {
				resultPack.message = "";
			}
		}
		return resultPack;
	}

	/**
	 * UI线程中执行,刷新UI线程
	 */
	@Override
	protected void onPostExecute(JsonPack result) {
		// A cancelled task skips every toast, hook and listener call.
		if (isCancelled()) {
			return;
		}

		// 200 goes to success; 201 goes to onNetWorkDisconnect; 202 goes to onRequestTimeOut; any
		// other code goes to onRequestFailure. In each branch the dialog closes first, then the
		// subclass hook runs, then the listener.
		if (result.code == 200) {
			// Session user info is replaced only when the server sets the flag and also sends a
			// userInfo.
			if (result.needUpdateUserInfoTag && result.userInfo != null)
				BaseSessionManager.getInstance().setUserInfo(context,
						result.userInfo);
			closeProgressDialog();
			onStateFinish(result);
			this.httpRequestListener.onRequestSuccess(result);
		} else if (result.code == 201) {
			if (showMsgTip)
				DialogUtil.showToastShort(context, result.message);
			closeProgressDialog();
			onStateError(result);
			this.httpRequestListener.onNetWorkDisconnect();
		} else if (result.code == 202) {
			if (showMsgTip)
				DialogUtil.showToastShort(context, result.message);
			closeProgressDialog();
			onStateError(result);
			this.httpRequestListener.onRequestTimeOut();
		} else {
			if (showMsgTip)
				DialogUtil.showToastShort(context, result.message);
			closeProgressDialog();
			onStateError(result);
			this.httpRequestListener.onRequestFailure(result.message);
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		mApiBaseUrl = AppCommon.getApiBaseUrl();
		mHttpApi = new HttpApiWithOAuth(BaseApplication.mHttpClient);
	}

	/**
	 * Subclasses call this to stop the toast for non-200 results; the hooks and listener calls
	 * still happen.
	 */
	protected void setShowMsgTip(boolean showMsgTip) {
		this.showMsgTip = showMsgTip;
	}

	/**
	 * 关闭进度框
	 */
	private void closeProgressDialog() {
		try {
			// Dismisses only if the dialog exists, is showing and its Activity is not finishing;
			// any exception is printed and swallowed.
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					if (context != null
							&& !((Activity) context).isFinishing()) {
						progressDialog.dismiss();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/************************** 用于给子类继承 ************************************************************************/
	public abstract void onPreStart();

	/**
	 * 请求成功的情况下
	 * 
	 * @param result
	 */
	public abstract void onStateFinish(JsonPack result);

	/**
	 * 请求失败的情况下
	 * 
	 * @param result
	 */
	public abstract void onStateError(JsonPack result);

	/**
	 * 获取数据总入口
	 * 
	 * @return
	 * @throws Exception
	 */
	public abstract JsonPack getData() throws Exception;

	/**
	 * 拼接基础参数 提供getData()中使用
	 */
	public String getBaseParamsString() {
		String baseParam = "";
		// Returns "" unless mHttpApi is an HttpApiWithOAuth, which init() always assigns.
		if (mHttpApi != null && mHttpApi instanceof HttpApiWithOAuth) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpApiWithOAuth.addBaseParams(params);// 添加通用参数
			// Encodes the common parameters as a form query string, for example "a=1&b=x+y".
			baseParam = URLEncodedUtils.format(params, "UTF-8");
		}
		return baseParam;
	}

	/**
	 * 获取全url
	 * 
	 * @param url
	 * @param replaceHolders
	 * @return
	 */
	public String fullUrl(String url, String... replaceHolders) {

		// Each "{i}" is replaced by argument i. For example, fullUrl("/item/{0}/{1}", "7", "x")
		// gives base + "/item/7/x", and with no arguments the path is only prefixed.
		url = mApiBaseUrl + url;
		for (int i = 0; i < replaceHolders.length; i++) {
			url = url.replace("{" + i + "}", replaceHolders[i]);
		}
		return url;
	}

	/**
	 * 回调接口，请求服务
	 * 
	 */
	public interface HttpRequestListener {

		/**
		 * Called after onStateFinish, only for code 200.
		 */
		public void onRequestSuccess(JsonPack result);

		public void onRequestTimeOut();

		public void onNetWorkDisconnect();

		public void onRequestFailure(String message);
	}

	public static final String URL_API_TEST = "/Test";

}
