// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): shows a value as a percentage ("12.5 %").
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter {
	private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

	@Override
	public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
		return mFormat.format(value) + " %";
	}
}
