// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): one pie slice's value (its y).
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
	public PieEntry(float value) {
		super(0, value);
	}
}
