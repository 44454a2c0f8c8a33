// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): the legend settings (ignored: this stand-in draws no legend).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
	public enum LegendPosition {
		RIGHT_OF_CHART, BELOW_CHART_LEFT
	}

	public enum LegendForm {
		LINE
	}

	/**
	 * Ignored here; MPAndroidChart moves the legend.
	 */
	public void setPosition(LegendPosition position) {
	}

	public void setForm(LegendForm form) {
	}
}
