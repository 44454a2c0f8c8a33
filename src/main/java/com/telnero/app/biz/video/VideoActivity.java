/*
 * Plays one video full screen from the "url" and "title" extras, with no fragment. onCreate checks
 * the URL and starts the player, onPause pauses it through its controller, and onDestroy stops it.
 */
package com.telnero.app.biz.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.telnero.app.R;
import com.telnero.app.biz.HSActivity;
import com.bradanix.apps.util.ToastUtil;

/**
 * Full-screen player: a MyVideoView (layout activitiy_v) plays the URL with its own controller
 * bar, whose back button finishes this screen. No fragment.
 */
public class VideoActivity extends HSActivity {

	private static final String EXTRA_URL = "url";
	private static final String EXTRA_TITLE = "title";

	/**
	 * url is an http(s) address or a local file path; title is shown in the controller bar.
	 */
	public static void launch(Context context, String url, String title) {
		Intent intent = new Intent();
		intent.setClass(context, VideoActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		context.startActivity(intent);
	}

	/**
	 * Stays null when onCreate finishes early on an empty URL; onPause and onDestroy skip their
	 * work while it is null, and onDestroy still runs after that early finish().
	 */
	private MyVideoView mVideoView;

	@Override
	public int getContentView() {
		return R.layout.activitiy_v;
	}

	@Override
	public Fragment getContentFragment() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra(EXTRA_URL);
		// A game or task without a video has no URL; MyVideoView cannot start on null.
		if (TextUtils.isEmpty(url)) {
			ToastUtil.show(this, "暂无视频");
			// The return after finish() skips the view lookup and the playback setup below.
			finish();
			return;
		}
		mVideoView = (MyVideoView) findViewById(R.id.video);
		mVideoView.setVideoURI(url, getIntent().getStringExtra(EXTRA_TITLE), this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mVideoView != null) {
			// Through the controller, so its play/pause button shows the paused state.
			mVideoView.getMediaControllerLayer().pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVideoView != null) {
			// stopPlayback releases the player when the screen goes away for good.
			mVideoView.stopPlayback();
		}
	}
}
