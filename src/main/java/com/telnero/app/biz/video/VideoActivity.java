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
	private static final String STATE_POSITION = "position";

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
			finish();
			return;
		}
		mVideoView = (MyVideoView) findViewById(R.id.video);
		if (savedInstanceState != null) {
			// The controller seeks here once the video is prepared again.
			mVideoView.getMediaControllerLayer().position = savedInstanceState.getInt(STATE_POSITION);
		}
		mVideoView.setVideoURI(url, getIntent().getStringExtra(EXTRA_TITLE), this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mVideoView != null) {
			// VideoView releases its player when the window goes away; the controller seeks back
			// to this position when the video is prepared again on return.
			MediaControllerLayer controller = mVideoView.getMediaControllerLayer();
			int position = mVideoView.getCurrentPosition();
			if (position > 0) {
				controller.position = position;
			}
			// Through the controller, so its play/pause button shows the paused state.
			controller.pause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mVideoView != null) {
			outState.putInt(STATE_POSITION, mVideoView.getMediaControllerLayer().position);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
	}
}
