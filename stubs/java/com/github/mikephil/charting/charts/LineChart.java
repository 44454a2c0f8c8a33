// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): a line chart drawing each data set as a
// polyline in its colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {
	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		// Every line gets this fixed 3-pixel width here; MPAndroidChart uses each data set's line
		// width.
		mPaint.setStrokeWidth(3);
	}

	@Override
	protected void drawChart(Canvas canvas, LineData data) {
		measure(data);
		for (ILineDataSet set : data.getDataSets()) {
			mPaint.setColor(set.getColor(0));
			List<Entry> values = set.getValues();
			for (int i = 1; i < values.size(); i++) {
				Entry a = values.get(i - 1);
				Entry b = values.get(i);
				canvas.drawLine(x(a.getX()), y(a.getY()), x(b.getX()), y(b.getY()), mPaint);
			}
		}
	}
}
