/*
 * Small working replacement of the Android-PullToRefresh library (com.handmark.pulltorefresh):
 * only the members the project calls. It does the real work: a vertical pull on the wrapped view
 * moves a header (or footer) in, and letting go past the header's height refreshes.
 */
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical LinearLayout holding a header, the refreshable view (inside a FrameLayout) and a
 * footer. Header and footer sit outside the visible area (negative margins) and are scrolled in
 * while the user pulls.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** The content moves half as far as the finger. */
	static final float FRICTION = 2.0f;
	static final int SMOOTH_SCROLL_DURATION_MS = 200;
	static final int LOADING_LAYOUT_HEIGHT_DP = 64;

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		public boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		public boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
	}

	/** Called when a pull (from either end) is released past the threshold. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Tells a pull from the start (down) from a pull from the end (up). */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private int mLoadingLayoutSize;
	private int mTouchSlop;

	private Mode mMode;
	private Mode mCurrentMode;
	private State mState = State.RESET;

	private boolean mIsBeingDragged;
	private float mInitialMotionY;
	private float mLastMotionX;
	private float mLastMotionY;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private ValueAnimator mScrollAnimator;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLoadingLayoutSize = Math.round(LOADING_LAYOUT_HEIGHT_DP
				* getResources().getDisplayMetrics().density);
		// XML attributes such as ptrMode are not read here, so the mode always starts at the
		// default; the Android-PullToRefresh library reads its ptr attributes in the constructor.
		mMode = getDefaultMode();

		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mHeaderLayout = new LoadingLayout(context, false, mLoadingLayoutSize);
		mFooterLayout = new LoadingLayout(context, true, mLoadingLayoutSize);

		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingLayoutSize);
		headerParams.topMargin = -mLoadingLayoutSize;
		super.addView(mHeaderLayout, -1, headerParams);
		super.addView(mRefreshableViewWrapper, -1,
				new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingLayoutSize);
		footerParams.bottomMargin = -mLoadingLayoutSize;
		super.addView(mFooterLayout, -1, footerParams);

		updateUIForMode();
	}

	/** Builds the wrapped view; called once from the constructor. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the wrapped view shows its first row fully, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** True when the wrapped view shows its last row fully, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	protected Mode getDefaultMode() {
		return Mode.PULL_FROM_START;
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	protected FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
	}

	private boolean isPullToRefreshEnabled() {
		return mMode != Mode.DISABLED;
	}

	public void setMode(Mode mode) {
		if (mode == null || mode == mMode)
			return;
		// A header that is about to disappear must not stay scrolled in.
		if (mState != State.RESET) {
			stopScrollAnimation();
			mState = State.RESET;
			mIsBeingDragged = false;
			mHeaderLayout.reset();
			mFooterLayout.reset();
			scrollTo(0, 0);
		}
		mMode = mode;
		updateUIForMode();
	}

	private void updateUIForMode() {
		mHeaderLayout.setVisibility(mMode.showHeaderLoadingLayout() ? VISIBLE : GONE);
		mFooterLayout.setVisibility(mMode.showFooterLoadingLayout() ? VISIBLE : GONE);
		mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** Labels of both header and footer. */
	public final ILoadingLayout getLoadingLayoutProxy() {
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		proxy.layouts.add(mHeaderLayout);
		proxy.layouts.add(mFooterLayout);
		return proxy;
	}

	/** Ends a refresh: the header/footer scroll back out. */
	public void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET, false, false);
		}
	}

	/**
	 * Shows the refreshing header; callListener false only shows it (for a load that is already
	 * running).
	 */
	protected final void showRefreshing(boolean doScroll, boolean callListener) {
		if (!isRefreshing()) {
			setState(State.MANUAL_REFRESHING, doScroll, callListener);
		}
	}

	private void setState(State state, boolean doScroll, boolean callListener) {
		mState = state;
		switch (state) {
		case RESET:
			mIsBeingDragged = false;
			mHeaderLayout.reset();
			mFooterLayout.reset();
			smoothScrollTo(0);
			break;
		case PULL_TO_REFRESH:
			currentLayout().pullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
			currentLayout().releaseToRefresh();
			break;
		case REFRESHING:
		case MANUAL_REFRESHING:
			if (mMode.showHeaderLoadingLayout())
				mHeaderLayout.refreshing();
			if (mMode.showFooterLoadingLayout())
				mFooterLayout.refreshing();
			if (doScroll) {
				smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? mLoadingLayoutSize : -mLoadingLayoutSize);
			}
			// The listener runs at once here, while the scroll-in animation is still going; the
			// library calls it only after the header has scrolled into place.
			if (callListener)
				callRefreshListener();
			break;
		}
	}

	private LoadingLayout currentLayout() {
		return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private boolean isReadyForPull() {
		switch (mMode) {
		case PULL_FROM_START:
			return isReadyForPullStart();
		case PULL_FROM_END:
			return isReadyForPullEnd();
		case BOTH:
			return isReadyForPullStart() || isReadyForPullEnd();
		default:
			return false;
		}
	}

	/**
	 * Starts a drag once the finger has moved vertically past the touch slop from where the wrapped
	 * view became ready. Returns true when a drag starts.
	 */
	private boolean startDragIfNeeded(MotionEvent event) {
		// A touch during a refresh goes to the wrapped view here, so the list still scrolls; the
		// library by default intercepts it and keeps the list still until the refresh ends.
		if (isRefreshing())
			return false;
		float y = event.getY();
		float x = event.getX();
		if (!isReadyForPull()) {
			// Measure the pull from where the wrapped view reaches its end, not from the down.
			mInitialMotionY = mLastMotionY = y;
			mLastMotionX = x;
			return false;
		}
		float diff = y - mLastMotionY;
		float absDiff = Math.abs(diff);
		if (absDiff <= mTouchSlop || absDiff <= Math.abs(x - mLastMotionX))
			return false;
		if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
			mCurrentMode = Mode.PULL_FROM_START;
		} else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
			mCurrentMode = Mode.PULL_FROM_END;
		} else {
			return false;
		}
		mLastMotionY = y;
		mLastMotionX = x;
		mIsBeingDragged = true;
		return true;
	}

	private void recordDown(MotionEvent event) {
		mInitialMotionY = mLastMotionY = event.getY();
		mLastMotionX = event.getX();
		mIsBeingDragged = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled())
			return false;
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged)
			return true;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			recordDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfNeeded(event);
			break;
		default:
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled())
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the down (e.g. over a plain empty view).
			if (isReadyForPull()) {
				recordDown(event);
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged && !startDragIfNeeded(event))
				return true;
			mLastMotionY = event.getY();
			mLastMotionX = event.getX();
			pullEvent();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mIsBeingDragged)
				return false;
			mIsBeingDragged = false;
			if (mState == State.RELEASE_TO_REFRESH
					&& (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
				setState(State.REFRESHING, true, true);
			} else if (isRefreshing()) {
				smoothScrollTo(0);
			} else {
				setState(State.RESET, false, false);
			}
			return true;
		default:
			return false;
		}
	}

	/** Moves the header (or footer) with the finger and flips between pull and release labels. */
	private void pullEvent() {
		float distance = mInitialMotionY - mLastMotionY;
		int newScroll;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			newScroll = Math.round(Math.max(distance, 0) / FRICTION);
		} else {
			newScroll = Math.round(Math.min(distance, 0) / FRICTION);
		}
		// The pull stops at half of the larger of the view height and twice the header height; the
		// library limits it to half the view height.
		int max = Math.round(Math.max(getHeight(), mLoadingLayoutSize * 2) / FRICTION);
		newScroll = Math.max(-max, Math.min(max, newScroll));
		stopScrollAnimation();
		scrollTo(0, newScroll);
		if (newScroll != 0) {
			State wanted = Math.abs(newScroll) > mLoadingLayoutSize ? State.RELEASE_TO_REFRESH
					: State.PULL_TO_REFRESH;
			if (mState != wanted)
				setState(wanted, false, false);
		}
	}

	private void stopScrollAnimation() {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
			mScrollAnimator = null;
		}
	}

	private void smoothScrollTo(int target) {
		stopScrollAnimation();
		int from = getScrollY();
		if (from == target)
			return;
		if (getWindowToken() == null) {
			scrollTo(0, target);
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(from, target);
		mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
		mScrollAnimator.setInterpolator(new DecelerateInterpolator());
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mScrollAnimator != null) {
			mScrollAnimator.end();
			mScrollAnimator = null;
		}
	}

	/** Header or footer: a spinner beside a label and an optional second line. */
	static class LoadingLayout extends LinearLayout implements ILoadingLayout {

		private static final int SHOW_PULL = 0;
		private static final int SHOW_RELEASE = 1;
		private static final int SHOW_REFRESHING = 2;

		private final ProgressBar mProgress;
		private final TextView mLabel;
		private final TextView mSubLabel;
		private CharSequence mPullLabel;
		private CharSequence mRefreshingLabel;
		private CharSequence mReleaseLabel;
		private int mShowing = SHOW_PULL;

		LoadingLayout(Context context, boolean footer, int height) {
			super(context);
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);
			float density = getResources().getDisplayMetrics().density;

			mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			mProgress.setVisibility(GONE);
			LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			progressParams.rightMargin = Math.round(8 * density);
			addView(mProgress, progressParams);

			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setGravity(Gravity.CENTER_HORIZONTAL);
			mLabel = new TextView(context);
			mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			mLabel.setTextColor(0xFF666666);
			texts.addView(mLabel);
			mSubLabel = new TextView(context);
			mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			mSubLabel.setTextColor(0xFF888888);
			mSubLabel.setVisibility(GONE);
			texts.addView(mSubLabel);
			addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			mPullLabel = text(context, footer ? "pull_up_to_refresh_pull_label"
					: "pull_to_refresh_pull_label", footer ? "上拉加载更多" : "下拉刷新");
			mRefreshingLabel = text(context, "pull_to_refresh_refreshing_label", "正在刷新…");
			mReleaseLabel = text(context, "pull_to_refresh_release_label", "松开刷新");
			reset();
		}

		/** The app's string of that name when it has one, else the fallback. */
		private static CharSequence text(Context context, String name, String fallback) {
			int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
			return id != 0 ? context.getText(id) : fallback;
		}

		void reset() {
			mShowing = SHOW_PULL;
			mProgress.setVisibility(GONE);
			mLabel.setText(mPullLabel);
		}

		void pullToRefresh() {
			mShowing = SHOW_PULL;
			mLabel.setText(mPullLabel);
		}

		void releaseToRefresh() {
			mShowing = SHOW_RELEASE;
			mLabel.setText(mReleaseLabel);
		}

		void refreshing() {
			mShowing = SHOW_REFRESHING;
			mProgress.setVisibility(VISIBLE);
			mLabel.setText(mRefreshingLabel);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mPullLabel = pullLabel;
			if (mShowing == SHOW_PULL)
				mLabel.setText(pullLabel);
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
			if (mShowing == SHOW_RELEASE)
				mLabel.setText(releaseLabel);
		}

		@Override
		public void setSubHeaderText(CharSequence label) {
			if (label == null || label.length() == 0) {
				mSubLabel.setVisibility(GONE);
			} else {
				mSubLabel.setText(label);
				mSubLabel.setVisibility(VISIBLE);
			}
		}
	}

	/** Passes each label to every layout it holds. */
	static class LoadingLayoutProxy implements ILoadingLayout {
		final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			for (LoadingLayout l : layouts)
				l.setPullLabel(pullLabel);
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			for (LoadingLayout l : layouts)
				l.setReleaseLabel(releaseLabel);
		}

		@Override
		public void setSubHeaderText(CharSequence label) {
			for (LoadingLayout l : layouts)
				l.setSubHeaderText(label);
		}
	}
}
