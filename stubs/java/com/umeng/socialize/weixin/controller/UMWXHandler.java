// Plain stand-in for the Umeng social SDK's WeChat handler (chat or moments, per setToCircle).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private boolean mToCircle;

	/**
	 * The arguments are ignored here, while the SDK registers with WeChat using this app id and
	 * secret.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {
		super(5654);
	}

	public void setToCircle(boolean toCircle) {
		mToCircle = toCircle;
	}

	@Override
	public String toString() {
		return "UMWXHandler[toCircle=" + mToCircle + "]";
	}
}
