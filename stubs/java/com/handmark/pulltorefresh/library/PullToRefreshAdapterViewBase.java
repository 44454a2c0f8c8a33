/*
 * Small working replacement of the Android-PullToRefresh library (com.handmark.pulltorefresh):
 * only the members the project calls. Pull-to-refresh around a list-like AbsListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Ready for a pull down when the first row shows fully (or the list is empty), for a pull up when
 * the last row does. An empty view is placed beside the list, so pulling works over it too.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	private View mEmptyView;

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/** Shown in place of the list while its adapter is empty. */
	public void setEmptyView(View emptyView) {
		FrameLayout wrapper = getRefreshableViewWrapper();
		if (mEmptyView != null && mEmptyView.getParent() == wrapper)
			wrapper.removeView(mEmptyView);
		if (emptyView != null) {
			ViewParent parent = emptyView.getParent();
			if (parent instanceof ViewGroup)
				((ViewGroup) parent).removeView(emptyView);
			// The empty view is not made clickable here, unlike the library, so a down over it
			// falls through to PullToRefreshBase.onTouchEvent.
			wrapper.addView(emptyView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		getRefreshableView().setEmptyView(emptyView);
		mEmptyView = emptyView;
	}

	private boolean isAdapterEmpty() {
		ListAdapter adapter = getRefreshableView().getAdapter();
		return adapter == null || adapter.isEmpty();
	}

	@Override
	protected boolean isReadyForPullStart() {
		T list = getRefreshableView();
		if (isAdapterEmpty() || list.getChildCount() == 0)
			return true;
		return list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		T list = getRefreshableView();
		if (isAdapterEmpty() || list.getChildCount() == 0)
			return true;
		int last = list.getLastVisiblePosition();
		return last >= list.getCount() - 1
				&& list.getChildAt(list.getChildCount() - 1).getBottom()
						<= list.getHeight() - list.getPaddingBottom();
	}
}
