/*
 * Small working replacement of the Android-PullToRefresh library (com.handmark.pulltorefresh):
 * only the members the project calls. Pull-to-refresh around a ListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The inner ListView is built from the same XML attributes (divider, selector, ...) and gets the
 * id android.R.id.list, so a lookup of the outer id finds this view.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		// The outer view's visibility and padding are its own.
		listView.setVisibility(VISIBLE);
		listView.setPadding(0, 0, 0, 0);
		return listView;
	}
}
