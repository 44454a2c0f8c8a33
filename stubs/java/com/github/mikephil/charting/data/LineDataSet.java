// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): one line of points (drawn as a polyline in
// its colour; the other settings are ignored).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
	public enum Mode {
		CUBIC_BEZIER
	}

	public LineDataSet(List<Entry> values, String label) {
		super(values, label);
	}

	public void setLineWidth(float width) {
	}

	public void setCircleColor(int color) {
	}

	public void setCircleRadius(float radius) {
	}

	public void setDrawCircles(boolean enabled) {
	}

	public void setDrawCircleHole(boolean enabled) {
	}

	/**
	 * Ignored: lines stay straight here, unlike MPAndroidChart's cubic curves.
	 */
	public void setMode(Mode mode) {
	}

	public void setFillAlpha(int alpha) {
	}
}
