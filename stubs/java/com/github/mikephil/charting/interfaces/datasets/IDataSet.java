// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): what a chart reads from a data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {
	List<T> getValues();

	int getColor(int index);
}
