// Plain stand-in for the Umeng social SDK's SocializeConfig: keeps the registered sign-in
// (SSO) handlers by their request code. One instance is shared by every service.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	private static final SocializeConfig sShared = new SocializeConfig();
	private final SparseArray<UMSsoHandler> mHandlers = new SparseArray<UMSsoHandler>();

	/** The config shared by all services; handlers' addToSocialSDK() register here. */
	public static SocializeConfig getSocializeConfig() {
		return sShared;
	}

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		if (handler != null) {
			mHandlers.put(handler.getRequestCode(), handler);
		}
	}

	/** The handler that owns this request code, or null. */
	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		return mHandlers.get(requestCode);
	}
}
