/*
 * Adds nothing of its own: the constructor only passes the context to the superclass.
 */
package com.bradanix.apps.ui.adpter;

import android.content.Context;

public abstract class ShowBaseAdapter<T> extends BZBaseAdapter<T> {
	public ShowBaseAdapter(Context context) {
		super(context);
	}
}
