// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): a bar chart drawing each (stacked) bar as coloured rectangles, one per stack value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
	private boolean mDrawBarShadow;
	private boolean mDrawValueAboveBar = true;
	private boolean mFitBars;
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawBarShadow(boolean enabled) {
		mDrawBarShadow = enabled;
	}

	public void setDrawValueAboveBar(boolean enabled) {
		mDrawValueAboveBar = enabled;
	}

	public void setHighlightFullBarEnabled(boolean enabled) {
	}

	/** Makes the x range include the whole width of the first and last bars. */
	public void setFitBars(boolean enabled) {
		mFitBars = enabled;
		invalidate();
	}

	@Override
	protected void drawChart(Canvas canvas, RectF content, BarData data) {
		float half = data.getBarWidth() / 2f;
		float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0, yMax = 0;
		int entries = 0;
		for (IBarDataSet set : data.getDataSets()) {
			for (BarEntry e : set.getValues()) {
				xMin = Math.min(xMin, e.getX());
				xMax = Math.max(xMax, e.getX());
				yMin = Math.min(yMin, e.getY());
				yMax = Math.max(yMax, e.getY());
				entries++;
			}
		}
		float rangeMin = mFitBars ? xMin - half : xMin - 0.5f;
		float rangeMax = mFitBars ? xMax + half : xMax + 0.5f;
		float[] range = yRange(yMin, yMax);
		float lo = range[0];
		float hi = range[1];
		RectF plot = drawAxes(canvas, content, rangeMin, rangeMax, xMin, xMax, lo, hi);
		if (plot.width() <= 0 || plot.height() <= 0) {
			return;
		}
		boolean drawValues = entries < getMaxVisibleValueCount() && visible(data.getValueTextColor());
		canvas.save();
		canvas.clipRect(plot);
		for (IBarDataSet set : data.getDataSets()) {
			for (BarEntry e : set.getValues()) {
				float left = mapX(e.getX() - half, plot, rangeMin, rangeMax);
				float right = mapX(e.getX() + half, plot, rangeMin, rangeMax);
				if (mDrawBarShadow) {
					mBarPaint.setColor(0x20000000);
					canvas.drawRect(left, plot.top, right, plot.bottom, mBarPaint);
				}
				float[] stack = e.getYVals();
				float acc = 0;
				for (int j = 0; j < stack.length; j++) {
					mBarPaint.setColor(set.getColor(j));
					float bottom = mapY(acc, plot, lo, hi);
					acc += stack[j];
					float top = mapY(acc, plot, lo, hi);
					canvas.drawRect(left, Math.min(top, bottom), right, Math.max(top, bottom), mBarPaint);
				}
				if (drawValues && set.isDrawValuesEnabled()) {
					float top = mapY(e.getY(), plot, lo, hi);
					float ty = mDrawValueAboveBar ? top - dp(3) : top + dp(data.getValueTextSize()) + dp(2);
					drawValue(canvas, data, e.getY(), e, format(e.getY()), (left + right) / 2f, ty);
				}
			}
		}
		canvas.restore();
	}

	private static String format(float v) {
		return v == (int) v ? Integer.toString((int) v) : String.format("%.1f", v);
	}
}
