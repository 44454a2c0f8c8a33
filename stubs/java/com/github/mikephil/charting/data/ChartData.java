// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): the data sets of a chart and how their values are labelled.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
	private final List<T> mDataSets;
	private float mValueTextSize = 10f;
	private int mValueTextColor = 0xFF000000;
	private ValueFormatter mValueFormatter;

	protected ChartData(List<T> dataSets) {
		mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
	}

	public List<T> getDataSets() {
		return mDataSets;
	}

	public int getDataSetCount() {
		return mDataSets.size();
	}

	public T getDataSetByIndex(int index) {
		return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
	}

	/**
	 * Tells the data its entries changed. The charts here read the entries when they draw, so
	 * there is nothing cached to recompute.
	 */
	public void notifyDataChanged() {
	}

	/** Value text size in dp. */
	public void setValueTextSize(float size) {
		mValueTextSize = size;
	}

	public float getValueTextSize() {
		return mValueTextSize;
	}

	public void setValueTextColor(int color) {
		mValueTextColor = color;
	}

	public int getValueTextColor() {
		return mValueTextColor;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		mValueFormatter = formatter;
	}

	public ValueFormatter getValueFormatter() {
		return mValueFormatter;
	}
}
