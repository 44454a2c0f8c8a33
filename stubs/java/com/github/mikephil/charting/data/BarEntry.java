// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): a bar at x made of stacked values; y is their sum.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
	private final float[] yVals;

	public BarEntry(float x, float[] yVals) {
		super(x, sum(yVals));
		this.yVals = yVals;
	}

	/** The stacked values, bottom first. */
	public float[] getYVals() {
		return yVals;
	}

	private static float sum(float[] vals) {
		float s = 0;
		for (float v : vals) {
			s += v;
		}
		return s;
	}
}
