/*
 * Shows BabyTaskSettingFragment for one task, copying the "id" and "title" extras from launch into
 * the fragment's arguments. The fragment is kept in a field so onActivityResult can forward
 * results to it after the base handling.
 */
package com.telnero.app.biz.babytasksetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

/**
 * Hosts BabyTaskSettingFragment for one baby task (its id and title as extras), and passes
 * activity results on to it for the share and sign-in helpers.
 */
public class BabyTaskSettingActivity extends HSActivity {

	public static void launch(Context context, String id, String title) {
		Intent intent = new Intent();
		intent.setClass(context, BabyTaskSettingActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/**
	 * Assigned in getContentFragment; onActivityResult depends on that call having happened first.
	 */
	BabyTaskSettingFragment fragment;

	@Override
	public Fragment getContentFragment() {
		fragment = new BabyTaskSettingFragment();
		Bundle b = new Bundle();
		// A missing extra reaches the fragment as a null argument.
		b.putString("id", getIntent().getStringExtra("id"));
		b.putString("title", getIntent().getStringExtra("title"));
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first, then the fragment gets the same codes and data unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach the fragment's share and login helpers only through this call.
		fragment.onActivityResult(requestCode, resultCode, data);
	}
}
