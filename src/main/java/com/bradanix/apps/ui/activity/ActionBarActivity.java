/*
 * Activity base that puts a title bar above a body area. It sets a fixed frame layout and the bar
 * title from getTitleString, then inflates getContentView's layout into the body frame. It routes
 * the bar's left and right buttons to overridable handlers. By default the left button goes back
 * and the right one does nothing.
 */
package com.bradanix.apps.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.bradanix.apps.R;
import com.bradanix.apps.ui.view.ActionBarView;

/**
 * 上面是操作栏 下面是页面
 */
public abstract class ActionBarActivity extends BaseActivity {

	protected ActionBarView mActionBar;

	/***
	 * 第一种是初始化头部栏显示的字符串。
	 */
	public abstract String getTitleString();

	/***
	 * 第二种初始化Body部分的。
	 */
	@Override
	public abstract int getContentView();

	/***
	 * 第三种要得到Body部分Fragment的对象。 这个我的架构用不上
	 */
	@Override
	public Fragment getContentFragment() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_base);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.body);
		mActionBar = (ActionBarView) findViewById(R.id.actionbar_title);
		mActionBar.setTitle(getTitleString());
		// A layout id of 0 leaves the body empty. getContentView is called twice, so it should
		// return the same id both times.
		if (getContentView() != 0) {
			// Inflated with a null parent, so the root view's XML layout params are not applied
			// here.
			View v = getLayoutInflater().inflate(getContentView(), null);
			frameLayout.addView(v);
		}

		mActionBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftButtonClick();
			}
		});
		mActionBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightButtonClick();
			}
		});
	}

	public void onLeftButtonClick() {
		mContext.onBackPressed();
	}

	public void onRightButtonClick() {

	}

}
