/*
 * Base for one HTTP API call. A subclass supplies getUrl and parse and adds parameters; a caller
 * starts the request through a post or get overload. Every overload ends in initSend, which stores
 * the context, listener and dialog/toast options and shows the loading dialog. The request then
 * goes out after initPublicParams. One shared JSON handler turns each response into a status
 * string and message, then calls the listener's success or failure. Callers read the outcome
 * through getStatus and the isX checks.
 */
package com.bradanix.apps.net;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradanix.apps.R;
import com.bradanix.apps.util.DialogUtil;
import com.bradanix.apps.util.HttpUtil;
import com.bradanix.apps.util.LogUtil;
import com.bradanix.apps.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ApiBase {

	// 接口通用的解析标识
	public static final String ERROR_PARSE = "parse_error";
	/**
	 * Also stored for transport failures, non-JSON bodies and array error bodies. isNetError tests
	 * for it.
	 */
	public static final String ERROR_NETWORK = "net_error";
	/** 未登录 */
	public static final String ERROR_NO_LOGIN = "no_login";
	/** 判断没有获取到数据 */
	public static final String ERROR_NO_DATA = "100200";
	/** 登录失效 */
	public static final String ERROR_LOGIN_REPEAT = "100101";
	/**
	 * Stored only after parse returns without throwing. No isX check covers it, so compare
	 * getStatus directly.
	 */
	public static final String STATUS_SUCCESS = "success";

	/**
	 * Replaced by initSend on every send and may be null. Each callback checks for null before
	 * calling it.
	 */
	private ApiListener mApiListener;
	protected Context mContext;
	/**
	 * Created once per instance and never cleared, so parameters added for one send are sent again
	 * by later sends from the same instance.
	 */
	private RequestParams mParams = new RequestParams();
	/** 判断是否显示提示菊花 */
	private boolean mShowLoading = true;
	/** 是否自己关闭等待菜单状态 */
	private boolean mDismissLoadingFinished = true;
	/** "获取中..." */
	private String mLoadingString = "";
	/** 请求的响应监听 已经将所有的失败在这里处理，非后端接口返回true失败 */
	private JsonHttpResponseHandler mSendListener = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			// Status 0 means no HTTP response arrived. A failure without a JSON body is also
			// reported as a network error. A JSON error body gives its error_code and error, as on
			// success.
			if (statusCode == 0 || errorResponse == null) {
				failure(ERROR_NETWORK, "网络连接异常");
			} else {
				// Example: the body {"error_code":"100101","error":"msg"} gives status 100101 and
				// message msg. A missing key falls back to net_error and the network message.
				failure(errorResponse.optString("error_code", ERROR_NETWORK), errorResponse.optString("error", "网络连接异常"));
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
			failure(ERROR_PARSE, "数据异常");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			// The dialog closes here before the outcome is known. The failure paths then reach
			// failure, which runs the same dismissal.
			if (mDismissLoadingFinished) {
				DialogUtil.dismissLoadingDialog(mContext);
			}
			if (response != null) {
				// The try also covers the listener's success calls. An exception thrown there
				// leads to failure(parse_error) after success was already delivered.
				try {
					LogUtil.d("yaziApi", response.toString());
					// Any body with an error key counts as a server error, even an empty one, and
					// parse is skipped for it.
					if (response.has("error")) {
						String error = response.optString("error");
						String error_code = response.optString("error_code");
						// Code 100200 means an empty result, not an error. The status becomes
						// no-data with the server message, no toast is shown, and the listener
						// hears success, so its success handler should check isNoData.
						if (error_code.equals(ERROR_NO_DATA)) {
							// true 无数据为正常
							setStatus(ERROR_NO_DATA, error);
							if (mApiListener != null) {
								mApiListener.success(ApiBase.this);
							}
						} else if (error_code.equals(ERROR_LOGIN_REPEAT)) {
							failure(ERROR_LOGIN_REPEAT, error);
						} else {
							// 后台接口错误
							failure(error_code, error);
						}
					} else {
						// 正常
						parse(response);
						setStatus(STATUS_SUCCESS);
						if (mApiListener != null) {
							mApiListener.success(ApiBase.this);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// 解析异常
					failure(ERROR_PARSE, "数据异常");
				}
			} else {
				// 网络链接异常
				failure(ERROR_NETWORK, "网络连接异常");
			}
		}

	};

	/** 请求的结果集 */
	private String mStatus = "";
	/** 请求的错误提示消息 */
	private String mStatusMessage = "";
	/** 判断是否显示提示狂 */
	private boolean mShowStatusMessage = true;

	/***
	 * 失败的处理，在这里提示错误消息
	 * 
	 * @param status
	 * @param statusMessage
	 */
	private void failure(String status, String statusMessage) {
		// Steps run in the order dialog, status, toast, listener, so the listener can already read
		// the status and message.
		if (mDismissLoadingFinished) {
			DialogUtil.dismissLoadingDialog(mContext);
		}
		setStatus(status, statusMessage);
		if (mShowStatusMessage) {
			// With mShowStatusMessage off, no toast appears and reporting is left to the listener.
			ToastUtil.show(mContext, statusMessage);
		}
		if (null != mApiListener) {
			mApiListener.failure(ApiBase.this);
		}
	}

	/**
	 * 调用请求接口
	 */
	private void post() {
		// Public parameters go into the same mParams right before each send. The base version adds
		// none.
		initPublicParams(mContext, mParams);
		HttpUtil.post(getUrl(), mParams, mSendListener);
	}

	private void get() {
		initPublicParams(mContext, mParams);
		HttpUtil.get(getUrl(), mParams, mSendListener);
	}

	/**
	 * 初始化参数
	 */
	protected void initPublicParams(Context context, RequestParams params) {

	}

	protected void addParam(String name, String value) {
		mParams.put(name, value);
	}

	protected void addParam(String name, int value) {
		mParams.put(name, value);
	}

	/**
	 * A FileNotFoundException is only printed. The method returns normally and the caller is not
	 * told.
	 */
	protected void addParam(String name, File value) {
		try {
			mParams.put(name, value);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Read at each send, after initPublicParams has run.
	 */
	protected abstract String getUrl();

	/**
	 * Called only for a JSON object body without an error key. Anything it throws is reported as
	 * parse_error.
	 */
	protected abstract void parse(JSONObject response);

	/** 判断是否是网络错误 */
	public boolean isNetError() {
		// Compares, ignoring case, against the last stored status. Before any response the status
		// is empty, so all four checks return false.
		return ERROR_NETWORK.equalsIgnoreCase(getStatus());
	}

	/** 判断是否是未登录 */
	public boolean isNonLogin() {
		// The handler never produces no_login itself. This matches only when a server error_code
		// or setStatus supplies it.
		return ERROR_NO_LOGIN.equalsIgnoreCase(getStatus());
	}

	/** 判断是否是没有数据 有可能是第一页,0页等,会显示没有数据 */
	public boolean isNoData() {
		return ERROR_NO_DATA.equalsIgnoreCase(getStatus());
	}

	/** 判断是否是登录失效 跳转登录 */
	public boolean isLoginRepeat() {
		return ERROR_LOGIN_REPEAT.equalsIgnoreCase(getStatus());
	}

	public void setStatus(String status, String statusMessage) {
		mStatus = status;
		mStatusMessage = statusMessage;
	}

	public void setStatus(String status, String statusMessage, String statusCode) {
		mStatus = status;
		mStatusMessage = statusMessage;
	}

	public String getStatusMessage() {
		return mStatusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		mStatusMessage = statusMessage;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		mStatus = status;
	}

	public void post(Context context, boolean showLoading, boolean dismissLoadingFinished, ApiListener apiListener) {
		post(context, showLoading, null, dismissLoadingFinished, true, apiListener);
	}

	/**
	 * A non-empty loadingString both turns the dialog on and becomes its text. A null or empty one
	 * sends without a dialog.
	 */
	public void post(Context context, String loadingString, boolean dismissLoadingFinished, ApiListener apiListener) {
		post(context, !TextUtils.isEmpty(loadingString), loadingString, dismissLoadingFinished, true, apiListener);
	}

	public void post(Context context, String loadingString, boolean dismissLoadingFinished,
					 boolean showStatusMessage, ApiListener apiListener) {
		post(context, !TextUtils.isEmpty(loadingString), loadingString, dismissLoadingFinished, showStatusMessage, apiListener);
	}

	public void post(Context context, ApiListener apiListener) {
		// Shows the default dialog, dismisses it on completion and toasts errors.
		post(context, true, null, true, true, apiListener);
	}

	public void post(Context context, boolean showStatusMessage, ApiListener apiListener) {
		post(context, true, null, true, showStatusMessage, apiListener);
	}

	/**
	 * Every post overload ends here, and the request is sent after the dialog is shown.
	 */
	public void post(Context context, boolean showLoading, String loadingString, boolean dismissLoadingFinished, boolean showStatusMessage, ApiListener apiListener) {
		initSend(context, showLoading, loadingString, dismissLoadingFinished, showStatusMessage, apiListener);
		post();
	}

	/**
	 * Overwrites all per-send fields. A second send on the same instance therefore switches the
	 * listener and options for any response still pending, since both sends share mSendListener.
	 */
	private void initSend(Context context, boolean showLoading, String loadingString, boolean dismissLoadingFinished, boolean showStatusMessage, ApiListener apiListener) {
		mContext = context;
		mApiListener = apiListener;
		// loading
		mShowLoading = showLoading;
		mLoadingString = loadingString;
		mDismissLoadingFinished = dismissLoadingFinished;
		// status
		mShowStatusMessage = showStatusMessage;
		showLoading();
	}


	protected String getDialogMessage() {
		// Falls back to R.string.loading when no custom text is set. For example, the two-argument
		// post passes null and shows this default.
		return TextUtils.isEmpty(mLoadingString) ? mContext.getString(R.string.loading) : mLoadingString;
	}

	protected void showLoading() {
		if (mShowLoading) {
			DialogUtil.showLoadingDialog(mContext, getDialogMessage());
		}
	}

	/**
	 * The get overloads match the post overloads one for one and differ only in sending through
	 * HttpUtil.get.
	 */
	public void get(Context context, boolean showLoading, boolean dismissLoadingFinished, ApiListener apiListener) {
		get(context, showLoading, null, dismissLoadingFinished, true, apiListener);
	}

	public void get(Context context, String loadingString, boolean dismissLoadingFinished, ApiListener apiListener) {
		get(context, !TextUtils.isEmpty(loadingString), loadingString, dismissLoadingFinished, true, apiListener);
	}


	public void get(Context context, String loadingString, boolean dismissLoadingFinished,
					boolean showStatusMessage, ApiListener apiListener) {
		get(context, !TextUtils.isEmpty(loadingString), loadingString, dismissLoadingFinished, showStatusMessage, apiListener);
	}

	public void get(Context context, ApiListener apiListener) {
		get(context, true, null, true, true, apiListener);
	}

	public void get(Context context, boolean showStatusMessage, ApiListener apiListener) {
		get(context, true, null, true, showStatusMessage, apiListener);
	}

	public void get(Context context, boolean showLoading, String loadingString, boolean dismissLoadingFinished,
					boolean showStatusMessage, ApiListener apiListener) {
		initSend(context, showLoading, loadingString, dismissLoadingFinished, showStatusMessage, apiListener);
		get();
	}
}
