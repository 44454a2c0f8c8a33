// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): the settings axes and legend share
// (ignored: this stand-in draws neither).
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
	/**
	 * Ignored here; MPAndroidChart hides the component.
	 */
	public void setEnabled(boolean enabled) {
	}

	public void setTextSize(float size) {
	}

	public void setTextColor(int color) {
	}
}
