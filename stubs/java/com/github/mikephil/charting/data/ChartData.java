// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): the data sets of a chart (value text
// settings ignored: this stand-in draws no value texts).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
	private final List<T> mDataSets;

	protected ChartData(List<T> dataSets) {
		mDataSets = dataSets;
	}

	public List<T> getDataSets() {
		return mDataSets;
	}

	public int getDataSetCount() {
		return mDataSets.size();
	}

	/**
	 * An index out of range throws here, while MPAndroidChart returns null.
	 */
	public T getDataSetByIndex(int index) {
		return mDataSets.get(index);
	}

	/** The charts here read the entries when they draw, so there is nothing cached to recompute. */
	public void notifyDataChanged() {
	}

	public void setValueTextSize(float size) {
	}

	public void setValueTextColor(int color) {
	}

	public void setValueFormatter(ValueFormatter formatter) {
	}
}
