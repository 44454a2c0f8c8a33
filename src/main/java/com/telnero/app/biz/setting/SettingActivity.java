/*
 * Opens the settings screen from any Context with a plain intent and fills it with a
 * SettingFragment that is built without arguments.
 */
package com.telnero.app.biz.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

/**
 * Hosts SettingFragment. Logging out there sends the close-all broadcast, which also finishes
 * this screen.
 */
public class SettingActivity extends HSActivity {

	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SettingActivity.class);
		context.startActivity(intent);
	}

	@Override
	public Fragment getContentFragment() {
		return new SettingFragment();
	}
}
