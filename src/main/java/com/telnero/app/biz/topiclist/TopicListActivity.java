/*
 * Opens one topic collection: launch writes the id and title extras, and getContentFragment copies
 * them unchanged into a new TopicListFragment's arguments, so either one may be null there.
 */
package com.telnero.app.biz.topiclist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

/**
 * Hosts TopicListFragment for one collection: its id and title travel as the "id" and "title"
 * extras. Callers pass the title already decorated.
 */
public class TopicListActivity extends HSActivity {

	/**
	 * The id comes before the title here, unlike GameListActivity.launch.
	 */
	public static void launch(Context context, String id, String title) {
		Intent intent = new Intent();
		intent.setClass(context, TopicListActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	public Fragment getContentFragment() {
		// The same "id" and "title" extras come from launch and from a push notification.
		TopicListFragment f = new TopicListFragment();
		Bundle b = new Bundle();
		// A missing id gets no default here, unlike in GameListActivity.
		b.putString("id", getIntent().getStringExtra("id"));
		b.putString("title", getIntent().getStringExtra("title"));
		f.setArguments(b);
		return f;
	}
}
