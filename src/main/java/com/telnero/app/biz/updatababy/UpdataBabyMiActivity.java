/*
 * Opens the upload screen for a baby task: launch stores the task id, the local photo path and the
 * title as extras, and getContentFragment copies all three into a new UpdataBabyFragment's
 * arguments under the same keys.
 */
package com.telnero.app.biz.updatababy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

/**
 * Hosts UpdataBabyFragment: publish the photo just taken or picked for a baby task, with a text.
 */
public class UpdataBabyMiActivity extends HSActivity {

	/**
	 * photoPath is the local file of the cropped photo; title is the task's skill title.
	 */
	public static void launch(Context context, String id, String photoPath, String title) {
		Intent intent = new Intent();
		intent.setClass(context, UpdataBabyMiActivity.class);
		intent.putExtra("id", id);
		// The "url" key holds a file path, not a web address; it has to match the key
		// getContentFragment reads below.
		intent.putExtra("url", photoPath);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	public Fragment getContentFragment() {
		// The fragment reads the local photo path as "url".
		UpdataBabyFragment f = new UpdataBabyFragment();
		Bundle b = new Bundle();
		b.putString("id", getIntent().getStringExtra("id"));
		b.putString("url", getIntent().getStringExtra("url"));
		b.putString("title", getIntent().getStringExtra("title"));
		f.setArguments(b);
		return f;
	}
}
