// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): the base chart View. It holds the data it is given and draws it plainly in onDraw (no
// animation, no touch gestures); subclasses draw their kind of chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
	private static final String NO_DATA_TEXT = "No chart data available.";

	private T mData;
	private String mDescription = "";
	private String mNoDataTextDescription;
	private final Legend mLegend = new Legend();
	private float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;

	protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(T data) {
		mData = data;
		invalidate();
	}

	public T getData() {
		return mData;
	}

	/** Redraws with the data's current entries. */
	public void notifyDataSetChanged() {
		invalidate();
	}

	/** Text drawn at the bottom right; empty draws nothing. */
	public void setDescription(String description) {
		mDescription = description == null ? "" : description;
		invalidate();
	}

	/** Second line under "No chart data available." while there is no data. */
	public void setNoDataTextDescription(String text) {
		mNoDataTextDescription = text;
		invalidate();
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setTouchEnabled(boolean enabled) {
	}

	public void setLogEnabled(boolean enabled) {
	}

	public void setHighlightPerTapEnabled(boolean enabled) {
	}

	public void setDragDecelerationFrictionCoef(float coef) {
	}

	/** Extra space around the chart, in dp. */
	public void setExtraOffsets(float left, float top, float right, float bottom) {
		mExtraLeft = left;
		mExtraTop = top;
		mExtraRight = right;
		mExtraBottom = bottom;
		invalidate();
	}

	/** Nothing is highlighted by this stand-in; the call just redraws. */
	public void highlightValues(Highlight[] highs) {
		invalidate();
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
	}

	protected float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	protected static boolean visible(int color) {
		return Color.alpha(color) != 0;
	}

	/**
	 * Draws a value centred at (x, y) in the data's value text size and colour: the formatter's
	 * text, or plain when the data has none.
	 */
	protected void drawValue(Canvas canvas, T data, float value, Entry e, String plain, float x, float y) {
		mTextPaint.setColor(data.getValueTextColor());
		mTextPaint.setTextSize(dp(data.getValueTextSize()));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(value, e, 0) : plain;
		canvas.drawText(text, x, y, mTextPaint);
	}

	private boolean hasData() {
		if (mData == null) {
			return false;
		}
		for (IDataSet<? extends Entry> set : mData.getDataSets()) {
			if (set != null && !set.getValues().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!hasData()) {
			mTextPaint.setColor(Color.rgb(247, 189, 51));
			mTextPaint.setTextSize(dp(12));
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			float y = getHeight() / 2f;
			canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, y, mTextPaint);
			if (mNoDataTextDescription != null && mNoDataTextDescription.trim().length() > 0) {
				canvas.drawText(mNoDataTextDescription, getWidth() / 2f, y + dp(16), mTextPaint);
			}
			return;
		}
		RectF content = new RectF(getPaddingLeft() + dp(mExtraLeft) + dp(4), getPaddingTop() + dp(mExtraTop) + dp(4),
				getWidth() - getPaddingRight() - dp(mExtraRight) - dp(4),
				getHeight() - getPaddingBottom() - dp(mExtraBottom) - dp(4));
		if (content.width() > 0 && content.height() > 0) {
			drawChart(canvas, content, mData);
		}
		if (mDescription.trim().length() > 0) {
			mTextPaint.setColor(Color.BLACK);
			mTextPaint.setTextSize(dp(8));
			mTextPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mDescription, getWidth() - getPaddingRight() - dp(4), getHeight() - getPaddingBottom() - dp(4),
					mTextPaint);
		}
	}

	/** Draws the data inside the content rectangle. */
	protected abstract void drawChart(Canvas canvas, RectF content, T data);
}
