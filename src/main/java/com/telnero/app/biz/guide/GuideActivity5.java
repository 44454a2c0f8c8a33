/*
 * Shows the guide window that GuideActivity3 opens next: top-anchored and full-width, with a
 * square view sized to the screen width. Its button records the guide_3 flag in shared preferences
 * and closes the window without starting another guide. Back and touches outside the window do not
 * dismiss it.
 */
package com.telnero.app.biz.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.telnero.app.R;
import com.telnero.app.biz.HSActivity;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.bradanix.apps.util.UIUtil;

@SuppressLint("NewApi")
public class GuideActivity5 extends HSActivity{


	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, GuideActivity5.class);
		context.startActivity(intent);
	}
	@Override
	public Fragment getContentFragment() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_guide5);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.TOP);
		setFinishOnTouchOutside(false);
		View vi = findViewById(R.id.vi);
		// vi becomes a square whose side is the screen width, for example 1080 by 1080 pixels on a
		// 1080-pixel-wide screen.
		w = ScreenUtil.getScreenWidth(mContext);
		UIUtil.setRelativeLayoutParams(vi, w,w);
		
		View btn = findViewById(R.id.btn);
		
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Writes guide_3, the key GuideActivity3 also sets, then closes the window.
				SharedPreferencesUtil.setValue(mContext, "guide_3", true);
				mContext.finish();
				
			}
		});
	}
	/**
	 * Screen width in pixels, set in onCreate just before vi is sized.
	 */
	private int w;

	// Back is ignored so the guide must be dismissed via its button
	@Override
	public void onBackPressed() {
	}
}
