/*
 * Treats private SharedPreferences files as string key-value stores, where keyType names the file
 * and key the entry within it. Every accessor goes through getSharedPreferences, which falls back
 * to the application context when the given context is null.
 */
package com.bradanix.apps.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradanix.apps.application.BaseApplication;

import java.util.Map;

public final class SharedPreferencesFaceUtil {

	private SharedPreferencesFaceUtil() {
		super();
	}

	public static SharedPreferences getSharedPreferences(String keyType, Context context) {
		Context tempContext = null;
		if (context == null) {
			tempContext = BaseApplication.getContext();
		} else {
			tempContext = context;
		}
		return tempContext.getSharedPreferences(keyType, Context.MODE_PRIVATE);
	}

	public static String getStringValue(Context context, String keyType, String key) {
		// Returns null when the key has never been set in that file.
		return getSharedPreferences(keyType, context).getString(key, null);
	}

	public static void setValue(String keyType, Context context, String key, String value) {
		// commit() writes synchronously, so the value is stored by the time this returns.
		getSharedPreferences(keyType, context).edit().putString(key, value).commit();
	}

	@SuppressWarnings("unchecked")
	public static Map<String, String> getList(String keyType, Context context) {
		// Returns every entry of the named file at once.
		return (Map<String, String>) getSharedPreferences(keyType, context).getAll();
	}
}
