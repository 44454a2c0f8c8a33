// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): turns an axis value
// into its label (the app's own formatter implements it; this stand-in draws no labels).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface AxisValueFormatter {
	String getFormattedValue(float value, AxisBase axis);

	int getDecimalDigits();
}
