/*
 * Shows a short toast from any thread, skipping empty texts and returning quietly when no context
 * can be found.
 */
package com.bradanix.apps.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bradanix.apps.application.BaseApplication;

/**
 * Short toasts through the application context; empty texts are skipped, calls from other threads
 * are moved to the main thread.
 */
public class ToastUtil {

	private ToastUtil() {
	}

	public static void show(Context context, final String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		// The application context is used, so a toast does not hold on to an activity.
		Context c = context != null ? context.getApplicationContext() : null;
		if (c == null) {
			// If that is null, the given context itself is used, and with no context the
			// application's.
			c = context != null ? context : BaseApplication.getContext();
		}
		if (c == null) {
			return;
		}
		final Context appContext = c;
		// On the main thread the toast shows at once; from other threads it is posted to the main
		// looper and shows after this method returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
