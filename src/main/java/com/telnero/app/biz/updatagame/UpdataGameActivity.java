/*
 * Opens the upload screen for a game: launch stores the game id, the local photo path and the
 * question title as extras, and getContentFragment copies all three unchanged into a new
 * UpdataGameFragment's arguments.
 */
package com.telnero.app.biz.updatagame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

/**
 * Hosts UpdataGameFragment: publish the photo just taken or picked for a game, with a text.
 */
public class UpdataGameActivity extends HSActivity {

	/**
	 * photoPath is the local file of the cropped photo; title is the game's question title.
	 */
	public static void launch(Context context, String gameId, String photoPath, String title) {
		Intent intent = new Intent();
		intent.setClass(context, UpdataGameActivity.class);
		// The game id travels under the generic key "id", the same key the other upload screens
		// use for their task ids.
		intent.putExtra("id", gameId);
		intent.putExtra("url", photoPath);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	public Fragment getContentFragment() {
		// The fragment reads the local photo path as "url".
		UpdataGameFragment f = new UpdataGameFragment();
		Bundle b = new Bundle();
		b.putString("id", getIntent().getStringExtra("id"));
		b.putString("url", getIntent().getStringExtra("url"));
		b.putString("title", getIntent().getStringExtra("title"));
		f.setArguments(b);
		return f;
	}
}
