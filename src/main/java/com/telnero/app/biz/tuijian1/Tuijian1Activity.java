/*
 * Opens one special topic: launch writes the id and the name under "id" and "title", and
 * getContentFragment copies both unchanged into a new Tuijian1Fragment's arguments.
 */
package com.telnero.app.biz.tuijian1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

/**
 * Hosts Tuijian1Fragment for one special topic: its id and name travel as the "id" and "title"
 * extras.
 */
public class Tuijian1Activity extends HSActivity {

	public static void launch(Context context, String id, String title) {
		Intent intent = new Intent();
		intent.setClass(context, Tuijian1Activity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	public Fragment getContentFragment() {
		// The same "id" and "title" extras come from launch and from a push notification.
		Tuijian1Fragment f = new Tuijian1Fragment();
		Bundle b = new Bundle();
		// A missing extra is passed on as null; nothing here supplies a default.
		b.putString("id", getIntent().getStringExtra("id"));
		b.putString("title", getIntent().getStringExtra("title"));
		f.setArguments(b);
		return f;
	}
}
