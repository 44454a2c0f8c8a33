// Plain stand-in for the Getui push SDK (com.igexin.sdk.PushManager): called members only. No
// push server is reached. initialize() hands the app its client id the way Getui 2.x does: a
// broadcast with action "com.igexin.sdk.action.GETUI_APPID" (the app's receiver, see the
// manifest) carrying the extras action=10002 and clientid. The client id is 32 random hex digits,
// made once per install and kept in this app's preferences file "getui_standin".
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;

public class PushManager {
	/** Action of the app's receiver for Getui messages. */
	private static final String ACTION_GETUI = "com.igexin.sdk.action.GETUI_APPID";
	/** Bundle "action" value that carries the client id. */
	private static final int ACTION_GET_CLIENTID = 10002;
	private static final String PREFS = "getui_standin";
	private static final String KEY_CLIENTID = "clientid";

	private static final PushManager sInstance = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return sInstance;
	}

	public void initialize(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String cid = clientId(app);
		Log.d("PushManager", "initialize (stand-in), clientid=" + cid);
		Intent intent = new Intent(ACTION_GETUI);
		intent.setPackage(app.getPackageName());
		intent.putExtra("action", ACTION_GET_CLIENTID);
		intent.putExtra("clientid", cid);
		app.sendBroadcast(intent);
	}

	/**
	 * The id is made and kept on the device here, while the Getui SDK gets its client id from its
	 * push server once initialize has connected.
	 */
	private static synchronized String clientId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String cid = prefs.getString(KEY_CLIENTID, null);
		if (cid == null) {
			byte[] bytes = new byte[16];
			new SecureRandom().nextBytes(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			cid = sb.toString();
			prefs.edit().putString(KEY_CLIENTID, cid).commit();
		}
		return cid;
	}
}
