// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): a line chart drawing each data set as a polyline (every mode), with its circles.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawChart(Canvas canvas, RectF content, LineData data) {
		float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
		for (ILineDataSet set : data.getDataSets()) {
			for (Entry e : set.getValues()) {
				xMin = Math.min(xMin, e.getX());
				xMax = Math.max(xMax, e.getX());
				yMin = Math.min(yMin, e.getY());
				yMax = Math.max(yMax, e.getY());
			}
		}
		float rangeMin = xMin, rangeMax = xMax;
		if (rangeMax <= rangeMin) {
			rangeMin -= 0.5f;
			rangeMax += 0.5f;
		}
		float[] range = yRange(yMin, yMax);
		float lo = range[0];
		float hi = range[1];
		RectF plot = drawAxes(canvas, content, rangeMin, rangeMax, xMin, xMax, lo, hi);
		if (plot.width() <= 0 || plot.height() <= 0) {
			return;
		}
		mLinePaint.setStyle(Paint.Style.STROKE);
		for (ILineDataSet set : data.getDataSets()) {
			List<Entry> values = set.getValues();
			if (values.isEmpty()) {
				continue;
			}
			Path path = new Path();
			for (int i = 0; i < values.size(); i++) {
				Entry e = values.get(i);
				float px = mapX(e.getX(), plot, rangeMin, rangeMax);
				float py = mapY(e.getY(), plot, lo, hi);
				if (i == 0) {
					path.moveTo(px, py);
				} else {
					path.lineTo(px, py);
				}
			}
			mLinePaint.setColor(set.getColor(0));
			mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
			canvas.drawPath(path, mLinePaint);
			if (set.isDrawCirclesEnabled() && visible(set.getCircleColor())) {
				float r = dp(set.getCircleRadius());
				for (Entry e : values) {
					float px = mapX(e.getX(), plot, rangeMin, rangeMax);
					float py = mapY(e.getY(), plot, lo, hi);
					mCirclePaint.setColor(set.getCircleColor());
					canvas.drawCircle(px, py, r, mCirclePaint);
					if (set.isDrawCircleHoleEnabled()) {
						mCirclePaint.setColor(Color.WHITE);
						canvas.drawCircle(px, py, r / 2f, mCirclePaint);
					}
				}
			}
			if (set.isDrawValuesEnabled() && visible(data.getValueTextColor()) && values.size() < getMaxVisibleValueCount()) {
				for (Entry e : values) {
					drawValue(canvas, data, e.getY(), e, String.valueOf(e.getY()), mapX(e.getX(), plot, rangeMin, rangeMax),
							mapY(e.getY(), plot, lo, hi) - dp(5));
				}
			}
		}
	}
}
