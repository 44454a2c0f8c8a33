// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): one data point (x, y).
package com.github.mikephil.charting.data;

public class Entry {
	private float x;
	private float y;

	public Entry(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
