/*
 * Hosts AboutFragment. launch opens it with an explicit intent and no extras, and a new fragment
 * is made each time the base activity asks for content.
 */
package com.telnero.app.biz.about;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

/**
 * Hosts AboutFragment (version, rating, legal texts). Opened from the settings screen.
 */
public class AboutActivity extends HSActivity {

	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, AboutActivity.class);
		context.startActivity(intent);
	}

	@Override
	public Fragment getContentFragment() {
		return new AboutFragment();
	}
}
