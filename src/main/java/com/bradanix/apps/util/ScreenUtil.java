/*
 * Returns the display width in pixels from the context's resources, or from the system resources
 * when the context is null.
 */
package com.bradanix.apps.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen measures in pixels.
 */
public class ScreenUtil {

	private ScreenUtil() {
	}

	public static int getScreenWidth(Context context) {
		Resources resources = context != null ? context.getResources() : Resources.getSystem();
		return resources.getDisplayMetrics().widthPixels;
	}
}
