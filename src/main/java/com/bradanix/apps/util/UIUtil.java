/*
 * Static helpers that set a view's size in pixels. Each first tries resize, which edits the
 * existing LayoutParams in place, and builds params of the named parent type only when the view
 * has none. Because existing params are kept, the same call works whatever the parent's real type
 * is.
 */
package com.bradanix.apps.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Sets a view's width and height in pixels. Existing layout params keep their rules and margins;
 * only a view without params gets new ones of the parent type the method names.
 */
public class UIUtil {

	private UIUtil() {
	}

	public static void setRelativeLayoutParams(View view, int width, int height) {
		// Null views are ignored. width and height may also be the MATCH_PARENT or WRAP_CONTENT
		// constants.
		if (view != null && !resize(view, width, height)) {
			view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		}
	}

	public static void setLinearLayoutParams(View view, int width, int height) {
		if (view != null && !resize(view, width, height)) {
			view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		}
	}

	public static void setFrameLayoutParams(View view, int width, int height) {
		if (view != null && !resize(view, width, height)) {
			view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		}
	}

	/**
	 * Returns false only when there are no params, which tells the caller to create them.
	 */
	private static boolean resize(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			return false;
		}
		params.width = width;
		params.height = height;
		// The params are set again so the view requests a new layout; changing the fields alone
		// would not.
		view.setLayoutParams(params);
		return true;
	}
}
