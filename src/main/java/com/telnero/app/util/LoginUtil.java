/*
 * Logs the user out by deleting the stored profile and token entries.
 */
package com.telnero.app.util;

import android.content.Context;

import com.telnero.app.constants.SharedKeys;
import com.bradanix.apps.util.SharedPreferencesUtil;

public class LoginUtil {
	/**
	 * 注销
	 * @param context
	 */
	public static void unLogin(Context context){
		// The push client id, score and guide flags are not listed, so they survive logout; both
		// the "sexString" and "sex_string" entries are removed.
		String[] keys = new String[] {SharedKeys.uid, SharedKeys.sex, SharedKeys.sexString,
				SharedKeys.nickname,SharedKeys.head_img_url,SharedKeys.mobile_priv,SharedKeys.mobile,
				SharedKeys.last_login_time,SharedKeys.age,SharedKeys.token,SharedKeys.birthday};
		SharedPreferencesUtil.removeKeyArray(context , keys);
	}
}
