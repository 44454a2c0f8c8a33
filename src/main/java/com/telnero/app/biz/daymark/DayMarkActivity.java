package com.telnero.app.biz.daymark;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

public class DayMarkActivity extends HSActivity {

	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, DayMarkActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Back is ignored, so the screen closes only by swiping up or when its card or image fails to
	 * load.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public Fragment getContentFragment() {
		return new DayMarkFragmentent();
	}

}
