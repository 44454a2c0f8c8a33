package com.bradanix.apps.ui.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Banner pager of AutoADFragment. A plain ViewPager (which already keeps a scrolling parent from
 * taking a horizontal drag), usable from XML.
 */
public class ViewPagerT extends ViewPager {

	public ViewPagerT(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
