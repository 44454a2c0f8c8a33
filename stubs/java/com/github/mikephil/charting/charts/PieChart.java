// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): a pie chart drawing each slice as an arc (a ring segment when the hole is on).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends Chart<PieData> {
	private boolean mUsePercentValues;
	private boolean mDrawHole = true;
	private int mHoleColor = 0xFFFFFFFF;
	private float mHoleRadius = 50f;
	private float mRotationAngle = 270f;
	private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Values are drawn as percentages of the total. */
	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		mDrawHole = enabled;
	}

	public void setHoleColor(int color) {
		mHoleColor = color;
	}

	public void setTransparentCircleColor(int color) {
	}

	public void setTransparentCircleAlpha(int alpha) {
	}

	/** Hole radius in percent of the pie's radius. */
	public void setHoleRadius(float percent) {
		mHoleRadius = percent;
	}

	public void setTransparentCircleRadius(float percent) {
	}

	public void setDrawCenterText(boolean enabled) {
	}

	/** Angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
	public void setRotationAngle(float angle) {
		mRotationAngle = angle;
	}

	public void setRotationEnabled(boolean enabled) {
	}

	public void setEntryLabelColor(int color) {
	}

	public void setEntryLabelTextSize(float size) {
	}

	@Override
	protected void drawChart(Canvas canvas, RectF content, PieData data) {
		PieDataSet set = data.getDataSetByIndex(0);
		List<PieEntry> values = set.getValues();
		float total = 0;
		for (PieEntry e : values) {
			total += Math.abs(e.getValue());
		}
		if (total <= 0) {
			return;
		}
		float radius = Math.min(content.width(), content.height()) / 2f;
		float cx = content.centerX();
		float cy = content.centerY();
		float holeRadius = mDrawHole ? radius * mHoleRadius / 100f : 0f;
		float ringWidth = radius - holeRadius;
		// A ring is drawn as a thick stroke along its middle circle, so a hole shows what is behind.
		float drawRadius = mDrawHole ? holeRadius + ringWidth / 2f : radius;
		RectF oval = new RectF(cx - drawRadius, cy - drawRadius, cx + drawRadius, cy + drawRadius);
		mSlicePaint.setStyle(mDrawHole ? Paint.Style.STROKE : Paint.Style.FILL);
		mSlicePaint.setStrokeWidth(ringWidth);
		float gap = drawRadius > 0 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / drawRadius) : 0f;
		float angle = mRotationAngle;
		for (int i = 0; i < values.size(); i++) {
			float sweep = Math.abs(values.get(i).getValue()) / total * 360f;
			float drawn = values.size() > 1 ? Math.max(0f, sweep - gap) : sweep;
			if (drawn > 0) {
				mSlicePaint.setColor(set.getColor(i));
				canvas.drawArc(oval, angle + (sweep - drawn) / 2f, drawn, !mDrawHole, mSlicePaint);
			}
			if (set.isDrawValuesEnabled() && visible(data.getValueTextColor())) {
				double mid = Math.toRadians(angle + sweep / 2f);
				float value = mUsePercentValues ? Math.abs(values.get(i).getValue()) / total * 100f : values.get(i).getValue();
				float r = mDrawHole ? drawRadius : radius * 0.6f;
				drawValue(canvas, data, value, values.get(i), String.valueOf(value), cx + (float) (Math.cos(mid) * r),
						cy + (float) (Math.sin(mid) * r));
			}
			angle += sweep;
		}
		if (mDrawHole && visible(mHoleColor)) {
			Paint hole = new Paint(Paint.ANTI_ALIAS_FLAG);
			hole.setColor(mHoleColor);
			canvas.drawCircle(cx, cy, holeRadius, hole);
		}
	}
}
