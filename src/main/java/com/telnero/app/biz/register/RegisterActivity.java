/*
 * Opens the registration screen for a result and shows RegisterFragment. When the next step
 * returns 999, this activity passes that result back to its own caller and closes.
 */
package com.telnero.app.biz.register;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

/**
 * Hosts RegisterFragment (phone, SMS code, password). Started for a result by the entry screen.
 * The next step, RegisterEndActivity, returns 999 to this activity when registering succeeds;
 * this activity passes the 999 on to the entry screen and closes.
 */
public class RegisterActivity extends HSActivity {

	public static void launch(Activity context) {
		Intent intent = new Intent();
		intent.setClass(context, RegisterActivity.class);
		// The number 999 serves both as the request code and as the success result code;
		// onActivityResult below checks both.
		context.startActivityForResult(intent, 999);
	}

	@Override
	public Fragment getContentFragment() {
		return new RegisterFragment();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RegisterFragment has no result handling of its own, so only this activity can pass the
		// registration result on. Anything else (e.g. Back on the second step) keeps this screen.
		if (requestCode == 999 && resultCode == 999) {
			// Without setResult before finish, the caller would receive RESULT_CANCELED instead.
			setResult(999);
			finish();
		}
	}
}
