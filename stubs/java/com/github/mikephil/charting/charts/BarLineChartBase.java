// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): the base of bar and line charts: x axis, left and right y axes, and the drawing of axes,
// labels and grid around a plotted area.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
	private static final int Y_LABELS = 5;
	private static final int MAX_X_LABELS = 12;

	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis();
	private final YAxis mAxisRight = new YAxis();
	private boolean mDrawGridBackground = true;
	private int mMaxVisibleValueCount = 100;

	private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mGridBackgroundPaint = new Paint();

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
		invalidate();
	}

	public void setHighlightPerDragEnabled(boolean enabled) {
	}

	/** Values are drawn only while fewer entries than this are shown. */
	public void setMaxVisibleValueCount(int count) {
		mMaxVisibleValueCount = count;
	}

	protected int getMaxVisibleValueCount() {
		return mMaxVisibleValueCount;
	}

	private boolean showsLabels(YAxis axis) {
		return axis.isEnabled() && axis.isDrawLabelsEnabled() && visible(axis.getTextColor());
	}

	/**
	 * Space for the axis labels taken from content, then the axes, grid and labels drawn for the
	 * given ranges. Returns the plot rectangle.
	 */
	protected RectF drawAxes(Canvas canvas, RectF content, float xMin, float xMax, float labelXMin, float labelXMax,
			float yMin, float yMax) {
		RectF plot = new RectF(content);
		mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
		if (showsLabels(mAxisLeft)) {
			plot.left += mTextPaint.measureText(mAxisLeft.getFormattedLabel(yMax)) + dp(6);
		}
		mTextPaint.setTextSize(dp(mAxisRight.getTextSize()));
		if (showsLabels(mAxisRight)) {
			plot.right -= mTextPaint.measureText(mAxisRight.getFormattedLabel(yMax)) + dp(6);
		}
		boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
		float xLabelHeight = dp(mXAxis.getTextSize()) + dp(6);
		if (xLabels) {
			if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
				plot.bottom -= xLabelHeight;
			} else {
				plot.top += xLabelHeight;
			}
		}
		if (xLabels && visible(mXAxis.getTextColor()) && labelXMax >= labelXMin) {
			// Keeps the first and last x labels inside the view.
			mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
			plot.left = Math.max(plot.left, content.left + mTextPaint.measureText(mXAxis.getFormattedLabel(labelXMin)) / 2f);
			plot.right = Math.min(plot.right, content.right - mTextPaint.measureText(mXAxis.getFormattedLabel(labelXMax)) / 2f);
		}
		if (plot.width() <= 0 || plot.height() <= 0) {
			return plot;
		}
		if (mDrawGridBackground) {
			mGridBackgroundPaint.setColor(0xFFF0F0F0);
			canvas.drawRect(plot, mGridBackgroundPaint);
		}
		mAxisPaint.setColor(0xFF999999);
		mAxisPaint.setStrokeWidth(dp(1));
		mGridPaint.setColor(0xFFDDDDDD);
		mGridPaint.setStrokeWidth(dp(0.5f));

		// y axes: grid, lines, labels
		for (int i = 0; i <= Y_LABELS; i++) {
			float value = yMin + (yMax - yMin) * i / Y_LABELS;
			float y = mapY(value, plot, yMin, yMax);
			if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
				canvas.drawLine(plot.left, y, plot.right, y, mGridPaint);
			}
			if (showsLabels(mAxisLeft)) {
				drawText(canvas, mAxisLeft.getFormattedLabel(value), plot.left - dp(4), y, mAxisLeft, Paint.Align.RIGHT);
			}
			if (showsLabels(mAxisRight)) {
				drawText(canvas, mAxisRight.getFormattedLabel(value), plot.right + dp(4), y, mAxisRight, Paint.Align.LEFT);
			}
		}
		if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
			canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, mAxisPaint);
		}
		if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
			canvas.drawLine(plot.right, plot.top, plot.right, plot.bottom, mAxisPaint);
		}
		if (mAxisLeft.isEnabled() && mAxisLeft.isDrawZeroLineEnabled() && yMin <= 0 && yMax >= 0) {
			float y0 = mapY(0, plot, yMin, yMax);
			canvas.drawLine(plot.left, y0, plot.right, y0, mAxisPaint);
		}

		// x axis: line, grid, labels at the label step within the data's x range
		if (mXAxis.isEnabled()) {
			boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
			float axisY = bottom ? plot.bottom : plot.top;
			if (mXAxis.isDrawAxisLineEnabled()) {
				canvas.drawLine(plot.left, axisY, plot.right, axisY, mAxisPaint);
			}
			float step = mXAxis.getLabelStep();
			while ((labelXMax - labelXMin) / step > MAX_X_LABELS) {
				step *= 2;
			}
			float first = (float) Math.ceil(labelXMin / step) * step;
			for (float x = first; x <= labelXMax + 1e-4f; x += step) {
				float px = mapX(x, plot, xMin, xMax);
				if (mXAxis.isDrawGridLinesEnabled()) {
					canvas.drawLine(px, plot.top, px, plot.bottom, mGridPaint);
				}
				if (xLabels && visible(mXAxis.getTextColor())) {
					float ty = bottom ? plot.bottom + dp(mXAxis.getTextSize()) + dp(2) : plot.top - dp(4);
					mTextPaint.setColor(mXAxis.getTextColor());
					mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
					mTextPaint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(mXAxis.getFormattedLabel(x), px, ty, mTextPaint);
				}
			}
		}
		return plot;
	}

	/**
	 * The left axis range for data from dataMin to dataMax: the axis' own minimum and maximum
	 * where set; otherwise 0 or the data minimum, and a maximum rounded up so the labels are round
	 * numbers.
	 */
	protected float[] yRange(float dataMin, float dataMax) {
		float lo = mAxisLeft.minOr(Math.min(0f, dataMin));
		float hi = mAxisLeft.maxOr(Float.NaN);
		if (Float.isNaN(hi)) {
			float raw = Math.max(dataMax, lo) - lo;
			double step = raw <= 0 ? 1 : raw / Y_LABELS;
			double mag = Math.pow(10, Math.floor(Math.log10(step)));
			double nice = mag;
			for (double m : new double[] { 1, 2, 2.5, 5, 10 }) {
				if (m * mag >= step) {
					nice = m * mag;
					break;
				}
			}
			hi = (float) (lo + nice * Y_LABELS);
		}
		if (hi <= lo) {
			hi = lo + 1;
		}
		return new float[] { lo, hi };
	}

	private void drawText(Canvas canvas, String text, float x, float y, YAxis axis, Paint.Align align) {
		mTextPaint.setColor(axis.getTextColor());
		mTextPaint.setTextSize(dp(axis.getTextSize()));
		mTextPaint.setTextAlign(align);
		canvas.drawText(text, x, y + dp(axis.getTextSize()) / 3f, mTextPaint);
	}

	protected static float mapX(float x, RectF plot, float xMin, float xMax) {
		return plot.left + (x - xMin) / (xMax - xMin) * plot.width();
	}

	protected static float mapY(float y, RectF plot, float yMin, float yMax) {
		return plot.bottom - (y - yMin) / (yMax - yMin) * plot.height();
	}
}
