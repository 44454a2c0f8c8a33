/*
 * Shows a date picker made of three wheels for year, month and day, plus cancel and confirm
 * buttons, a time label and a label bar, all looked up in the inflated layout. Each wheel's item
 * index is read as an offset from its adapter's minimum value, so callers set adapters with
 * initAdapter and then position the wheels with refreshItemsScrollTo. Every wheel change
 * recomputes a millisecond time from all three wheels, stores it, passes it to the registered
 * listener and writes it to the label. Scroll start and end also notify the listener, each with a
 * freshly computed time.
 */
package com.bradanix.apps.ui.view.datapicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanix.apps.R;
import com.bradanix.apps.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.Range;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;
import kankan.wheel.widget.adapters.WheelViewAdapter;

public class DatePickerView extends LinearLayout {

	/**
	 * Set to this in init so the anonymous listeners can pass the picker to
	 * OnDatePickerChangeListener callbacks.
	 */
	private DatePickerView mDatePicker;
	private Context mContext;
	private Button btnCancel, btnSure;
	private TextView tvShowTime;
	private View mLabelBar;
	/**
	 * Holds the time from the last wheel change and stays 0 until one happens; getLatestTimeMills
	 * returns it as is.
	 */
	private long mLastTimeMills;
	private String dateFormat = "yyyy-MM-dd";
	/**
	 * Formats the label text with the default locale; setTimeFormat replaces it and keeps
	 * dateFormat in step.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
	private OnDatePickerChangeListener onDatePickerChangeListener;

	private WheelView yearWheelView;
	private WheelViewAdapter yearAdapter;

	private WheelView monthWheelView;
	private WheelViewAdapter monthAdapter;

	private WheelView dayWheelView;
	private WheelViewAdapter dayAdapter;

	/**
	 * Only stores the context; the child views and wheel fields stay null until onFinishInflate
	 * runs init.
	 */
	public DatePickerView(Context context) {
		super(context);
		this.mContext = context;
	}

	public DatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	/**
	 * Child views exist only after inflation, so lookup and wheel setup wait until here.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init(mContext);
	}

	/**
	 * Makes every wheel cyclic, registers the same change and scroll listener on each, and shows
	 * five items per wheel; any setter that touches a wheel, button or label hits null before this
	 * has run.
	 */
	private void init(Context context) {
		mDatePicker = this;
		yearWheelView = (WheelView) findViewById(R.id.year);
		monthWheelView = (WheelView) findViewById(R.id.month);
		dayWheelView = (WheelView) findViewById(R.id.day);
		mLabelBar = findViewById(R.id.operatorLaberBar);
		btnCancel = (Button) findViewById(R.id.btnCancelDatePicker);
		btnSure = (Button) findViewById(R.id.btnSureDatePicker);
		tvShowTime = (TextView) findViewById(R.id.tvShowTimeDatePicker);

		yearWheelView.setCyclic(true);
		monthWheelView.setCyclic(true);
		dayWheelView.setCyclic(true);
		monthWheelView.addChangingListener(onWheelChangeListener);
		yearWheelView.addChangingListener(onWheelChangeListener);
		dayWheelView.addChangingListener(onWheelChangeListener);
		monthWheelView.addScrollingListener(onWheelScrollListener);
		yearWheelView.addScrollingListener(onWheelScrollListener);
		dayWheelView.addScrollingListener(onWheelScrollListener);

		setVisibeItems(5);
	}

