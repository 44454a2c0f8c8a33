/*
 * Hosts the baby task screen: launch passes a "show" flag in the intent, and getContentFragment
 * hands that flag to a new MainBabyListFragment through its arguments.
 */
package com.telnero.app.biz.babylist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

public class BabyListAcitivty extends HSActivity {
	
	public static void launch(Context context, boolean show) {
		Intent intent = new Intent();
		intent.putExtra("show", show);
		intent.setClass(context, BabyListAcitivty.class);
		context.startActivity(intent);
	}
	
	@Override
	public Fragment getContentFragment() {
		MainBabyListFragment fragment = new MainBabyListFragment();
		Bundle arguments = new Bundle();
		// The flag defaults to true when the activity was started without the "show" extra.
		arguments.putBoolean("show", getIntent().getBooleanExtra("show", true));
		fragment.setArguments(arguments);
		return fragment;
	}
}
