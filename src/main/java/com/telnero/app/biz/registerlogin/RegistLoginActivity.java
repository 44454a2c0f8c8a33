/*
 * Shows a full-screen entry screen that loops a bundled video behind login and register buttons
 * and fades the button area in. The activity only hosts RegisterLoginFragment and passes activity
 * results on to it, so the fragment is where a 999/999 result closes this screen and opens the tab
 * screen. The MediaPlayer follows the SurfaceView's surface: it is built and started when the
 * surface is created and released when the surface is destroyed, and onDestroy releases whatever
 * is left.
 */
package com.telnero.app.biz.registerlogin;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import com.telnero.app.R;
import com.telnero.app.biz.HSActivity;
import com.telnero.app.biz.login.LoginActivity;
import com.telnero.app.biz.register.RegisterActivity;
import com.telnero.app.biz.tab.TabActivity;
import com.bradanix.apps.ui.fragment.ActionBarFragment;

public class RegistLoginActivity extends HSActivity {

	RegisterLoginFragment fragment = new RegisterLoginFragment();
	
	/**
	 * Starts this screen with an explicit intent that carries no extras.
	 */
	public static void launch(Context mContext){
		Intent intent = new Intent();
		intent.setClass(mContext, RegistLoginActivity.class);
		mContext.startActivity(intent);
	}
	
	/**
	 * Results arrive at the activity, so they must be passed on here; without this the fragment's
	 * 999 check would never run.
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
			// Sets the flag on the whole activity window, so the status bar is hidden for every
			// view in it, not only this fragment.
			mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,    
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			login = getView().findViewById(R.id.login);
			login.setOnClickListener(this);
			register = getView().findViewById(R.id.register);
			register.setOnClickListener(this);
			
			an_layout = getView().findViewById(R.id.an_layout);
			
			sv = (SurfaceView) getView().findViewById(R.id.sv);
	        surfaceHolder = sv.getHolder();
			
	        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
	            @Override 
	            public void surfaceDestroyed(SurfaceHolder holder) {
	              // The next surfaceCreated (back from the background) makes a new player.
	              mediplayer.release();
	              mediplayer = null;
	            }

	            @Override 
	            public void surfaceCreated(SurfaceHolder holder) {
	              // MediaPlayer.create returns a player that is already prepared, so start can
	              // follow without a prepare call; setDisplay binds output to this holder before
	              // playback begins.
	              mediplayer = MediaPlayer.create(mContext, R.raw.login);    
	              mediplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);  
	              mediplayer.setDisplay(surfaceHolder);
	              mediplayer.setLooping(true);
	              mediplayer.start();
	            }

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {
				}
	        }); 
	        // Fixes the surface buffer at 320x220 pixels, and the system scales it to the
	        // SurfaceView's size.
	        surfaceHolder.setFixedSize(320, 220);
			
			// After 100 ms, handleMessage makes an_layout visible and fades it from alpha 0 to 1
			// over 2500 ms, so the buttons are fully shown about 2.6 s after this method runs.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessageDelayed(msg, 100);
		}

		private MediaPlayer mediplayer;
		private SurfaceView sv; 
		private SurfaceHolder surfaceHolder;
		/**
		 * Created during field initialization, so it binds to the looper of the thread that
		 * constructs the fragment; any what other than 1 is ignored.
		 */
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
			// mediplayer is null while there is no surface (never created, or already destroyed). The
			// catch absorbs that, and any state error from stop or release.
			try {
				if (mediplayer.isPlaying()) {
					mediplayer.stop();
		        }
				mediplayer.release(); 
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
			// Both codes must equal 999; finish removes this screen first, then the tab screen is
			// started from the same context.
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
		
		/**
		 * Each button opens its own screen, and this screen is not finished here.
		 */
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
