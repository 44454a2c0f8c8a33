/*
 * Plays a short animated screen and then moves on by itself. onActivityCreated finds the four
 * images, gives each an endlessly repeating back-and-forth translation, hides them while they
 * start moving, and queues two delayed messages on the shared handler. After two seconds message 3
 * makes the images visible; after six seconds message 2 closes the hosting activity and opens
 * QaForUserActvity2. onDestroy drops any message still queued so a closed screen does not open the
 * next one.
 */
package com.telnero.app.biz.qaforuser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.telnero.app.R;
import com.bradanix.apps.ui.fragment.ActionBarFragment;

public class QaForUserEndFragment extends ActionBarFragment {

	@Override
	public Object getTitleString() {
		return null;
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_qaend;
	}
	ImageView img1,img2,img3,img4;
	TranslateAnimation translateAnimation1,translateAnimation2,translateAnimation3,translateAnimation4;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		img1 = (ImageView) getView().findViewById(R.id.imageView1);
		img2 = (ImageView) getView().findViewById(R.id.imageView2);
		img3 = (ImageView) getView().findViewById(R.id.imageView3);
		img4 = (ImageView) getView().findViewById(R.id.imageView4);
		 // TranslateAnimation takes fromX, toX, fromY, toY in pixels, so this image moves
		 // diagonally from about (0.1, 0.1) to (100, 100); REVERSE with a near-unlimited repeat
		 // count swings it back and forth, one way every two seconds.
		 translateAnimation1 = new TranslateAnimation(.1f, 100f, .1f, 100f);
		translateAnimation1.setDuration(2000);
        translateAnimation1.setStartTime(0);
        translateAnimation1.setRepeatCount(Integer.MAX_VALUE);
        translateAnimation1.setRepeatMode(Animation.REVERSE);
        
        // Same diagonal path as the first animation but starting at the far end, so these two
        // images move in opposite directions.
        translateAnimation2 = new TranslateAnimation(100f, .1f, 100f, .1f);
		translateAnimation2.setDuration(2000);
        translateAnimation2.setStartTime(0);
        translateAnimation2.setRepeatCount(Integer.MAX_VALUE);
        translateAnimation2.setRepeatMode(Animation.REVERSE);
        
        // Covers 200 pixels in the same two seconds, twice the distance of the first path, so this
        // image moves twice as fast.
        translateAnimation3 = new TranslateAnimation(.1f, 200f, .1f, 200f);
		translateAnimation3.setDuration(2000);
        translateAnimation3.setStartTime(0);
        translateAnimation3.setRepeatCount(Integer.MAX_VALUE);
        translateAnimation3.setRepeatMode(Animation.REVERSE);
        
        // X goes from 0.1 to 100 while Y goes from 200 down to 0.1, so this image travels up and
        // to the right.
        translateAnimation4 = new TranslateAnimation(.1f, 100f, 200f, .1f);
		translateAnimation4.setDuration(2000);
        translateAnimation4.setStartTime(0);
        translateAnimation4.setRepeatCount(Integer.MAX_VALUE);
        translateAnimation4.setRepeatMode(Animation.REVERSE);

		// Both messages are queued only after the image lookups above, since handleMessage reads
		// the image fields; code 2 fires at 6000 ms and code 3 at 2000 ms.
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessageDelayed(msg, 6000);
		
		Message msg2 = new Message();
		msg2.what = 3;
		handler.sendMessageDelayed(msg2, 2000);
		
		// The images are already moving while hidden, so they appear mid-motion when message 3
		// arrives at two seconds, the end of the first one-way swing.
		img1.setVisibility(View.INVISIBLE);
		img2.setVisibility(View.INVISIBLE);
		img3.setVisibility(View.INVISIBLE);
		img4.setVisibility(View.INVISIBLE);

		img3.startAnimation(translateAnimation3);
		img2.startAnimation(translateAnimation2);
        img1.startAnimation(translateAnimation1);
        img4.startAnimation(translateAnimation4);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Left before the six seconds: the pending moves must not open the next screen.
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, so
	 * handleMessage runs there; codes other than 2 and 3 are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				// The host is finished before the next screen is launched, and mContext is still
				// used as the launch context after finish.
				mContext.finish();
				QaForUserActvity2.launch(mContext);

			} else if (msg.what == 3) {
				img1.setVisibility(View.VISIBLE);
				img2.setVisibility(View.VISIBLE);
				img3.setVisibility(View.VISIBLE);
				img4.setVisibility(View.VISIBLE);
			}
		};
	};
}
