/*
 * Checks a phone number string against one fixed pattern.
 */
package com.telnero.app.util;

import android.text.TextUtils;

public class DadaUtil {
	/**
	 * 手机号码验证
	 * @param mobiles
	 * @return
	 */
    public static boolean isMobileNO(String mobiles){  
        // The whole string must be eleven digits: 147, or 13, 15, 17 or 18 plus any digit, then
        // eight digits. For example, 13812345678 passes and 14812345678 fails.
        String telRegex = "^((147)|(13\\d{1})|(15\\d{1})|(17\\d{1})|(18\\d{1}))\\d{8}$";  
        if (TextUtils.isEmpty(mobiles)) return false;  
        else return mobiles.matches(telRegex);  
    }  
}
