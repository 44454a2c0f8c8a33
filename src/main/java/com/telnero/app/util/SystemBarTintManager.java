package com.telnero.app.util;

import android.app.Activity;

/**
 * Tints the translucent status and navigation bars of an activity. The work is done by the
 * SystemBarTint library's manager; this class keeps the app's own name for it.
 */
public class SystemBarTintManager {

	private final com.readystatesoftware.systembartint.SystemBarTintManager mManager;

	/**
	 * Call after the window has its translucent status/navigation flags: the manager adds its
	 * tint views to the decor view.
	 */
	public SystemBarTintManager(Activity activity) {
		mManager = new com.readystatesoftware.systembartint.SystemBarTintManager(activity);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mManager.setStatusBarTintEnabled(enabled);
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		mManager.setNavigationBarTintEnabled(enabled);
	}

	/** Colours both bars. */
	public void setTintColor(int color) {
		mManager.setTintColor(color);
	}
}
