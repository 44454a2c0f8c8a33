/*
 * Extends a ListView with a load-more footer that its owner drives, and passes scroll events both
 * to the footer and to one caller listener. The constructor builds a LoadMoreFooter whose Owner
 * asks this list whether a listener is set and then calls it. It then installs an internal scroll
 * listener on super, so the footer sees every scroll. setOnScrollListener is overridden to store
 * the caller's listener instead of replacing the internal one. Once removeLoadMoreLayout clears
 * mFooter, the state setters and the scroll hook do nothing.
 */
package com.bradanix.apps.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView with a load-more footer (R.layout.widget_comm_load_more). In the "load more" state the
 * listener fires when the footer is tapped or the list is scrolled to its end; the owner then
 * sets the next state (loading, load more, no data).
 */
public class BZListView extends ListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private LoadMoreFooter mFooter;
	private OnLoadMoreListener mOnLoadMoreListener;
	private OnScrollListener mUserScrollListener;

	public BZListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The footer is created in the constructor, so it is in place before any adapter can be
		// set.
		mFooter = new LoadMoreFooter(context, this, new LoadMoreFooter.Owner() {
			@Override
			public boolean canLoadMore() {
				// With no listener, taps and end-of-list scrolls are refused and the footer stays
				// in its load-more state.
				return mOnLoadMoreListener != null;
			}

			@Override
			public void loadMore() {
				// Only reached from LoadMoreFooter.run after canLoadMore returned true, so the
				// listener is non-null here.
				mOnLoadMoreListener.onLoadMore();
			}
		});
		// This goes through super because this class's own setOnScrollListener only stores the
		// caller's listener, which would leave the list with no internal listener.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mUserScrollListener != null)
					mUserScrollListener.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// mFooter is null after removeLoadMoreLayout; scrolls are then only passed on to
				// the caller.
				if (mFooter != null)
					mFooter.onScroll(BZListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
				if (mUserScrollListener != null)
					mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
							totalItemCount);
			}
		});
	}

	/** Kept beside the list's own auto-load listener. */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Replaces any earlier caller listener. null stops forwarding, but footer auto-load keeps
		// working.
		mUserScrollListener = l;
	}

	/** null stops load-more. */
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	/** Footer: more rows can be loaded. */
	public void setLoadMore() {
		if (mFooter != null)
			mFooter.setLoadMore();
	}

	/** Footer: a load is running (spinner); nothing fires meanwhile. */
	public void setLoadingMore() {
		if (mFooter != null)
			mFooter.setLoadingMore();
	}

	/** Footer: no more rows; nothing fires. */
	public void setNoData() {
		if (mFooter != null)
			mFooter.setNoData();
	}

	/** Removes the footer for good (lists without paging). */
	public void removeLoadMoreLayout() {
		if (mFooter != null) {
			// The view leaves the list before the reference is dropped; after this, setLoadMore
			// and the other setters cannot bring the footer back.
			removeFooterView(mFooter.getLayout());
			mFooter = null;
		}
	}
}
