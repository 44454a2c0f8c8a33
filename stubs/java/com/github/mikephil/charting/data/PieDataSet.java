// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): the slices of a pie.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
	public PieDataSet(List<PieEntry> values, String label) {
		super(values, label);
	}

	/**
	 * Ignored; slices here touch without gaps.
	 */
	public void setSliceSpace(float space) {
	}

	public void setSelectionShift(float shift) {
	}
}
