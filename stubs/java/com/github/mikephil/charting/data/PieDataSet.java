// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): the slices of a pie.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
	private float mSliceSpace;

	public PieDataSet(List<PieEntry> values, String label) {
		super(values, label);
	}

	/** Gap between slices, in dp. */
	public void setSliceSpace(float space) {
		mSliceSpace = Math.max(0f, Math.min(20f, space));
	}

	public float getSliceSpace() {
		return mSliceSpace;
	}

	public void setSelectionShift(float shift) {
	}
}
