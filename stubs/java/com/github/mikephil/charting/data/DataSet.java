// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): the entries of one data set and its colours.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
	private List<T> mValues;
	private final List<Integer> mColors = new ArrayList<Integer>();
	private boolean mDrawValues = true;

	public DataSet(List<T> values, String label) {
		mValues = values == null ? new ArrayList<T>() : values;
		mColors.add(0xFF8CEAFF);
	}

	public void setValues(List<T> values) {
		mValues = values == null ? new ArrayList<T>() : values;
	}

	@Override
	public List<T> getValues() {
		return mValues;
	}

	public void setColors(int... colors) {
		mColors.clear();
		for (int c : colors) {
			mColors.add(c);
		}
	}

	public void setColors(List<Integer> colors) {
		mColors.clear();
		mColors.addAll(colors);
	}

	public void setColor(int color) {
		mColors.clear();
		mColors.add(color);
	}

	@Override
	public int getColor(int index) {
		if (mColors.isEmpty()) {
			return 0xFF8CEAFF;
		}
		return mColors.get(Math.abs(index) % mColors.size());
	}

	public void setDrawValues(boolean enabled) {
		mDrawValues = enabled;
	}

	@Override
	public boolean isDrawValuesEnabled() {
		return mDrawValues;
	}

	public void setHighLightColor(int color) {
	}

	public void setAxisDependency(YAxis.AxisDependency dependency) {
	}
}
