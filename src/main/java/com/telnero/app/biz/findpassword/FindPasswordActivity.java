/*
 * Hosts FindPasswordFragment. launch opens it with an explicit intent and no extras, and a new
 * fragment is made each time the base activity asks for content.
 */
package com.telnero.app.biz.findpassword;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

/**
 * Hosts FindPasswordFragment, which finishes this screen once the new password is set.
 */
public class FindPasswordActivity extends HSActivity {

	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, FindPasswordActivity.class);
		context.startActivity(intent);
	}

	@Override
	public Fragment getContentFragment() {
		return new FindPasswordFragment();
	}
}
