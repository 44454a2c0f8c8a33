// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): the legend settings (this stand-in keeps them; it draws no legend).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
	public enum LegendPosition {
		RIGHT_OF_CHART, BELOW_CHART_LEFT
	}

	public enum LegendForm {
		SQUARE, LINE
	}

	private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
	private LegendForm mForm = LegendForm.SQUARE;

	public void setPosition(LegendPosition position) {
		mPosition = position;
	}

	public void setForm(LegendForm form) {
		mForm = form;
	}
}
