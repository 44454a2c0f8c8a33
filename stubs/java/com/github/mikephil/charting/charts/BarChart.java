// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): a bar chart drawing each bar as its stacked
// values' coloured rectangles, bottom first.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Empty here; MPAndroidChart uses these for bar shadows, value texts above bars, whole-stack
	 * highlighting and fitting the bars into the x range.
	 */
	public void setDrawBarShadow(boolean enabled) {
	}

	public void setDrawValueAboveBar(boolean enabled) {
	}

	public void setHighlightFullBarEnabled(boolean enabled) {
	}

	public void setFitBars(boolean enabled) {
	}

	@Override
	protected void drawChart(Canvas canvas, BarData data) {
		measure(data);
		float half = step() / 4;
		for (IBarDataSet set : data.getDataSets()) {
			for (BarEntry e : set.getValues()) {
				float bottom = 0;
				float[] stack = e.getYVals();
				for (int j = 0; j < stack.length; j++) {
					mPaint.setColor(set.getColor(j));
					canvas.drawRect(x(e.getX()) - half, y(bottom + stack[j]), x(e.getX()) + half, y(bottom), mPaint);
					bottom += stack[j];
				}
			}
		}
	}
}
