/*
 * Opens the game list for one category: launch puts a title and a category id into the intent, and
 * getContentFragment copies both into the arguments of a new GameListFragment, turning a missing
 * id into an empty string.
 */
package com.telnero.app.biz.gamelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

/**
 * Hosts GameListFragment for one category; category "10" is the user's favourites.
 */
public class GameListActivity extends HSActivity {

	/**
	 * Works from any Context and passes the id as given, so a null id can arrive here; it is
	 * replaced only when the fragment is built.
	 */
	public static void launch(Context context, String title, String id) {
		Intent intent = new Intent();
		intent.setClass(context, GameListActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	@Override
	public Fragment getContentFragment() {
		GameListFragment fragment = new GameListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", getIntent().getStringExtra("title"));
		// The fragment compares the id with "10" and needs a value: an absent one becomes "".
		String id = getIntent().getStringExtra("id");
		bundle.putString("id", id == null ? "" : id);
		fragment.setArguments(bundle);
		return fragment;
	}
}
