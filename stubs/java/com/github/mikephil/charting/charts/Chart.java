// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): the base chart View. It holds the data
// it is given and draws it plainly in onDraw (no labels, legend, animation or touch); the style
// settings the app makes change nothing here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
	private T mData;
	private final Legend mLegend = new Legend();

	protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(T data) {
		mData = data;
		invalidate();
	}

	public T getData() {
		return mData;
	}

	/** Redraws with the data's current entries. */
	public void notifyDataSetChanged() {
		invalidate();
	}

	/**
	 * Empty here; MPAndroidChart draws this text in a corner of the chart.
	 */
	public void setDescription(String description) {
	}

	public void setNoDataTextDescription(String text) {
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setTouchEnabled(boolean enabled) {
	}

	public void setLogEnabled(boolean enabled) {
	}

	public void setHighlightPerTapEnabled(boolean enabled) {
	}

	public void setDragDecelerationFrictionCoef(float coef) {
	}

	public void setExtraOffsets(float left, float top, float right, float bottom) {
	}

	/**
	 * Ignored in this stub, which highlights nothing and never calls the listener; MPAndroidChart
	 * highlights the given values and reports taps.
	 */
	public void highlightValues(Highlight[] highs) {
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData != null) {
			drawChart(canvas, mData);
		}
	}

	/** Draws the data over the whole view. */
	protected abstract void drawChart(Canvas canvas, T data);
}
