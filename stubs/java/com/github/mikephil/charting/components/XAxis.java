// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): the x axis (its settings ignored).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
	public enum XAxisPosition {
		BOTTOM
	}

	/**
	 * Ignored here, unlike MPAndroidChart.
	 */
	public void setPosition(XAxisPosition position) {
	}
}
