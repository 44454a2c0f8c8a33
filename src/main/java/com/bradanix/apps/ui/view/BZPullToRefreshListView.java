/*
 * Wraps the pull-to-refresh library's ListView, attaching a LoadMoreFooter and an EmptyView to the
 * inner ListView returned by getRefreshableView. The footer's Owner refuses a load while no
 * listener is set or a pull refresh is running, so the two loads never start together from here. A
 * scroll listener on the inner list passes scrolls to the footer only when the event source is
 * AUTO; in CLICK mode only a tap fires. The screen drives the footer through setLoadMore,
 * setLoadingMore and setLoadNoData after each page, and fills the empty placeholder through
 * getTipView.
 */
package com.bradanix.apps.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Pull-to-refresh list with a load-more footer (R.layout.widget_comm_load_more) and a tip view
 * (an EmptyView, starting in the loading state) shown while the list is empty. Load-more fires
 * when the footer is tapped in its "load more" state, and with EventSource.AUTO also when the list
 * is scrolled to its end.
 */
public class BZPullToRefreshListView extends PullToRefreshListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * AUTO: while the list has no rows yet, the refreshing header shows by itself for the first
	 * load (started by the screen). MANUAL: the header shows only when the user pulls.
	 */
	public enum PullStyle {
		AUTO, MANUAL
	}

	/** What fires load-more: CLICK a tap on the footer (default), AUTO also reaching the end. */
	public enum EventSource {
		CLICK, AUTO
	}

	private LoadMoreFooter mFooter;
	private EmptyView mTipView;
	private OnLoadMoreListener mOnLoadMoreListener;
	private EventSource mEventSource = EventSource.CLICK;

	public BZPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The footer and the scroll listener go on the inner ListView, not on the pull container
		// that wraps it.
		final ListView list = getRefreshableView();
		mFooter = new LoadMoreFooter(context, list, new LoadMoreFooter.Owner() {
			@Override
			public boolean canLoadMore() {
				// While the header refresh is showing, taps and scrolls leave the footer in its
				// load-more state.
				return mOnLoadMoreListener != null && !isRefreshing();
			}

			@Override
			public void loadMore() {
				mOnLoadMoreListener.onLoadMore();
			}
		});
		// Set directly on the inner list, so another listener set there later replaces it and ends
		// auto-load.
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// In CLICK mode, reaching the end does nothing and only LoadMoreFooter.onClick can
				// fire.
				if (mEventSource == EventSource.AUTO)
					mFooter.onScroll(list, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		mTipView = new EmptyView(context);
		// EmptyView starts in its loading state, so an empty list shows a spinner until the screen
		// sets an image or a text.
		setEmptyView(mTipView);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	/** Sets the pull mode; the last call wins. See PullStyle. */
	public void setBabytreeRefreshMode(Mode mode, PullStyle style) {
		// The mode is applied first, so the refreshing header shown below belongs to the new mode.
		setMode(mode);
		// Skipped when a refresh is already showing, so calling this again does not restart the
		// header.
		if (style == PullStyle.AUTO && mode.showHeaderLoadingLayout() && !isRefreshing()) {
			ListAdapter adapter = getRefreshableView().getAdapter();
			// Once the adapter has rows, calling this again leaves the header hidden.
			if (adapter == null || adapter.isEmpty()) {
				// The screen has already started its first load; only show it.
				showRefreshing(true, false);
			}
		}
	}

	public void setEventSource(EventSource source) {
		// null falls back to CLICK, so mEventSource is never null and the comparison in onScroll
		// stays valid.
		mEventSource = source != null ? source : EventSource.CLICK;
	}

	/** The placeholder shown while the list is empty. */
	public EmptyView getTipView() {
		return mTipView;
	}

	/** The footer view; callers may hide it. */
	public View getLoadMoreLayout() {
		// Hiding it also stops auto-load, because LoadMoreFooter.onScroll fires only while the
		// layout is VISIBLE.
		return mFooter.getLayout();
	}

	/** Footer: more rows can be loaded. */
	public void setLoadMore() {
		mFooter.setLoadMore();
	}

	/** Footer: a load is running (spinner); nothing fires meanwhile. */
	public void setLoadingMore() {
		mFooter.setLoadingMore();
	}

	/** Footer: no more rows; nothing fires. */
	public void setLoadNoData() {
		mFooter.setNoData();
	}
}
