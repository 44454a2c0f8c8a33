// Plain stand-in for the Umeng social SDK's sign-in (SSO) handler base. No platform app is
// opened, so no authorization result ever comes back; authorizeCallBack only logs it.
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	private final int mRequestCode;

	protected UMSsoHandler(int requestCode) {
		mRequestCode = requestCode;
	}

	/** The activity request code this handler owns. */
	public int getRequestCode() {
		return mRequestCode;
	}

	/** Registers this handler with the shared config. */
	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		Log.d("UMSsoHandler", getClass().getSimpleName() + " result " + requestCode + "/" + resultCode + " (stand-in)");
	}
}
