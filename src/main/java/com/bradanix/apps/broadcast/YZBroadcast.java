/*
 * Wraps LocalBroadcastManager so callers can register, unregister and send in-process broadcasts
 * by action string without holding a manager themselves. Each entry point gets its manager from
 * manager(), which falls back to the application context. Each method does nothing when no context
 * is available or a required argument is null.
 */
package com.bradanix.apps.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.bradanix.apps.application.BaseApplication;

/**
 * In-app broadcasts through LocalBroadcastManager (one per process, whatever context is passed).
 * Receivers are matched when the broadcast is sent and called later on the main thread, so a
 * screen started right after a CLOSE broadcast is not closed by it.
 */
public class YZBroadcast {

	private YZBroadcast() {
	}

	private static LocalBroadcastManager manager(Context context) {
		// A null context falls back to BaseApplication.getContext(); if that is null too, the
		// result is null and every public method becomes a no-op.
		Context c = context != null ? context : BaseApplication.getContext();
		return c == null ? null : LocalBroadcastManager.getInstance(c);
	}

	/** Registers for one more action; the same receiver may be registered for several. */
	public static void registerReceiver(Context context, BroadcastReceiver receiver, String action) {
		LocalBroadcastManager manager = manager(context);
		if (manager != null && receiver != null && action != null) {
			manager.registerReceiver(receiver, new IntentFilter(action));
		}
	}

	/** Unregisters the receiver from all its actions; unknown receivers are ignored. */
	public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
		LocalBroadcastManager manager = manager(context);
		if (manager != null && receiver != null) {
			manager.unregisterReceiver(receiver);
		}
	}

	/**
	 * Sends a copy of the intent with the action set, so later changes to the caller's intent
	 * (extras added for a second send) do not reach this one.
	 */
	public static void sendBroadcast(Context context, Intent intent, String action) {
		LocalBroadcastManager manager = manager(context);
		if (manager == null) {
			return;
		}
		// Copying before setAction also leaves the action on the caller's own intent unchanged; a
		// null intent becomes an empty one carrying only the action.
		Intent copy = intent != null ? new Intent(intent) : new Intent();
		copy.setAction(action);
		manager.sendBroadcast(copy);
	}
}
