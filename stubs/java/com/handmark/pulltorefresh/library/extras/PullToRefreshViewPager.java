/*
 * Small working replacement of the Android-PullToRefresh library (com.handmark.pulltorefresh):
 * only the members the project calls. Pull-to-refresh around a support ViewPager.
 */
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Vertical pulls on the pager: down refreshes, up asks for more (both by default). A pull may
 * start when nothing on the current page can scroll further that way.
 */
public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

	public PullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected Mode getDefaultMode() {
		return Mode.BOTH;
	}

	@Override
	protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
		ViewPager viewPager = new ViewPager(context);
		// Fragment pages are added by container id, which must be this pager's own and stable:
		// the library's id "viewpager" when the app declares it.
		int id = context.getResources().getIdentifier("viewpager", "id", context.getPackageName());
		viewPager.setId(id != 0 ? id : View.generateViewId());
		return viewPager;
	}

	/**
	 * Here a pull goes vertically and is allowed whenever the current page's content can scroll no
	 * further. The library's PullToRefreshViewPager pulls horizontally instead: a pull at the
	 * start is allowed only on the first page, and a pull at the end only on the last.
	 */
	@Override
	protected boolean isReadyForPullStart() {
		return !canScrollVertically(currentPage(), -1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return !canScrollVertically(currentPage(), 1);
	}

	/** The page view lying at the pager's scroll position, or null. */
	private View currentPage() {
		ViewPager pager = getRefreshableView();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() <= pager.getScrollX() && child.getRight() > pager.getScrollX())
				return child;
		}
		return null;
	}

	private static boolean canScrollVertically(View view, int direction) {
		if (view == null || view.getVisibility() != VISIBLE)
			return false;
		if (view.canScrollVertically(direction))
			return true;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canScrollVertically(group.getChildAt(i), direction))
					return true;
			}
		}
		return false;
	}
}
