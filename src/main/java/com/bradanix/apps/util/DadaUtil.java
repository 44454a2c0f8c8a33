/*
 * Checks a string against an 11-digit pattern: 147, or 13, 15, 17 or 18 followed by one digit,
 * then eight more digits; null or empty returns false.
 */
package com.bradanix.apps.util;

import android.text.TextUtils;

public class DadaUtil {

	public static boolean isMobileNO(String mobiles) {
		String telRegex = "^((147)|(13\\d{1})|(15\\d{1})|(17\\d{1})|(18\\d{1}))\\d{8}$";

		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
}
