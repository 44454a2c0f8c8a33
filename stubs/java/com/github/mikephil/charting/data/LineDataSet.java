// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): one line of points.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
	/** How the points are joined; this stand-in draws every mode as a polyline. */
	public enum Mode {
		LINEAR, CUBIC_BEZIER
	}

	private float mLineWidth = 1f;
	private int mCircleColor = 0xFF8CEAFF;
	private float mCircleRadius = 4f;
	private boolean mDrawCircles = true;
	private boolean mDrawCircleHole = true;

	public LineDataSet(List<Entry> values, String label) {
		super(values, label);
	}

	/** Line width in dp. */
	public void setLineWidth(float width) {
		mLineWidth = Math.max(0.2f, Math.min(10f, width));
	}

	@Override
	public float getLineWidth() {
		return mLineWidth;
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	@Override
	public int getCircleColor() {
		return mCircleColor;
	}

	/** Circle radius in dp. */
	public void setCircleRadius(float radius) {
		mCircleRadius = Math.max(1f, radius);
	}

	@Override
	public float getCircleRadius() {
		return mCircleRadius;
	}

	public void setDrawCircles(boolean enabled) {
		mDrawCircles = enabled;
	}

	@Override
	public boolean isDrawCirclesEnabled() {
		return mDrawCircles;
	}

	public void setDrawCircleHole(boolean enabled) {
		mDrawCircleHole = enabled;
	}

	@Override
	public boolean isDrawCircleHoleEnabled() {
		return mDrawCircleHole;
	}

	public void setMode(Mode mode) {
	}

	public void setFillAlpha(int alpha) {
	}
}
