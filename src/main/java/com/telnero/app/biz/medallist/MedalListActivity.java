/*
 * Hosts MedalListFragment as its content and is started for a result with request code 999.
 */
package com.telnero.app.biz.medallist;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

/**
 * 快乐勋章
 */
public class MedalListActivity extends HSActivity {

	/**
	 * Takes an Activity, not a plain Context, because startActivityForResult needs one.
	 */
	public static void launch(Activity context) {
		Intent intent = new Intent();
		intent.setClass(context, MedalListActivity.class);
		context.startActivityForResult(intent, 999);
	}

	@Override
	public Fragment getContentFragment() {
		return new MedalListFragment();
	}
}
