/*
 * Action-bar fragment that keeps the DataBase item passed to its constructor.
 */
package com.bradanix.apps.ui.fragment;

import com.bradanix.apps.model.DataBase;

public abstract class ViewPagerItemFragment extends ActionBarFragment{

	protected DataBase mBean;
	
	public ViewPagerItemFragment(DataBase bean) {
		mBean = bean;
	}
	
}
