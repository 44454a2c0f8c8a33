// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): turns a drawn value into its text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface ValueFormatter {
	String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
