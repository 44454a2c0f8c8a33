/*
 * Holds the footer view and a three-value state, and asks the owning list through Owner whether a
 * load may fire. A tap calls onClick and an end-of-list scroll posts this Runnable; both paths
 * meet in run, which checks the state and the owner, switches to LOADING, and only then calls
 * Owner.loadMore. The owner must call setLoadMore or setNoData when the load ends, or the footer
 * stays LOADING and never fires again.
 */
package com.bradanix.apps.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradanix.apps.R;

/**
 * The load-more footer shared by BZListView and BZPullToRefreshListView (R.layout
 * .widget_comm_load_more): "load more", "loading…" with a spinner, or "no more data". A load
 * fires only from the "load more" state, which switches to "loading" first, so it fires once.
 */
final class LoadMoreFooter implements View.OnClickListener, Runnable {

	/** The owning list: whether a load may fire now, and firing it. */
	interface Owner {
		boolean canLoadMore();

		void loadMore();
	}

	/**
	 * Only LOAD_MORE lets run fire; LOADING and NO_DATA only change what the footer shows.
	 */
	static final int LOAD_MORE = 0;
	static final int LOADING = 1;
	static final int NO_DATA = 2;

	private final View mLayout;
	private final ProgressBar mProgress;
	private final TextView mText;
	private final Owner mOwner;
	private int mState;

	LoadMoreFooter(Context context, ListView list, Owner owner) {
		mOwner = owner;
		// Inflated with the list as parent but not attached, so the layout params resolve for a
		// ListView; addFooterView attaches the view below.
		mLayout = LayoutInflater.from(context).inflate(R.layout.widget_comm_load_more, list, false);
		mProgress = (ProgressBar) mLayout.findViewById(R.id.progress);
		mText = (TextView) mLayout.findViewById(R.id.text);
		// A tap in any state reaches run, which ignores it unless the state is LOAD_MORE.
		mLayout.setOnClickListener(this);
		// Added before any adapter, so it can be removed again on every API level.
		list.addFooterView(mLayout, null, false);
		// Starts in LOAD_MORE, so a new list can fire its first load-more right away.
		setLoadMore();
	}

	View getLayout() {
		return mLayout;
	}

	void setLoadMore() {
		mState = LOAD_MORE;
		mProgress.setVisibility(View.GONE);
		mText.setText(R.string.load_more);
	}

	void setLoadingMore() {
		mState = LOADING;
		mProgress.setVisibility(View.VISIBLE);
		mText.setText(R.string.loading_more);
	}

	void setNoData() {
		mState = NO_DATA;
		mProgress.setVisibility(View.GONE);
		mText.setText(R.string.load_more_no_data);
	}

	/** Fires a load when the footer is visible at the end of a list that has rows. */
	void onScroll(ListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Counts only real rows. For example, totalItemCount 21 with no headers and this one
		// footer gives 20; a list holding only the footer gives 0 and never auto-loads.
		int rows = totalItemCount - list.getHeaderViewsCount() - list.getFooterViewsCount();
		// The footer is on screen at the end when first + visible reaches total, e.g. first 15
		// with 6 visible and a total of 21. Several scrolls may post this more than once, and the
		// state check in run lets only the first one load.
		if (mState == LOAD_MORE && rows > 0 && mLayout.getParent() != null
				&& mLayout.getVisibility() == View.VISIBLE
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// onScroll runs inside layout; the load starts right after it.
			list.post(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps go through the same checks in run as scroll-posted loads.
		run();
	}

	@Override
	public void run() {
		if (mState != LOAD_MORE || !mOwner.canLoadMore())
			return;
		// LOADING is set before the owner is called, so any posted run or tap during or after
		// loadMore returns early. If loadMore sets a state itself, that later value wins.
		setLoadingMore();
		mOwner.loadMore();
	}
}
