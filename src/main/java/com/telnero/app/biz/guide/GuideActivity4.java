/*
 * Shows a top-anchored, full-width guide window whose whole layout1 area acts as the dismiss
 * target. Tapping it records the guide_4 flag in shared preferences and closes the window without
 * opening another guide.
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
import com.bradanix.apps.util.SharedPreferencesUtil;

@SuppressLint("NewApi")
public class GuideActivity4 extends HSActivity{


	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, GuideActivity4.class);
		context.startActivity(intent);
	}
	@Override
	public Fragment getContentFragment() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_guide4);
		View layout1 = findViewById(R.id.layout1);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.TOP);
		// Touches outside the window and the back key are both ignored, so a tap on layout1 is the
		// only way out.
		setFinishOnTouchOutside(false);
		layout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is written before finish, so it is kept once the guide closes.
				SharedPreferencesUtil.setValue(mContext, "guide_4", true);
				mContext.finish();
				
			}
		});
	}

	// Back is ignored so the guide must be dismissed by tapping it
	@Override
	public void onBackPressed() {
	}
}
