/*
 * Measures itself to whatever size the parent allows in each direction, ignoring the video's own
 * dimensions.
 */
package com.telnero.app.biz.registerlogin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Background video of the entry screen: unlike a plain VideoView, which keeps the video's aspect
 * ratio, it always takes the whole size its parent offers.
 */
public class VV extends VideoView {

	public VV(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with a size of 0 takes the spec's size for EXACTLY and AT_MOST, and gives
		// 0 for UNSPECIFIED.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
	}
}
