// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): an axis' settings (ignored: this
// stand-in draws no axes, grid or labels).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
	/**
	 * These setters are empty here; MPAndroidChart applies them to the drawn axis.
	 */
	public void setDrawGridLines(boolean enabled) {
	}

	public void setDrawAxisLine(boolean enabled) {
	}

	public void setDrawLabels(boolean enabled) {
	}

	public void setGranularity(float granularity) {
	}

	public void setGranularityEnabled(boolean enabled) {
	}

	public void setAxisMinValue(float min) {
	}

	public void setAxisMaxValue(float max) {
	}

	public void setValueFormatter(AxisValueFormatter formatter) {
	}
}
