/*
 * Wraps one private SharedPreferences file named by BaseApplication.APPID. Every method resolves
 * its store through prefs, which uses the given context or else the application context. When both
 * are null, reads return their default and writes are dropped. Writes use commit, so the data
 * reaches storage before the call returns, on the caller's thread.
 */
package com.bradanix.apps.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradanix.apps.application.BaseApplication;

/**
 * The app's key/value store: one private preferences file. A null context falls back to the
 * application context (request classes read the token before they have a context). Missing
 * strings read as "", missing booleans as false.
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = BaseApplication.APPID;

	private SharedPreferencesUtil() {
	}

	private static SharedPreferences prefs(Context context) {
		Context c = context != null ? context : BaseApplication.getContext();
		// Null only when neither the given context nor the application context exists.
		return c == null ? null : c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getStringValue(Context context, String key) {
		SharedPreferences prefs = prefs(context);
		// A missing store also reads as "", so callers never get null.
		String value = prefs == null ? null : prefs.getString(key, "");
		return value == null ? "" : value;
	}

	public static int getIntValue(Context context, String key, int defValue) {
		SharedPreferences prefs = prefs(context);
		// defValue covers both a missing key and a missing store. Reading a key through a getter
		// of another type throws ClassCastException, so each key must keep one type.
		return prefs == null ? defValue : prefs.getInt(key, defValue);
	}

	public static boolean getBooleanValue(Context context, String key) {
		SharedPreferences prefs = prefs(context);
		return prefs != null && prefs.getBoolean(key, false);
	}

	public static void setValue(Context context, String key, String value) {
		SharedPreferences prefs = prefs(context);
		if (prefs != null) {
			// A null value removes the key, as SharedPreferences defines; the boolean result of
			// commit is ignored.
			prefs.edit().putString(key, value).commit();
		}
	}

	public static void setValue(Context context, String key, int value) {
		SharedPreferences prefs = prefs(context);
		if (prefs != null) {
			prefs.edit().putInt(key, value).commit();
		}
	}

	public static void setValue(Context context, String key, boolean value) {
		SharedPreferences prefs = prefs(context);
		if (prefs != null) {
			prefs.edit().putBoolean(key, value).commit();
		}
	}

	/** Removes all the keys in one edit. */
	public static void removeKeyArray(Context context, String[] keys) {
		SharedPreferences prefs = prefs(context);
		if (prefs == null || keys == null) {
			return;
		}
		// One editor and one commit write all removals together; an empty array commits no change.
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}
}
