/*
 * Draws a row of identical dot images and marks one of them as selected. init rebuilds the row for
 * a given count and drawable, hides it when there are fewer than two pages, and selects the first
 * dot. setCurrentIndicator then moves the selection by clearing the selected state of the old
 * child and setting it on the new one.
 */
package com.bradanix.apps.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 页面指示器控件
 */
public class PageIndicator extends LinearLayout {
	
	private int currentIndicatorIndex = 0;
	private int num;
	private int resId;

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * index must be below the child count, and init must have added children first, because
	 * getChildAt returns null for a missing child.
	 */
	public void setCurrentIndicator(int index) {
		getChildAt(currentIndicatorIndex).setSelected(false);
		getChildAt(index).setSelected(true);
		currentIndicatorIndex = index;
	}
	
	public void init(int num, int resId) {
		removeAllViews();
		// 旧的指示器已被移除，选中位置从头开始
		currentIndicatorIndex = 0;
		// Visibility is set before the argument check, so init(1, id) adds one dot but keeps the
		// row hidden, and init(0, id) hides it.
		show(num > 1);
		
		// The early return leaves num and resId holding their previous values.
		if (num < 1 || resId == 0) return;
		
		this.num = num;
		this.resId = resId;
		
		// One LayoutParams instance, with 5-pixel margins, is shared by every dot.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		layoutParams.setMargins(5, 5, 5, 5);
		
		for (int i = 0; i < num; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageResource(resId);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(layoutParams);
			imageView.setSelected(false);
			
			addView(imageView, i);
		}
		
		setCurrentIndicator(0);
	}

	public int getResId() {
		return resId;
	}
	
	public int getNum() {
		return num;
	}
	
	public int getCurrentIndicatorIndex() {
		return currentIndicatorIndex;
	}

	public void show(boolean show) {
		setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
