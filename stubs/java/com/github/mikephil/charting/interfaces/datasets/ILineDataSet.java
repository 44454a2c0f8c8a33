// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
