/*
 * Wraps each screen's content in a shared layout with an action bar. onCreateView inflates
 * fragment_base and puts the subclass layout from getContentView into its body frame. It then
 * titles the bar and routes its left and right buttons to onLeftButtonClick and
 * onRightButtonClick, before subclasses style them in initLeftButton and initRightButton. By
 * default the left button goes back and the rest do nothing.
 */
package com.bradanix.apps.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bradanix.apps.R;
import com.bradanix.apps.ui.view.ActionBarView;

public abstract class ActionBarFragment extends BaseFragment implements
		ActionBarView.ActionBarListener {

	protected ActionBarView mActionBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.fragment_base, container, false);
		FrameLayout frameLayout = (FrameLayout) root.findViewById(R.id.body);
		View contentView;
		// A getContentView of 0 leaves the body empty, showing only the action bar.
		if (getContentView() != 0) {
			contentView = inflater.inflate(getContentView(), root, false);
			frameLayout.addView(contentView);
		}
		mActionBar = (ActionBarView) root.findViewById(R.id.actionbar_title);
		mActionBar.setTitle(getTitleString());
		mActionBar.getLeftButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActionBarFragment.this.onLeftButtonClick();
					}
				});
		mActionBar.getRightButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActionBarFragment.this.onRightButtonClick();
					}
				});
		initLeftButton(mActionBar.getLeftButton());
		initRightButton(mActionBar.getRightButton());
		return root;
	}

	@Override
	public void onLeftButtonClick() {
		// The default left-button action hands a back press to the host through mContext.
		mContext.onBackPressed();
	}

	@Override
	public void onRightButtonClick() {
		
	}

	@Override
	public void initLeftButton(Button leftButton) {
		
	}

	@Override
	public void initRightButton(Button rightButton) {
		
	}
	
	/**
	 * Works only after onCreateView, since mActionBar is assigned there.
	 */
	public void setTitle(Object object){
		mActionBar.setTitle(object);
	}

}
