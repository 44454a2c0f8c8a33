// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): turns an axis value into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface AxisValueFormatter {
	String getFormattedValue(float value, AxisBase axis);

	int getDecimalDigits();
}
