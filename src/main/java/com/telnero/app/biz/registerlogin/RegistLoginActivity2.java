/*
 * Shows the same full-screen entry screen as the SurfaceView variant, but the SurfaceView is
 * hidden and the bundled clip is handed as a resource URI to the view with id video1. Repeating is
 * set up two ways: the prepared listener starts and loops the player, and the completion listener
 * reloads the same path and starts again. The button fade-in, the 999/999 result handling and the
 * button navigation match the other activity. onDestroy stops playback and drops the view
 * reference.
 */
package com.telnero.app.biz.registerlogin;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.telnero.app.R;
import com.telnero.app.biz.HSActivity;
import com.telnero.app.biz.login.LoginActivity;
import com.telnero.app.biz.register.RegisterActivity;
import com.telnero.app.biz.tab.TabActivity;
import com.bradanix.apps.ui.fragment.ActionBarFragment;

public class RegistLoginActivity2 extends HSActivity {

	RegisterLoginFragment fragment = new RegisterLoginFragment();
	
	/**
	 * Explicit intent with no extras.
	 */
	public static void launch(Context mContext){
		Intent intent = new Intent();
		intent.setClass(mContext, RegistLoginActivity2.class);
		mContext.startActivity(intent);
	}
	
	/**
	 * Passes every result on so the fragment can react to a 999/999 pair.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragment.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public Fragment getContentFragment() {
		return fragment;
	}

	public static class RegisterLoginFragment extends ActionBarFragment implements View.OnClickListener{

		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,    
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			login = getView().findViewById(R.id.login);
			login.setOnClickListener(this);
			register = getView().findViewById(R.id.register);
			register.setOnClickListener(this);
			
			an_layout = getView().findViewById(R.id.an_layout);
			
			ImageView view = (ImageView) getView().findViewById(R.id.splash_bg);
			
			sv = (SurfaceView) getView().findViewById(R.id.sv);
			// GONE rather than INVISIBLE, so the unused SurfaceView in the shared
			// fragment_registerlogin layout takes no space.
			sv.setVisibility(View.GONE);
			
			videoView = (VV) getView().findViewById(R.id.video1);
			videoView.setVisibility(View.VISIBLE);
			
			final String uri = "android.resource://" + mContext.getPackageName() + "/" + R.raw.login;
			videoView.setVideoPath(uri);
	        // start is called before the player is prepared; the prepared listener below calls
	        // start again once it is ready.
	        videoView.start();
	        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
	        @Override
	        public void onPrepared(MediaPlayer mp) {
	                mp.start();
	                mp.setLooping(true);
	            }
	        });
	        // Sets the same URI again and restarts from the beginning each time a playback reaches
	        // its end.
	        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					videoView.setVideoPath(uri);
					videoView.start();
				}
			});
			
			// Same 100 ms delay as the other activity before the 2500 ms fade of an_layout.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessageDelayed(msg, 100);
		}

		private SurfaceView sv; 
		private VV videoView;
		Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					an_layout.setVisibility(View.VISIBLE);
					AlphaAnimation alphaAnimation;
					alphaAnimation = new AlphaAnimation(0, 1);
					alphaAnimation.setDuration(2500);
					an_layout.startAnimation(alphaAnimation);
					break;

				default:
					break;
				}
			}
			
		};
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			// The catch also covers a null videoView, as when onActivityCreated never ran; setting
			// it to null drops the view reference.
			try {
				videoView.stopPlayback();
				videoView = null;
			} catch (Exception e) {
			}
			
		}

		private boolean isBoolean = true;
		private View login;
		private View register;
		private View an_layout;
		
		@Override
		public void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Both codes must be 999: this screen finishes, then the tab screen opens.
			if(requestCode == 999 && resultCode == 999){
				this.mContext.finish();
				TabActivity.launch(mContext);
			}
		}

		@Override
		public Object getTitleString() {
			return null;
		}

		@Override
		public int getContentView() {
			return R.layout.fragment_registerlogin;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login:
				LoginActivity.launch(mContext);
				break;
			case R.id.register:
				RegisterActivity.launch(mContext);
				break;
				
			}
		}
	}
	
}
