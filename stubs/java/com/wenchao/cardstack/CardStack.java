// Small working replacement for the CardStack library (com.wenchao.cardstack): a FrameLayout that
// stacks the adapter's views, the current one on top and up to three more below it, each lower
// card offset by the stack margin. The top card follows a horizontal drag; released (or flung)
// past a threshold it is discarded and the next card comes to the top.
package com.wenchao.cardstack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

public class CardStack extends FrameLayout {
	private static final int STACK_SIZE = 4;
	private static final float SCALE_STEP = 0.04f;

	private ArrayAdapter<?> mAdapter;
	private int mIndex;
	private int mStackMargin = 20;

	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private float mDownX;
	private float mDownY;
	private boolean mDragging;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			loadCards();
		}
	};

	public CardStack(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 8;
		setClipChildren(false);
	}

	/** Shows the adapter's items from the first one. */
	public void setAdapter(ArrayAdapter<?> adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mIndex = 0;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		loadCards();
	}

	/** Vertical offset, in pixels, between a card and the one below it. */
	public void setStackMargin(int margin) {
		mStackMargin = margin;
		layoutCards();
	}

	/** Discards the top card and brings up the next one. */
	private void discardTop() {
		// No one is told of the discard in this stub. The library's CardStack tells the listener
		// set through setListener about each discarded card and its direction.
		if (mAdapter == null || mIndex >= mAdapter.getCount()) {
			return;
		}
		mIndex++;
		loadCards();
	}

	/** Rebuilds the stack: the top card is the last child, so it is drawn over the others. */
	private void loadCards() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		int last = Math.min(count, mIndex + STACK_SIZE) - 1;
		for (int i = last; i >= mIndex; i--) {
			View card = mAdapter.getView(i, null, this);
			LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			addView(card, lp);
		}
		layoutCards();
	}

	/** Places each card by its depth in the stack. */
	private void layoutCards() {
		int n = getChildCount();
		for (int c = 0; c < n; c++) {
			View card = getChildAt(c);
			int depth = n - 1 - c;
			card.setTranslationX(0);
			card.setRotation(0);
			card.setTranslationY(depth * mStackMargin);
			float scale = 1f - depth * SCALE_STEP;
			card.setScaleX(scale);
			card.setScaleY(scale);
		}
	}

	private View topCard() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View top = topCard();
		if (top == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(ev);
			return false;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev);
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop
					&& Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
				startDrag();
			}
			return mDragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View top = topCard();
		if (top == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev);
			float dx = ev.getX() - mDownX;
			if (!mDragging && Math.abs(dx) > mTouchSlop) {
				startDrag();
			}
			if (mDragging) {
				top.setTranslationX(dx);
				top.setRotation(dx / Math.max(1, getWidth()) * 15f);
			}
			return true;
		case MotionEvent.ACTION_UP:
			trackVelocity(ev);
			float moved = ev.getX() - mDownX;
			float velocity = 0;
			if (mVelocityTracker != null) {
				mVelocityTracker.computeCurrentVelocity(1000);
				velocity = mVelocityTracker.getXVelocity();
			}
			boolean wasDragging = mDragging;
			endGesture();
			if (wasDragging) {
				boolean past = Math.abs(moved) > getWidth() / 3f;
				boolean flung = Math.abs(velocity) > mMinFlingVelocity && Math.signum(velocity) == Math.signum(moved);
				if (past || flung) {
					discardTop();
				} else {
					layoutCards();
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			endGesture();
			layoutCards();
			return true;
		default:
			return true;
		}
	}

	private void startGesture(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
		}
		mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);
	}

	/** The top card follows the finger from now on; the parent may not take the gesture. */
	private void startDrag() {
		mDragging = true;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (mVelocityTracker != null) {
			mVelocityTracker.addMovement(ev);
		}
	}

	private void endGesture() {
		mDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
