// Small working replacement for android-wheel's WheelView: called members only. Shows the current
// item in the middle row with its neighbours above and below (visibleItems rows). setCurrentItem
// fires the changed listeners; a vertical drag turns the wheel by whole items (firing scroll
// started, changed for each step, scroll finished); a tap on a neighbour row selects it the same way.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {
	private static final int ITEM_HEIGHT_DP = 40;

	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	private int mVisibleItems = 5;
	private boolean mCyclic;
	private final int mItemHeight;
	private final int mTouchSlop;
	private final Paint mLinePaint = new Paint();
	private final Paint mBandPaint = new Paint();

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
	/** Item views of the last build, by row, handed back to the adapter for reuse. */
	private final List<View> mRowViews = new ArrayList<View>();

	private float mDownY;
	private float mLastY;
	private float mDragOffset;
	private boolean mScrolling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		float density = context.getResources().getDisplayMetrics().density;
		mItemHeight = Math.max(1, (int) (ITEM_HEIGHT_DP * density + 0.5f));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLinePaint.setColor(0xFFB0B0B0);
		mLinePaint.setStrokeWidth(Math.max(1f, density));
		mBandPaint.setColor(0x1A000000);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		int count = itemsCount();
		if (count > 0 && mCurrentItem >= count) {
			mCurrentItem = count - 1;
		}
		mRowViews.clear();
		rebuild();
	}

	public WheelViewAdapter getViewAdapter() {
		return mAdapter;
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * Makes index the current item. Out of range: wrapped when cyclic, ignored otherwise. A real
	 * change fires the changed listeners.
	 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!mCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			rebuild();
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
				l.onChanged(this, old, index);
			}
		}
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		rebuild();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = Math.max(1, count);
		mRowViews.clear();
		rebuild();
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	private int itemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	/** Rebuilds the rows around the current item. */
	private void rebuild() {
		removeAllViews();
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		int half = mVisibleItems / 2;
		for (int row = 0; row < mVisibleItems; row++) {
			int index = mCurrentItem + row - half;
			if (mCyclic) {
				index = ((index % count) + count) % count;
			}
			while (mRowViews.size() <= row) {
				mRowViews.add(null);
			}
			View item = (index >= 0 && index < count) ? mAdapter.getItem(index, mRowViews.get(row), this) : null;
			if (item == null) {
				item = new View(getContext());
			} else {
				mRowViews.set(row, item);
			}
			item.setTranslationY(mDragOffset);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int wanted = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				wanted = Math.min(wanted, MeasureSpec.getSize(heightMeasureSpec));
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(wanted, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Marks the middle row, the current item.
		float top = getPaddingTop() + (mVisibleItems / 2) * mItemHeight;
		float bottom = top + mItemHeight;
		canvas.drawRect(0, top, getWidth(), bottom, mBandPaint);
		canvas.drawLine(0, top, getWidth(), top, mLinePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isEnabled() && itemsCount() > 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mLastY = y;
			mDragOffset = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mScrolling) {
				if (Math.abs(y - mDownY) < mTouchSlop) {
					return true;
				}
				mScrolling = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				scrollingStarted();
			}
			mDragOffset += y - mLastY;
			mLastY = y;
			dragBy();
			return true;
		case MotionEvent.ACTION_UP:
			if (!mScrolling) {
				// A tap on a neighbour row turns the wheel to it.
				int row = (int) ((y - getPaddingTop()) / mItemHeight);
				int steps = row - mVisibleItems / 2;
				if (steps != 0 && row >= 0 && row < mVisibleItems) {
					scrollingStarted();
					setCurrentItem(mCurrentItem + steps);
					finishScrolling();
				}
				return true;
			}
			// Releasing the wheel here ends the turn at once, on the item dragBy last chose, with
			// no fling. android-wheel instead flings, then settles on the nearest item, and only
			// then fires scrolling finished.
			finishScrolling();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mScrolling) {
				finishScrolling();
			}
			return true;
		default:
			return true;
		}
	}

	/** Turns by whole items while the finger has moved more than half an item. */
	private void dragBy() {
		int count = itemsCount();
		float half = mItemHeight / 2f;
		while (mDragOffset > half) {
			// Finger moved down: earlier items come into the middle.
			if (!mCyclic && mCurrentItem <= 0) {
				mDragOffset = half;
				break;
			}
			mDragOffset -= mItemHeight;
			setCurrentItem(mCurrentItem - 1 < 0 ? count - 1 : mCurrentItem - 1);
		}
		while (mDragOffset < -half) {
			if (!mCyclic && mCurrentItem >= count - 1) {
				mDragOffset = -half;
				break;
			}
			mDragOffset += mItemHeight;
			setCurrentItem(mCurrentItem + 1 >= count ? 0 : mCurrentItem + 1);
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationY(mDragOffset);
		}
	}

	private void scrollingStarted() {
		for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
			l.onScrollingStarted(this);
		}
	}

	private void finishScrolling() {
		mScrolling = false;
		mDragOffset = 0;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationY(0);
		}
		for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
			l.onScrollingFinished(this);
		}
	}
}
