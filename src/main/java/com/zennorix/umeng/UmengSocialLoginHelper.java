/*
 * Wraps one shared Umeng social service for third-party OAuth login. Callers pick a platform
 * through login or a per-platform method, which stores the caller's listener, registers an SSO
 * handler and starts OAuth verification. Results come back through one internal auth listener,
 * which forwards each event to whichever listener was stored last. The hosting activity must pass
 * its onActivityResult data here so the registered SSO handler can finish authorization.
 */
package com.zennorix.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

/** umeng第三方的登陆 */
public class UmengSocialLoginHelper {
	private UmengSocialLoginHelper() {}
	/**
	 * Holder-class idiom: the instance is built the first time getInstance touches this class, and
	 * class initialization guarantees that happens once.
	 */
	private static class UmengSocialInstance {
		private static final UmengSocialLoginHelper instance = new UmengSocialLoginHelper();
	}
	
	public static UmengSocialLoginHelper getInstance() {
		return UmengSocialInstance.instance;
	}

	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	/**
	 * Only one listener is kept, so a second login started before the first finishes replaces it,
	 * and the earlier caller stops getting events.
	 */
	private VerifyListener verifylistener;
	
	/** 授权监听类 */
	public interface VerifyListener {
		
		void onError(SocializeException e, SHARE_MEDIA platform);
		
		void onComplete(Bundle bundle, SHARE_MEDIA platform);
		
		void onCancel(SHARE_MEDIA platform);
		
		void onStart(SHARE_MEDIA platform);
	}

	/**
	 * Each callback checks for null because no listener is stored until a verify method has run.
	 */
	private SocializeListeners.UMAuthListener authListener = new SocializeListeners.UMAuthListener() {

		@Override
		public void onError(SocializeException e, SHARE_MEDIA platform) { if (verifylistener != null) verifylistener.onError(e, platform); }

		@Override
		public void onComplete(Bundle value, SHARE_MEDIA platform) { if (verifylistener != null) verifylistener.onComplete(value, platform); }

		@Override
		public void onCancel(SHARE_MEDIA platform) { if (verifylistener != null) verifylistener.onCancel(platform); }

		@Override
		public void onStart(SHARE_MEDIA platform) { if (verifylistener != null) verifylistener.onStart(platform); }
	};
	
	/**
	 * 登入
	 * 
	 * @param context
	 * @param platform
	 * @param verifylistener
	 */
	public void login(Activity context, SHARE_MEDIA platform, VerifyListener verifylistener) {
		// Only SINA and QZONE start a login; any other platform does nothing and stores no
		// listener, and a null platform throws NullPointerException in the switch.
		switch (platform) {
		case SINA:
			doSinaVerify(context, verifylistener);
			break;
			
		case QZONE:
			doQQVerify(context, verifylistener);
			break;
		}
	}
	
	/***
	 * QQ登陆
	 * 
	 * @param verifylistener
	 */
	public void doQQVerify(Activity activity, VerifyListener verifylistener) {
		this.verifylistener = verifylistener;
		
		// 添加QQ平台
		
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		
		mController.getConfig().setSsoHandler(new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY"));
	
		
		mController.doOauthVerify(activity, SHARE_MEDIA.QZONE, authListener);
	}
	
	/**
	 * Sina Login
	 * 
	 * @param activity
	 * @param verifylistener
	 */
	public void doSinaVerify(Context activity, VerifyListener verifylistener) {
		this.verifylistener = verifylistener;
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.doOauthVerify(activity, SHARE_MEDIA.SINA, authListener);
	}
	
	/**
	 * 获取授权SSOHandler并支持回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code selects the registered SSO handler that started the authorization;
		// results with no matching handler are ignored, so unrelated activity results pass
		// through.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);  
		if (ssoHandler != null)
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);  
	}
	
	/***
	 * 获取用户信息
	 * 
	 * @param context
	 * @param share
	 * @param listener
	 */
	public void getUserInfo(Context context, SHARE_MEDIA share, SocializeListeners.UMDataListener listener) { mController.getPlatformInfo(context, share, listener); }
}
