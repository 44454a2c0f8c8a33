// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
