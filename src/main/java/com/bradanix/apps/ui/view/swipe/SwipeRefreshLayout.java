package com.bradanix.apps.ui.view.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Swipe-to-refresh container: the support library's SwipeRefreshLayout does the work (spinner,
 * gesture, setRefreshing, setColorSchemeResources). It holds one content child, added in code.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

	/** Called when the user swipes down far enough. */
	public interface OnRefreshListener extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
