/*
 * Opens the upload screen for a parent task: launch stores the id, the local photo path, the title
 * and the task type as four extras, and getContentFragment copies each one into a new
 * UpdataQinmiFragment's arguments under the same key.
 */
package com.telnero.app.biz.updataqinmi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

/**
 * Hosts UpdataQinmiFragment: publish the photo just taken or picked for a parent task, with a
 * text.
 */
public class UploadQinMiActivity extends HSActivity {

	/**
	 * photoPath is the local file of the cropped photo; type is the task's task_type, sent with
	 * the upload.
	 */
	public static void launch(Context context, String id, String photoPath, String title,
			String type) {
		Intent intent = new Intent();
		intent.setClass(context, UploadQinMiActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("url", photoPath);
		intent.putExtra("title", title);
		// This fourth extra is not used by the other upload screens; if it is missing, the
		// fragment receives null as its type.
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	public Fragment getContentFragment() {
		// The fragment reads the local photo path as "url".
		UpdataQinmiFragment f = new UpdataQinmiFragment();
		Bundle b = new Bundle();
		b.putString("id", getIntent().getStringExtra("id"));
		b.putString("url", getIntent().getStringExtra("url"));
		b.putString("title", getIntent().getStringExtra("title"));
		b.putString("type", getIntent().getStringExtra("type"));
		f.setArguments(b);
		return f;
	}
}
