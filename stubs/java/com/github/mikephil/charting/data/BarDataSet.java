// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): a set of (stacked) bars.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
	public BarDataSet(List<BarEntry> values, String label) {
		super(values, label);
	}
}
