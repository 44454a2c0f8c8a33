// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): the entries of one data set and its colours.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
	private List<T> mValues;
	private final List<Integer> mColors = new ArrayList<Integer>();

	public DataSet(List<T> values, String label) {
		mValues = values;
	}

	public void setValues(List<T> values) {
		mValues = values;
	}

	@Override
	public List<T> getValues() {
		return mValues;
	}

	/**
	 * These append here, while MPAndroidChart replaces the colours; with none set, getColor throws
	 * here instead of giving the library's default colour.
	 */
	public void setColors(int... colors) {
		for (int c : colors) {
			mColors.add(c);
		}
	}

	public void setColors(List<Integer> colors) {
		mColors.addAll(colors);
	}

	public void setColor(int color) {
		mColors.add(color);
	}

	/** The colour of entry or stack slot index (colours repeat). */
	@Override
	public int getColor(int index) {
		return mColors.get(index % mColors.size());
	}

	public void setDrawValues(boolean enabled) {
	}

	public void setHighLightColor(int color) {
	}

	public void setAxisDependency(YAxis.AxisDependency dependency) {
	}
}
