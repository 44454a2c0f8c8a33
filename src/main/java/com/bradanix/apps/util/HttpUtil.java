/*
 * Wraps one shared AsyncHttpClient in static methods: each request URL passes through route, is
 * logged with its query string under TAG, and is sent asynchronously, with results going to the
 * caller's handler. Timeout and cancellation act on that same client, so they affect every request
 * made through this class.
 */
package com.bradanix.apps.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.auth.AuthScope;

public class HttpUtil {
	public static final String TAG = "yaziApi";

	private static final String USER_NAME = "";
	private static final String PASSWORD = "";

	public static void init() {

	}

	/**
	 * A single client for the whole process, so settings such as the timeout carry over to every
	 * later request.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	private static void setAuthInfo(String host) {
		client.setBasicAuth(USER_NAME, PASSWORD, new AuthScope(host, 80));
	}

	public static void setTimeOut(int time) {
		client.setTimeout(time);
	}

	public static void getBinary(String url, RequestParams params,
			BinaryHttpResponseHandler responseHandler) {
		url = route(url);
         // The full URL is built only for the log line; the request itself receives url and params
         // separately.
         LogUtil.d(TAG,AsyncHttpClient.getUrlWithQueryString(false, url, params));
		client.get(url, params, responseHandler);
	}

	/**
	 * true lets requests that are already running be interrupted.
	 */
	public static void cancleALL() {
		client.cancelAllRequests(true);
	}

	/**
	 * Cancels only requests tied to this Context and, with false, leaves ones already running
	 * uninterrupted.
	 */
	public static void canslethis(Context context) {
		client.cancelRequests(context, false);
	}

	public static void get(String url, RequestParams params,
			JsonHttpResponseHandler jsonHttpResponseHandler) {
		url = route(url);
		LogUtil.d(TAG, AsyncHttpClient.getUrlWithQueryString(false, url, params));
		client.get(url, params, jsonHttpResponseHandler);
	}

	public static void post(String url, RequestParams params,
			JsonHttpResponseHandler jsonHttpResponseHandler) {
		url = route(url);
		LogUtil.d(TAG, AsyncHttpClient.getUrlWithQueryString(false, url, params));
		client.post(url, params, jsonHttpResponseHandler);
	}

	/** With -Dhs.api.base=http://host:port every request goes there, keeping its path and query. */
	private static String route(String url) {
		String base = System.getProperty("hs.api.base");
		if (base == null || base.isEmpty()) return url;
		java.net.URI u = java.net.URI.create(url);
		return base.replaceAll("/+$", "") + u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
	}

}
