// Plain stand-in for the Umeng update SDK (UmengUpdateAgent): called members only. There is no
// update server, so every check answers "no update" (status 1) on the main thread; nothing is
// downloaded and no dialog is shown.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";
	/** Status the SDK reports when the installed version is the newest. */
	private static final int STATUS_NO_UPDATE = 1;

	private static boolean sAutoPopup = true;
	private static UmengUpdateListener sListener;

	private UmengUpdateAgent() {
	}

	/**
	 * The value is only written to the log here, while in the SDK true makes update() show its own
	 * dialog when a newer version exists.
	 */
	public static void setUpdateAutoPopup(boolean autoPopup) {
		sAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	public static void update(Context context) {
		final UmengUpdateListener listener = sListener;
		Log.d(TAG, "update check (stand-in): no update, autoPopup=" + sAutoPopup);
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onUpdateReturned(STATUS_NO_UPDATE, null);
				}
			});
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		Log.d(TAG, "showUpdateDialog (stand-in): nothing to offer");
	}
}