	/**
	 * Shared by all three wheels, so the time is read from every wheel rather than from the values
	 * passed in.
	 */
	private OnWheelChangedListener onWheelChangeListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Stored before the callback so a listener calling getLatestTimeMills inside
			// onChanging sees the new time.
			mLastTimeMills = obtainCurrentTimeMills();
			if (onDatePickerChangeListener != null) {
				onDatePickerChangeListener.onChanging(mDatePicker,
						mLastTimeMills);
			}
			showTimeLable(mLastTimeMills);

		}
	};

	/**
	 * Unlike the change listener, these compute the time without storing it in mLastTimeMills or
	 * updating the label.
	 */
	private OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
			LogUtil.d("滚动开始");
			if (onDatePickerChangeListener != null) {
				onDatePickerChangeListener.onChangeStart(mDatePicker,
						(obtainCurrentTimeMills()));
			}
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			LogUtil.d("滚动结束");
			if (onDatePickerChangeListener != null) {
				onDatePickerChangeListener.onChangeEnd(mDatePicker,
						(obtainCurrentTimeMills()));
			}
		}
	};

	/**
	 * Adds each wheel's index to its adapter's minimum to get year, month and day. Example: day
	 * minimum 1 and index 30 give day 31; with February 2023 selected the month has at most 28
	 * days, so the day is clamped to 28 rather than rolling into March.
	 */
	private long obtainCurrentTimeMills() {

		int minYear = getViewAdapter(yearWheelView).getMinValue();
		int minMonth = getViewAdapter(monthWheelView).getMinValue();
		int minDay = getViewAdapter(dayWheelView).getMinValue();
		int currYear = minYear + yearWheelView.getCurrentItem();
		int currMonth = minMonth + monthWheelView.getCurrentItem();
		int currDay = minDay + dayWheelView.getCurrentItem();
		// The locale affects only week rules here; the time zone is the device default and the
		// hour, minute and second come from the current moment.
		Calendar currCal = Calendar.getInstance(Locale.CHINA);
		currCal.set(Calendar.YEAR, currYear);
		// Calendar months start at 0, so a month wheel value of 1 becomes January.
		currCal.set(Calendar.MONTH, currMonth - 1);
		// Day 1 is set first so getActualMaximum measures the chosen month; a leftover day such as
		// 31 would let February roll over into March and report March's length.
		currCal.set(Calendar.DATE, 1);
		if (currDay > currCal.getActualMaximum(Calendar.DATE)) {
			currDay = currCal.getActualMaximum(Calendar.DATE);
		}
		currCal.set(Calendar.DATE, currDay);
		LogUtil.d("year=" + currYear + ", month=" + currMonth + ", day="
				+ currDay);
		return currCal.getTimeInMillis();
	}

	/**
	 * Only records the adapters in fields; initAdapter is what gives them to the wheels.
	 */
	private void refreshAdapter(WheelViewAdapter yearAdapter,
			WheelViewAdapter monthAdapter, WheelViewAdapter dayAdapter) {
		this.yearAdapter = yearAdapter;
		this.monthAdapter = monthAdapter;
		this.dayAdapter = dayAdapter;
	}

	private void showTimeLable(long timeMills) {
		tvShowTime.setText(sdf.format(new Date(timeMills)));
	}

	/**
	 * Returns null for a null wheel and throws ClassCastException if the wheel's adapter is not a
	 * NumericWheelAdapter, which obtainCurrentTimeMills depends on.
	 */
	public NumericWheelAdapter getViewAdapter(WheelView wheelView) {
		return ((NumericWheelAdapter) (wheelView != null ? wheelView
				.getViewAdapter() : null));
	}

	public WheelView getWheelView4Year() {
		return yearWheelView;
	}

	public WheelView getWheelView4Month() {
		return monthWheelView;
	}

	public WheelView getWheelView4Day() {
		return dayWheelView;
	}

	/**
	 * Null or empty patterns are ignored, and an invalid pattern makes SimpleDateFormat throw
	 * IllegalArgumentException; the new format shows from the next label update.
	 */
	@SuppressLint("SimpleDateFormat")
	public void setTimeFormat(String fomat) {
		if (!TextUtils.isEmpty(fomat)) {
			dateFormat = fomat;
			sdf = new SimpleDateFormat(dateFormat);
		}
	}

	/**
	 * A null argument is ignored, so once set a listener cannot be cleared through this method.
	 */
	public void setDatePickerChangeListener(
			OnDatePickerChangeListener onDatePickerChangeListener) {
		if (onDatePickerChangeListener != null) {
			this.onDatePickerChangeListener = onDatePickerChangeListener;
		}
	}

	public void setNegativeListener(OnClickListener onNegativeClickListener) {
		btnCancel.setOnClickListener(onNegativeClickListener);
	}

	public void setPositiveListener(OnClickListener onPositiveClickListener) {
		btnSure.setOnClickListener(onPositiveClickListener);
	}

	public void setCyclic(boolean isCyclic) {
		setYearCyclic(isCyclic);
		setMonthCyclic(isCyclic);
		setDayCyclic(isCyclic);
	}

	public void setYearCyclic(boolean isCyclic) {
		yearWheelView.setCyclic(isCyclic);
	}

	public void setMonthCyclic(boolean isCyclic) {
		monthWheelView.setCyclic(isCyclic);
	}

	public void setDayCyclic(boolean isCyclic) {
		dayWheelView.setCyclic(isCyclic);
	}

	/**
	 * Counts of zero or less are ignored.
	 */
	public void setVisibeItems(int counts) {
		if (counts > 0) {
			yearWheelView.setVisibleItems(counts);
			monthWheelView.setVisibleItems(counts);
			dayWheelView.setVisibleItems(counts);
		}
	}

	public void showLabelBar() {
		mLabelBar.setVisibility(View.VISIBLE);
	}

	/**
	 * GONE also removes the bar from layout, so it takes no space.
	 */
	public void hideLabelBar() {
		mLabelBar.setVisibility(View.GONE);
	}

	public long getLatestTimeMills() {
		return mLastTimeMills;
	}

	public Button getNegativeButton() {
		return btnCancel;
	}

	public Button getPositiveButton() {
		return btnSure;
	}

	public TextView getTimeLabel() {
		return tvShowTime;
	}

	public void setTimeLabelTextColor(int color) {
		tvShowTime.setTextColor(color);
	}

	public void setTimeLabelTextSize(float size) {
		tvShowTime.setTextSize(size);
	}

	/**
	 * Has to run before any wheel change or refresh, because computing the time reads these
	 * adapters' minimum values.
	 */
	public void initAdapter(WheelViewAdapter yearAdapter,
			WheelViewAdapter monthAdapter, WheelViewAdapter dayAdapter) {
		refreshAdapter(yearAdapter, monthAdapter, dayAdapter);
		yearWheelView.setViewAdapter(yearAdapter);
		monthWheelView.setViewAdapter(monthAdapter);
		dayWheelView.setViewAdapter(dayAdapter);

	}

	/**
	 * Turns a date into wheel indices: year minus range.start, the zero-based Calendar month
	 * unchanged, day minus 1. Example: 2020-03-15 with range.start 2000 gives indices 20, 2 and
	 * 14, which matches adapters starting at range.start, 1 and 1.
	 */
	public void refreshItemsScrollTo(Calendar displayCalendar, Range range) {
		yearWheelView.setCurrentItem(displayCalendar.get(Calendar.YEAR)
				- range.start);
		monthWheelView.setCurrentItem(displayCalendar.get(Calendar.MONTH));
		dayWheelView.setCurrentItem(displayCalendar.get(Calendar.DAY_OF_MONTH)
				- 1);
	}

	/**
	 * Stepping away and back makes each wheel report a change, so the listener and label pick up
	 * the current date. A wheel on its first item steps forward, as a wheel that is not cyclic
	 * has no item before it.
	 */
	public void refresh() {
		WheelView[] wheels = { yearWheelView, monthWheelView, dayWheelView };
		for (WheelView wheelView : wheels) {
			int currItem = wheelView.getCurrentItem();
			wheelView.setCurrentItem(currItem > 0 ? currItem - 1 : currItem + 1);
			wheelView.setCurrentItem(currItem);
		}
	}

	/**
	 * Uses the same mapping as the Calendar overload after reading the milliseconds into a
	 * calendar in the default time zone.
	 */
	public void refreshItemsScrollTo(long displayMills, Range range) {
		Calendar displayCalendar = Calendar.getInstance(Locale.CHINA);
		displayCalendar.setTimeInMillis(displayMills);
		yearWheelView.setCurrentItem(displayCalendar.get(Calendar.YEAR)
				- range.start);
		monthWheelView.setCurrentItem(displayCalendar.get(Calendar.MONTH));
		dayWheelView.setCurrentItem(displayCalendar.get(Calendar.DAY_OF_MONTH)
				- 1);
	}
}
