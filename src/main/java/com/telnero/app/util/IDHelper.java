/*
 * Turns a resource name into the number of an id-type resource in this app's own package, using
 * Resources.getIdentifier.
 */
package com.telnero.app.util;

import android.content.Context;

/**
 * Looks resources up by name.
 */
public class IDHelper {

	/**
	 * The id resource called name in this app (e.g. "wk12"), or 0 when there is none.
	 */
	public static int getViewID(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
