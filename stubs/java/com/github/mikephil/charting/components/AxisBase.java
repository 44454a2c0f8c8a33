// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): what an axis draws and its range.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
	private boolean mDrawGridLines = true;
	private boolean mDrawAxisLine = true;
	private boolean mDrawLabels = true;
	private float mGranularity = 1f;
	private boolean mGranularityEnabled;
	private boolean mCustomMin;
	private boolean mCustomMax;
	private float mAxisMinimum;
	private float mAxisMaximum;
	private AxisValueFormatter mFormatter;

	public void setDrawGridLines(boolean enabled) {
		mDrawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return mDrawGridLines;
	}

	public void setDrawAxisLine(boolean enabled) {
		mDrawAxisLine = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return mDrawAxisLine;
	}

	public void setDrawLabels(boolean enabled) {
		mDrawLabels = enabled;
	}

	public boolean isDrawLabelsEnabled() {
		return mDrawLabels;
	}

	/** Smallest step between two labels. */
	public void setGranularity(float granularity) {
		mGranularity = granularity;
		mGranularityEnabled = true;
	}

	public void setGranularityEnabled(boolean enabled) {
		mGranularityEnabled = enabled;
	}

	/** The label step, at least 1 unless a smaller granularity is set. */
	public float getLabelStep() {
		return mGranularityEnabled && mGranularity > 0 ? mGranularity : 1f;
	}

	public void setAxisMinValue(float min) {
		mCustomMin = true;
		mAxisMinimum = min;
	}

	public void setAxisMaxValue(float max) {
		mCustomMax = true;
		mAxisMaximum = max;
	}

	/** The set minimum, or dataMin when none was set. */
	public float minOr(float dataMin) {
		return mCustomMin ? mAxisMinimum : dataMin;
	}

	/** The set maximum, or dataMax when none was set. */
	public float maxOr(float dataMax) {
		return mCustomMax ? mAxisMaximum : dataMax;
	}

	public void setValueFormatter(AxisValueFormatter formatter) {
		mFormatter = formatter;
	}

	/** The label for value: the formatter's, or the plain number. */
	public String getFormattedLabel(float value) {
		if (mFormatter != null) {
			return mFormatter.getFormattedValue(value, this);
		}
		if (Math.abs(value - Math.round(value)) < 1e-3f) {
			return Long.toString(Math.round(value));
		}
		return String.format(java.util.Locale.US, "%.1f", value);
	}
}
