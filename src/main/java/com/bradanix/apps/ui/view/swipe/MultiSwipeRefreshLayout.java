/*
 * SwipeRefreshLayout checks canChildScrollUp before starting a pull, and this override answers
 * from several chosen descendants instead of the single content child. The ids are resolved on
 * every check, so ids given before the content is inflated still work.
 */
package com.bradanix.apps.ui.view.swipe;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Swipe-to-refresh container whose content holds several views (e.g. a list and its empty view):
 * a swipe may start when the one of them that is showing cannot scroll up.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

	private int[] mSwipeableChildIds;

	public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Ids of descendants, looked up at each gesture (the content may be added later). */
	public void setSwipeableChildren(int... ids) {
		mSwipeableChildIds = ids;
	}

	@Override
	public boolean canChildScrollUp() {
		// With no ids, the default check of the content child applies.
		if (mSwipeableChildIds == null || mSwipeableChildIds.length == 0)
			return super.canChildScrollUp();
		for (int id : mSwipeableChildIds) {
			View view = findViewById(id);
			// Missing or hidden views are skipped, and the first shown view that cannot scroll up
			// (direction -1) allows the swipe. For example, a hidden scrolled list next to a shown
			// empty view returns false.
			if (view != null && view.isShown() && !view.canScrollVertically(-1)) {
				return false;
			}
		}
		// None of them is showing at its top.
		return true;
	}
}
