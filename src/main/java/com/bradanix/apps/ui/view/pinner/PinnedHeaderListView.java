/*
 * After the normal children are drawn, draws a copy of the current section's header at the top of
 * the list, taking header views and their types from a PinnedSectionedHeaderAdapter. The adapter
 * is looked up on each draw and unwrapped from HeaderViewListAdapter, which wraps it whenever the
 * list has header or footer views; BZListView adds its load-more footer in its constructor. The
 * last header view and its type are kept, so the adapter can reuse the view like a convert view
 * when the type repeats. Section positions are adapter positions, so the list's header view count
 * is subtracted first.
 */
package com.bradanix.apps.ui.view.pinner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.bradanix.apps.ui.view.BZListView;

/**
 * BZListView that keeps the header of the section at the top pinned over the rows, when its
 * adapter is a PinnedSectionedHeaderAdapter. The next section's header pushes it up as it
 * arrives. The pinned header is only drawn (it takes no touches).
 */
public class PinnedHeaderListView extends BZListView {

	private View mPinnedHeader;
	/**
	 * mPinnedHeader starts null, so the first getSectionHeaderView call has no view to reuse
	 * whatever type it asks for.
	 */
	private int mPinnedHeaderType = -1;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private PinnedSectionedHeaderAdapter getPinnedAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		return adapter instanceof PinnedSectionedHeaderAdapter
				? (PinnedSectionedHeaderAdapter) adapter : null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		PinnedSectionedHeaderAdapter adapter = getPinnedAdapter();
		// With one list header and first visible position 3, this gives adapter position 2. While
		// that list header is at the top, the result is -1 and nothing is pinned.
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		// first can reach the count when only the load-more footer is at the top.
		if (adapter == null || getChildCount() == 0 || first < 0 || first >= adapter.getCount())
			return;
		// A header row lying fully at the top needs no copy over it.
		if (adapter.isSectionHeader(first) && getChildAt(0).getTop() >= getPaddingTop())
			return;

		// The previous view is passed for reuse only when the type matches the one it was built
		// for.
		int type = adapter.getSectionHeaderViewType(first);
		View header = adapter.getSectionHeaderView(first,
				type == mPinnedHeaderType ? mPinnedHeader : null, this);
		if (header == null)
			return;
		// Stored only after a non-null view comes back, so a failed lookup keeps the earlier view
		// for reuse.
		mPinnedHeader = header;
		mPinnedHeaderType = type;
		// The header is never added to the view tree, so it must be measured and laid out by hand
		// before it is drawn.
		measureHeader(header);

		// The next header among the visible rows pushes the pinned one up.
		int offset = 0;
		// Starts at child 1 because child 0 is the row at first.
		for (int i = 1; i < getChildCount(); i++) {
			int position = first + i;
			if (position >= adapter.getCount())
				break;
			if (adapter.isSectionHeader(position)) {
				int top = getChildAt(i).getTop();
				// For example, with a 40 px header and no padding, a next header at top 25 gives
				// offset -15 and the pinned copy is drawn 15 px higher. At top 40 or below the
				// offset stays 0.
				if (top < header.getHeight() + getPaddingTop())
					offset = top - header.getHeight() - getPaddingTop();
				// Stops at the first header found; any later ones lie farther down.
				break;
			}
		}
		// The save and restore keep the translate and clip from affecting the rest of this draw.
		int saved = canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		// Clips to the header's own bounds in the translated space, so its content cannot spill
		// over the rows below.
		canvas.clipRect(0, 0, header.getWidth(), header.getHeight());
		header.draw(canvas);
		canvas.restoreToCount(saved);
	}

	private void measureHeader(View header) {
		// The header is measured exactly to the content width between the paddings.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		// A fixed positive height is used exactly; MATCH_PARENT, WRAP_CONTENT or no params measure
		// the header at its natural height.
		int heightSpec = lp != null && lp.height > 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		// Laid out at 0,0; its position on screen comes from the canvas translate in dispatchDraw.
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
	}
}
