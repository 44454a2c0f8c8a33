// Plain stand-in for the Umeng social SDK's UMServiceFactory and its service. Sends nothing and
// opens no other app: a share is logged and answered like a finished share (onStart, then
// onComplete with code 200 on the main thread) so the app's own completion path runs; sign-in and
// user info have no platform behind them and answer with an error / a non-200 status.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
	private static final Map<String, UMSocialService> sServices = new HashMap<String, UMSocialService>();

	private UMServiceFactory() {
	}

	/** One service per descriptor. */
	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = sServices.get(descriptor);
		if (service == null) {
			service = new StandInService();
			sServices.put(descriptor, service);
		}
		return service;
	}

	private static final class StandInService implements UMSocialService {
		private static final String TAG = "UMSocialService";
		/** Success code of a share. */
		private static final int CODE_SUCCESS = 200;
		/** Status for "not signed in with this platform": there is no platform here. */
		private static final int CODE_NO_OAUTH = -101;

		private final Handler mMain = new Handler(Looper.getMainLooper());
		private final SocializeEntity mEntity = new SocializeEntity();
		private UMediaObject mShareMedia;

		@Override
		public SocializeConfig getConfig() {
			return SocializeConfig.getSocializeConfig();
		}

		@Override
		public void setShareMedia(UMediaObject media) {
			mShareMedia = media;
		}

		@Override
		public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
			share(platform, listener);
		}

		/**
		 * This behaves the same as postShare here, while in the SDK postShare first opens its
		 * share editor and directShare sends at once.
		 */
		@Override
		public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
			share(platform, listener);
		}

		private void share(final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
			Log.d(TAG, "share to " + platform + " (stand-in, not sent): " + mShareMedia);
			if (listener == null) {
				return;
			}
			listener.onStart();
			// onComplete arrives on the next turn of the main loop, whereas in the SDK it waits
			// for the platform's answer.
			mMain.post(new Runnable() {
				@Override
				public void run() {
					listener.onComplete(platform, CODE_SUCCESS, mEntity);
				}
			});
		}

		@Override
		public void doOauthVerify(Context context, final SHARE_MEDIA platform,
				final SocializeListeners.UMAuthListener listener) {
			Log.d(TAG, "sign-in with " + platform + " (stand-in): not available");
			if (listener == null) {
				return;
			}
			listener.onStart(platform);
			mMain.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new SocializeException("sign-in with " + platform + " is not available"), platform);
				}
			});
		}

		@Override
		public void getPlatformInfo(Context context, SHARE_MEDIA platform,
				final SocializeListeners.UMDataListener listener) {
			if (listener == null) {
				return;
			}
			listener.onStart();
			mMain.post(new Runnable() {
				@Override
				public void run() {
					listener.onComplete(CODE_NO_OAUTH, null);
				}
			});
		}
	}
}
