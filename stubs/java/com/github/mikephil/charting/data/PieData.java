// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): the one data set of a PieChart.
package com.github.mikephil.charting.data;

import java.util.Collections;

public class PieData extends ChartData<PieDataSet> {
	public PieData(PieDataSet dataSet) {
		super(Collections.singletonList(dataSet));
	}
}
