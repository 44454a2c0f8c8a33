/*
 * ListView whose onMeasure always offers as much height as its rows need, so an enclosing
 * ScrollView gets the full height and every row is laid out.
 */
package com.bradanix.apps.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures to the full height of all its rows, for use inside a ScrollView (it then
 * never scrolls by itself).
 */
public class ResizeListView extends ListView {

	public ResizeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec beside its two
		// mode bits. With AT_MOST, ListView measures to the sum of its rows' heights.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
