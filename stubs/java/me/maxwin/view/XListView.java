// Small working replacement for the XListView (me.maxwin.view) copy-paste library: a multi-column
// list (three items to a row) with a pull-down refresh header and a load-more footer. Refresh fires when the list is pulled
// down at its top past the header height and released; load-more fires when the footer is
// clicked, when a scroll ends with the last row shown, or when the list is pulled up at its end.
// Header and footer are built in code (no resources).
package me.maxwin.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Refresh and load-more callbacks. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float OFFSET_RATIO = 1.8f;
	private static final int HEADER_HEIGHT_DP = 60;
	private static final int PULL_LOAD_DP = 50;
	/** Items laid out side by side in each row. */
	private static final int COLUMNS = 3;

	private IXListViewListener mListener;

	private final LinearLayout mHeaderView;
	private final LinearLayout mHeaderContent;
	private final TextView mHeaderHint;
	private final int mHeaderHeight;

	private final LinearLayout mFooterView;
	private final ProgressBar mFooterProgress;
	private final TextView mFooterHint;
	private final int mPullLoadDistance;

	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mFooterAdded;

	private float mLastY = -1;
	private float mDownY = -1;
	private boolean mUserScrolled;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (HEADER_HEIGHT_DP * density + 0.5f);
		mPullLoadDistance = (int) (PULL_LOAD_DP * density + 0.5f);

		// Header: a container whose content grows while the list is pulled down.
		mHeaderView = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setGravity(Gravity.CENTER);
		mHeaderHint.setText("下拉刷新");
		mHeaderContent.addView(mHeaderHint);
		mHeaderView.addView(mHeaderContent,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);

		// Footer: a clickable "load more" row.
		mFooterView = new LinearLayout(context);
		mFooterView.setOrientation(LinearLayout.HORIZONTAL);
		mFooterView.setGravity(Gravity.CENTER);
		int pad = (int) (12 * density);
		mFooterView.setPadding(pad, pad, pad, pad);
		mFooterProgress = new ProgressBar(context);
		mFooterProgress.setVisibility(View.GONE);
		int size = (int) (20 * density);
		mFooterView.addView(mFooterProgress, new LinearLayout.LayoutParams(size, size));
		mFooterHint = new TextView(context);
		mFooterHint.setText("查看更多");
		mFooterView.addView(mFooterHint);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});

		// This stub does not override setOnScrollListener. A caller's listener therefore replaces
		// this one, which stops the load-more on a finished scroll. The library's XListView
		// instead stores the caller's listener and forwards scroll events to it.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before the adapter, so it also works on old platforms.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		// The library's XListView gives ListView the caller's adapter unchanged, but this stub
		// lists rows of three items. Positions in item clicks and getItemAtPosition therefore
		// count rows, with the header at position 0, and the item of a row is null.
		super.setAdapter(new Rows(adapter));
		updateFooter();
	}

	/** Shows the given adapter's items COLUMNS to a row, each in an equal share of the width. */
	private static class Rows extends BaseAdapter implements WrapperListAdapter {
		private final ListAdapter mItems;

		Rows(ListAdapter items) {
			mItems = items;
			items.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mItems;
		}

		@Override
		public int getCount() {
			return (mItems.getCount() + COLUMNS - 1) / COLUMNS;
		}

		@Override
		public Object getItem(int row) {
			return null;
		}

		@Override
		public long getItemId(int row) {
			return row;
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			LinearLayout line = convertView != null ? (LinearLayout) convertView : new LinearLayout(parent.getContext());
			for (int c = 0; c < COLUMNS; c++) {
				int position = row * COLUMNS + c;
				View old = line.getChildAt(c);
				if (position >= mItems.getCount()) {
					// The last row keeps its empty cells' space, so its items stay in their columns.
					if (old != null) {
						old.setVisibility(View.INVISIBLE);
					}
					continue;
				}
				View cell = mItems.getView(position, old, line);
				if (cell != old) {
					if (old != null) {
						line.removeViewAt(c);
					}
					line.addView(cell, c, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				}
				cell.setVisibility(View.VISIBLE);
			}
			return line;
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
		}
		updateFooter();
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** Ends a refresh: the header closes. */
	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderHint.setText("下拉刷新");
		setHeaderVisibleHeight(0);
	}

	/** Ends a load-more: the footer shows "load more" again. */
	public void stopLoadMore() {
		mPullLoading = false;
		updateFooter();
	}

	private void updateFooter() {
		mFooterView.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
		mFooterView.setEnabled(mEnablePullLoad);
		mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
		mFooterHint.setText(mPullLoading ? "正在加载..." : "查看更多");
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		updateFooter();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderHint.setText("正在刷新...");
		setHeaderVisibleHeight(mHeaderHeight);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atEnd() {
		return getCount() > 0 && getLastVisiblePosition() >= getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mDownY = mLastY;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY < 0) {
				mLastY = ev.getRawY();
				mDownY = mLastY;
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pull-to-refresh cannot be turned off in this stub, whereas the library's
			// setPullRefreshEnable can turn it off.
			if (!mPullRefreshing && atTop()
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// Pulled down at the top: the header grows (or shrinks when pushed back).
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RATIO));
				mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderHeight ? "松开刷新" : "下拉刷新");
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float pulledUp = mDownY < 0 ? 0 : mDownY - ev.getRawY();
			mLastY = -1;
			mDownY = -1;
			if (!mPullRefreshing && getHeaderVisibleHeight() > 0) {
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && getHeaderVisibleHeight() > mHeaderHeight) {
					startRefresh();
				} else {
					stopRefresh();
				}
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulledUp > mPullLoadDistance && atEnd()) {
				// Pulled up at the end of the list.
				startLoadMore();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			mUserScrolled = true;
		} else if (mUserScrolled) {
			// A scroll by the user ended: reaching the last row loads more.
			mUserScrolled = false;
			if (atEnd()) {
				startLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
