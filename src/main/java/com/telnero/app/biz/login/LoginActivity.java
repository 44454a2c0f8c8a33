/*
 * Opens the login screen for a result with request code 999 and fills it with a LoginFragment that
 * gets no arguments.
 */
package com.telnero.app.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

/**
 * Hosts LoginFragment. Started for a result: a successful login sets result 999 and finishes,
 * which the entry screen (RegistLoginActivity) waits for to open the tabs.
 */
public class LoginActivity extends HSActivity {

	/**
	 * Takes an Activity rather than a Context because startActivityForResult is an Activity
	 * method.
	 */
	public static void launch(Activity context) {
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		context.startActivityForResult(intent, 999);
	}

	@Override
	public Fragment getContentFragment() {
		return new LoginFragment();
	}
}
