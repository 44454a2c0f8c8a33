/*
 * Base for JSON requests: a subclass supplies getUrl, adds parameters with addParam and reads the
 * reply in parse. Every post and get overload funnels into the six-argument form. That form stores
 * the context, listener and display flags in initSend, shows the loading dialog, adds the public
 * params and sends with mSendListener. The handler closes the dialog, then either parses and
 * reports success or goes to failure(), which records the status, may show a toast and calls the
 * listener's failure. Status, message, listener and flags live on the instance, and each send
 * overwrites them.
 */
package com.telnero.app.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telnero.app.biz.registerlogin.RegistLoginActivity;
import com.telnero.app.util.LoginUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradanix.apps.broadcast.YZBroadcast;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.util.DialogUtil;
import com.bradanix.apps.util.HttpUtil;
import com.bradanix.apps.util.LogUtil;
import com.bradanix.apps.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class HSApi extends ApiBase {

	public final static String STATUS_SUCCESS = "1";
	public final static String STATUS_FAIL = "fail";

	public final static String ERROR_NETWORK = "net_error";// 网络问题
	public final static String ERROR_NO_LOGIN = "no_login";// 没有登录
	public final static String ERROR_NO_DATA = "100200";// 没有更多数据
	public final static String ERROR_PARSE = "parse_error";// 解析异常

	/**
	 * This is read when the reply arrives, not when the request is sent. A second send on the same
	 * instance before the first replies therefore routes the first reply to the new listener.
	 */
	private ApiListener mApiListener;

	protected Context mContext;

	/**
	 * Created once per instance; addParam and initPublicParams both put into this one object,
	 * which every post and get sends.
	 */
	private RequestParams mParams = new RequestParams();

	private int mTimeout = 20000;

	private boolean mShowLoading = true;

	/**
	 * When true, both the success handler and failure() close the loading dialog; when false it is
	 * left open here.
	 */
	private boolean mDismissLoadingFinished = true;// 默认请求成功就关闭加载框

	private String mLoadingString = "";

	@Override
	protected void initPublicParams(Context context, RequestParams params) {
		super.initPublicParams(context, params);
	}

	/**
	 * 解析数据
	 * 
	 * @param resp
	 */
	@Override
	protected abstract void parse(JSONObject resp);

	/**
	 * Every reply ends in one of three ways: parse plus listener.success, failure(), or, for
	 * retcode 4002, the re-login steps.
	 */
	private JsonHttpResponseHandler mSendListener = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			// Status 0 or a missing error body means the server never replied, so this is reported
			// as ERROR_NETWORK and isNetError holds. Otherwise the error body's retcode (the HTTP
			// status when it has none) and retmean are passed on.
			if (statusCode != 0 && errorResponse != null) {
				failure(errorResponse.optString("retcode", String.valueOf(statusCode)), errorResponse.optString("retmean"));
			} else {
				failure(ERROR_NETWORK, "网络连接异常");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
			// A body that is not JSON (an HTML error page, plain text) counts as no JSON body.
			failure(ERROR_NETWORK, "网络连接异常");
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			failure(ERROR_NETWORK, "网络连接异常");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
			super.onSuccess(statusCode, headers, response);
			// A JSON array is not the object parse reads.
			failure(ERROR_PARSE, "解析异常");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			// The dialog closes before parsing starts, so it is already gone even when parse
			// throws and failure runs.
			if (mDismissLoadingFinished)
				DialogUtil.dismissLoadingDialog(mContext);

			if (response != null) {
				try {
					LogUtil.d("yaziApi", response.toString());
					// Worked cases: retcode "1" parses and calls success, and a reply with no
					// retcode does the same. retcode "100200" with an empty retmean calls
					// failure("100200", "100200"), after which isNoData returns true.
					if (response.has("retcode")) {
						String retcode = response.optString("retcode");
						try {
							setStatusMessage(response.optString("retmean"));
						} catch (Exception e) {
						}
						if (retcode.equalsIgnoreCase(STATUS_SUCCESS)) {
							parse(response);
							if (mApiListener != null) {
								mApiListener.success(HSApi.this);
							}
						} else if (retcode.equalsIgnoreCase("4002")) {
							// isQuit is static and shared by all HSApi instances, so the toast,
							// close broadcast, LoginUtil.unLogin and RegistLoginActivity.launch
							// run only while it is false. Either way, this branch calls neither
							// success nor failure on the listener.
							if(!isQuit){
								ToastUtil.show(mContext, "亲，您需要重新登录一下哦！");
								// 关闭当前登录的页面
								YZBroadcast.sendBroadcast(mContext, new Intent(), "com.bazzarstar.apps.ui.activity.CLOSE");
								// 清楚本地登录保存
								LoginUtil.unLogin(mContext);
								// 跳转登录页面
								RegistLoginActivity.launch(mContext);
							}
							isQuit = true;
						}
						else {
							// When retmean is empty the retcode becomes the message, so the toast
							// shows the code instead of nothing.
							String memo = response.optString("retmean");
							if (TextUtils.isEmpty(memo)) {
								memo = response.optString("retcode");
							}
							failure(retcode, memo);
						}
					} else {
						parse(response);
						if (mApiListener != null) {
							mApiListener.success(HSApi.this);
						}
					}
				} catch (Exception e) {
					// An exception from parse or the listener is logged and reported as a
					// failure (ERROR_PARSE).
					e.printStackTrace();
					failure(ERROR_PARSE, "解析异常");
				}
			} else {
				// A success status with a null JSON body is reported the same way as a dropped
				// connection.
				failure(ERROR_NETWORK, "网络连接异常");
			}

		}
	};

	private String mStatus = "";

	private String mStatusMessage = "";

	private boolean mShowStatusMessage = true;

	private boolean mShowErrorToast = true;

	/**
	 * The status and its message are set before the listener runs, so isNetError, isNoData,
	 * isNonLogin and getStatusMessage work inside failure(). The toast needs both
	 * mShowStatusMessage and mShowErrorToast.
	 */
	private void failure(String status, String statusMessage) {
		if (mDismissLoadingFinished)
			DialogUtil.dismissLoadingDialog(mContext);
		setStatus(status, statusMessage);
		if (mShowStatusMessage) {
			if (mShowErrorToast)
				ToastUtil.show(mContext, statusMessage);
		}
		if (mApiListener != null) {
			mApiListener.failure(HSApi.this);
		}
	}

	/**
	 * Public params go into the same mParams the subclass filled, on every send, just before
	 * HttpUtil is called.
	 */
	private void post() {
		initPublicParams(mContext, mParams);
		HttpUtil.post(getUrl(), mParams, mSendListener);
	}

	private void get() {
		initPublicParams(mContext, mParams);
		HttpUtil.get(getUrl(), mParams, mSendListener);
	}

	@Override
	protected void addParam(String key, String value) {
		mParams.put(key, value);
	}

	@Override
	protected void addParam(String key, int value) {
		mParams.put(key, value);
	}

	@Override
	protected void addParam(String key, File file) {
		try {
			mParams.put(key, file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	// 网络异常
	@Override
	public boolean isNetError() {
		// Compares with the status stored by failure(). ERROR_NETWORK is stored for status 0, for
		// error bodies that are missing, non-JSON or JSON arrays, and for a null success body.
		return ERROR_NETWORK.equalsIgnoreCase(getStatus());
	}

	// 没有登录
	@Override
	public boolean isNonLogin() {
		// Nothing in this class stores ERROR_NO_LOGIN, so this is true only after the status has
		// been set to it through setStatus.
		return ERROR_NO_LOGIN.equalsIgnoreCase(getStatus());
	}

	// 没有更多数据
	@Override
	public boolean isNoData() {
		return ERROR_NO_DATA.equalsIgnoreCase(getStatus());
	}

	@Override
	public void setStatus(String status, String statusMessage) {
		mStatus = status;
		mStatusMessage = statusMessage;
	}

	@Override
	public void setStatus(String status, String statusMessage, String statusCode) {
		mStatus = status;
		mStatusMessage = statusMessage;
	}

	@Override
	public String getStatusMessage() {
		return mStatusMessage;
	}

	@Override
	public void setStatusMessage(String statusMessage) {
		mStatusMessage = statusMessage;
	}

	@Override
	public String getStatus() {
		return mStatus;
	}

	@Override
	public void setStatus(String status) {
		mStatus = status;
	}

	public static boolean isQuit = false;
	@Override
	public void post(Context context, boolean showLoading, boolean dismissLoading, ApiListener listener) {
		post(context, showLoading, null, dismissLoading, true, listener);
	}

	@Override
	public void post(Context context, String loadingString, boolean dismissLoading, ApiListener listener) {
		// The String overloads show the dialog only for a non-empty loadingString: post(ctx, "",
		// true, l) sends with no dialog.
		post(context, !TextUtils.isEmpty(loadingString), loadingString, dismissLoading, true, listener);
	}

	@Override
	public void post(Context context, String loadingString, boolean dismissLoading, boolean showStatusMessage, ApiListener listener) {
		post(context, !TextUtils.isEmpty(loadingString), loadingString, dismissLoading, showStatusMessage, listener);
	}

	@Override
	public void post(Context context, ApiListener listener) {
		post(context, true, null, true, true, listener);
	}

	@Override
	public void post(Context context, boolean showStatusMessage, ApiListener listener) {
		post(context, true, null, true, showStatusMessage, listener);
	}

	/**
	 * All post overloads end here; initSend must run before post() so that the handler sees this
	 * call's listener and flags.
	 */
	@Override
	public void post(Context context, boolean showLoading, String loadingString, boolean dismissLoading, boolean showStatusMessage, ApiListener listener) {
		initSend(context, showLoading, loadingString, dismissLoading, showStatusMessage, listener);
		post();
	}

	/**
	 * Overwrites this instance's context, listener and display flags on every send, but leaves
	 * mShowErrorToast as it was.
	 */
	private void initSend(Context context, boolean showLoading, String loadingString, boolean dismissLoading, boolean showStatusMessage, ApiListener listener) {
		mContext = context;
		mApiListener = listener;
		mShowLoading = showLoading;
		mLoadingString = loadingString;
		mDismissLoadingFinished = dismissLoading;
		mShowStatusMessage = showStatusMessage;
		showLoading();
	}

	/**
	 * A null or empty loadingString falls back to the default loading text.
	 */
	@Override
	protected String getDialogMessage() {
		return TextUtils.isEmpty(mLoadingString) ? "加载中" : mLoadingString;
	}

	@Override
	protected void showLoading() {
		if (mShowLoading) {
			DialogUtil.showLoadingDialog(mContext, getDialogMessage());
		}
	}

	@Override
	public void get(Context context, boolean showLoading, boolean dismissLoading, ApiListener listener) {
		get(context, showLoading, null, dismissLoading, true, listener);
	}

	/**
	 * mShowErrorToast stays on this instance, so later calls without this flag keep its value.
	 */
	public void get(Context context, boolean showLoading, boolean dismissLoading, boolean showErrorToast, ApiListener listener) {
		mShowErrorToast = showErrorToast;
		get(context, showLoading, null, dismissLoading, true, listener);
	}

	@Override
	public void get(Context context, String loadingString, boolean dismissLoading, ApiListener listener) {
		get(context, !TextUtils.isEmpty(loadingString), loadingString, dismissLoading, true, listener);
	}

	@Override
	public void get(Context context, String loadingString, boolean dismissLoading, boolean showStatusMessage, ApiListener listener) {
		get(context, !TextUtils.isEmpty(loadingString), loadingString, dismissLoading, showStatusMessage, listener);
	}

	@Override
	public void get(Context context, ApiListener listener) {
		get(context, true, null, true, true, listener);
	}

	@Override
	public void get(Context context, boolean showStatusMessage, ApiListener listener) {
		get(context, true, null, true, showStatusMessage, listener);
	}

	/**
	 * Same setup as the post path, but sent with HttpUtil.get instead of HttpUtil.post.
	 */
	@Override
	public void get(Context context, boolean showLoading, String loadingString, boolean dismissLoading, boolean showStatusMessage, ApiListener listener) {
		initSend(context, showLoading, loadingString, dismissLoading, showStatusMessage, listener);
		get();
	}
}
