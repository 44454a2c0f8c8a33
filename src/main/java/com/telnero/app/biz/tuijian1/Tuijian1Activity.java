package com.telnero.app.biz.tuijian1;

import android.content.Context;
import android.content.Intent;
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
		return withExtras(new Tuijian1Fragment(), "id", "title");
	}
}
