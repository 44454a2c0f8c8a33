/*
 * Application subclass that holds process-wide static state. In onCreate it stores itself as the
 * shared Context, then calls init on LogUtil, ImageUtil, HttpUtil and FileUtil in that order. In
 * onTerminate it tears down LogUtil and ImageUtil. A static active flag and a single listener let
 * other code record whether the app is in front and pass on background and foreground changes.
 */
package com.bradanix.apps.application;

import android.app.Application;
import android.content.Context;

import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.ui.photo.FileUtil;
import com.bradanix.apps.util.HttpUtil;
import com.bradanix.apps.util.LogUtil;

public class BaseApplication extends Application {
	
	public static String APPID = "yazi";
	public static String DEBUG = "log";

	/**
	 * Assigned in onCreate, and getResString and getContext read it. Until onCreate runs it is
	 * null.
	 */
	public static Context context;
	private static boolean mIsActive = false;
	/**
	 * Only one listener is held: setting another replaces it, and setting null turns both notify
	 * methods into no-ops.
	 */
	private static ApplicationListener mApplicationListener = null;

	public static interface ApplicationListener {
		/**
		 * 应用退入后台
		 * */
		public void onGotoBackground();

		/**
		 * 应用回到前台
		 * */
		public void onGotoForeground();
	}

	public static String getResString(int resid) {
		return context.getString(resid);
	}

	public static Context getContext() {
		return context;
	}
	
	public static boolean isActive() {
		LogUtil.d("isActive mIsActive[" + mIsActive + "]");
		return mIsActive;
	}
	
	public static void setActive(boolean isActive) {
		LogUtil.d("setActive isActive[" + isActive + "]");
		mIsActive = isActive;
	}
	
	public static void setApplicationListener(ApplicationListener listener) {
		mApplicationListener = listener;
	}
	
	public static void onGotoBackground() {
		if (mApplicationListener != null) {
			mApplicationListener.onGotoBackground();
		}
	}
	
	public static void onGotoForeground() {
		if (mApplicationListener != null) {
			mApplicationListener.onGotoForeground();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the init calls, so anything running after this line can use the static
		// accessors.
		context = this;
		initPropertiesConfig();
		LogUtil.init(this);
		ImageUtil.init(this);
		HttpUtil.init();
		FileUtil.init(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		LogUtil.teminate(this);
		ImageUtil.terminate();
	}


	private void initPropertiesConfig() {
	}
}
