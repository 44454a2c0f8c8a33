/*
 * Extends ScrollView only to pass the new vertical offset from onScrollChanged to one listener.
 */
package com.bradanix.apps.ui.view;

import android.content.Context;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position to a listener on every scroll change.
 */
public class BZScrollView extends ScrollView {

	public interface OnScrollListener {
		/** y: the new vertical scroll position in px. */
		void onScroll(int y);
	}

	private OnScrollListener mOnScrollListener;

	public BZScrollView(Context context) {
		super(context);
	}

	/**
	 * A later call replaces the listener, and null stops reporting.
	 */
	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The listener receives only t, the new top offset; the horizontal and old values are
		// dropped, and super runs before it.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null)
			mOnScrollListener.onScroll(t);
	}
}
