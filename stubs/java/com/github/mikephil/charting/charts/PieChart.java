// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): a pie chart drawing each slice as a
// filled arc in its colour, clockwise from 12 o'clock.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {
	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUsePercentValues(boolean enabled) {
	}

	/**
	 * Empty here, so the pie is always full and starts at 12 o'clock; MPAndroidChart draws a
	 * centre hole unless turned off and honours the rotation angle.
	 */
	public void setDrawHoleEnabled(boolean enabled) {
	}

	public void setHoleColor(int color) {
	}

	public void setTransparentCircleColor(int color) {
	}

	public void setTransparentCircleAlpha(int alpha) {
	}

	public void setHoleRadius(float percent) {
	}

	public void setTransparentCircleRadius(float percent) {
	}

	public void setDrawCenterText(boolean enabled) {
	}

	public void setRotationAngle(float angle) {
	}

	public void setRotationEnabled(boolean enabled) {
	}

	public void setEntryLabelColor(int color) {
	}

	public void setEntryLabelTextSize(float size) {
	}

	@Override
	protected void drawChart(Canvas canvas, PieData data) {
		PieDataSet set = data.getDataSetByIndex(0);
		float total = 0;
		for (PieEntry e : set.getValues()) {
			total += e.getY();
		}
		float r = Math.min(getWidth(), getHeight()) / 2f;
		RectF oval = new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
		float angle = -90;
		for (int i = 0; total > 0 && i < set.getValues().size(); i++) {
			float sweep = set.getValues().get(i).getY() / total * 360;
			mPaint.setColor(set.getColor(i));
			canvas.drawArc(oval, angle, sweep, true, mPaint);
			angle += sweep;
		}
	}
}
