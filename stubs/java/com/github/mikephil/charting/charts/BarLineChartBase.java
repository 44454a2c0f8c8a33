// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): the base of bar and line charts: their
// axes' settings (ignored here) and the placing of values in the view, x in one slot per step
// from the smallest to the largest x, y from 0 at the bottom to the largest y at the top.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis();
	private final YAxis mAxisRight = new YAxis();
	private float mXMin, mXMax, mYMax;

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	/**
	 * Empty in this stub; MPAndroidChart uses these for dragging, scaling and pinch zoom.
	 */
	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setDrawGridBackground(boolean enabled) {
	}

	public void setHighlightPerDragEnabled(boolean enabled) {
	}

	public void setMaxVisibleValueCount(int count) {
	}

	/** Finds the data's x range and largest y, which x() and y() then use. */
	protected void measure(T data) {
		mXMin = Float.MAX_VALUE;
		mXMax = -Float.MAX_VALUE;
		// Here y always runs from 0 to at least 1; MPAndroidChart fits the axis range to the data.
		mYMax = 1;
		for (IDataSet<? extends Entry> set : data.getDataSets()) {
			for (Entry e : set.getValues()) {
				mXMin = Math.min(mXMin, e.getX());
				mXMax = Math.max(mXMax, e.getX());
				mYMax = Math.max(mYMax, e.getY());
			}
		}
	}

	/** Width of one x step in pixels. */
	protected float step() {
		return getWidth() / (mXMax - mXMin + 1);
	}

	protected float x(float value) {
		return (value - mXMin + 0.5f) * step();
	}

	protected float y(float value) {
		return getHeight() * (1 - value / mYMax);
	}
}
