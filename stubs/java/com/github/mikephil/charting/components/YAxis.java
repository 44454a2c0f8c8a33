// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): a y axis, left or right (its settings ignored).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
	public enum AxisDependency {
		LEFT
	}

	/**
	 * Ignored here, unlike MPAndroidChart.
	 */
	public void setDrawZeroLine(boolean enabled) {
	}
}
