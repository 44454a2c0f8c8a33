/*
 * Hosts BabyworksFragment, the grid of the baby's works. launch starts it from an Activity with no
 * extras, and getContentFragment returns a new fragment each time.
 */
package com.telnero.app.biz.babyworks;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

/**
 * 宝宝作品栏
 */
public class BabyworksActivity extends HSActivity {

	@Override
	public Fragment getContentFragment() {
		return new BabyworksFragment();
	}

	public static void launch(Activity context) {
		Intent intent = new Intent();
		intent.setClass(context, BabyworksActivity.class);
		context.startActivity(intent);
	}
}
