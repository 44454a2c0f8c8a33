// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): shared settings of axes and legend.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
	private boolean mEnabled = true;
	private float mTextSize = 10f;
	private int mTextColor = 0xFF000000;

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	/** Text size in dp. */
	public void setTextSize(float size) {
		mTextSize = Math.max(6f, Math.min(24f, size));
	}

	public float getTextSize() {
		return mTextSize;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public int getTextColor() {
		return mTextColor;
	}
}
