/*
 * Opens the detail screen of one game map unit: launch puts the unit id and the title into the
 * intent, and getContentFragment hands both, unchanged, to a new GameMapDetailFragment as its
 * arguments.
 */
package com.telnero.app.biz.gamemap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

/**
 * Hosts GameMapDetailFragment, the class list of one unlocked unit of the game map.
 */
public class GameMapDetailActivity extends HSActivity {

	/**
	 * The unit id comes before the title here, the reverse of GameListActivity.launch.
	 */
	public static void launch(Context context, String unitId, String title) {
		Intent intent = new Intent();
		intent.setClass(context, GameMapDetailActivity.class);
		intent.putExtra("id", unitId);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	public Fragment getContentFragment() {
		// The fragment sends "id" as the unit id and shows "title" ("Unit n").
		GameMapDetailFragment f = new GameMapDetailFragment();
		Bundle b = new Bundle();
		b.putString("id", getIntent().getStringExtra("id"));
		b.putString("title", getIntent().getStringExtra("title"));
		f.setArguments(b);
		return f;
	}
}
