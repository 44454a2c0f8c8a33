/*
 * Wraps android.util.Log so debug, info and error messages are written only while mDebug is true;
 * the one-argument forms use the fixed TAG.
 */
package com.bradanix.apps.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {
	public final static String TAG = "yazi-debug";
	/**
	 * Public and mutable and starts true, so any code can switch off all logging through this
	 * class at runtime.
	 */
	public static boolean mDebug = true;

	public static void init(Context context) {
	}

	public static void teminate(Context context) {

	}

	public static void d(String msg) {
		d(LogUtil.TAG, msg);
	}

	public static void i(String msg) {
		i(LogUtil.TAG, msg);
	}

	public static void e(String msg) {
		e(LogUtil.TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (mDebug)
			Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (mDebug)
			Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (mDebug)
			Log.e(tag, msg);
	}
}
