// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): the bar data sets of a BarChart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
	public BarData(List<IBarDataSet> dataSets) {
		super(dataSets);
	}

	/**
	 * Ignored; bar width is fixed here.
	 */
	public void setBarWidth(float width) {
	}
}
