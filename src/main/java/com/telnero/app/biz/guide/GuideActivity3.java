/*
 * Shows a top-anchored, full-width guide window that cannot be dismissed by back or by touching
 * outside it. Its button records the guide_3 flag in shared preferences, closes this guide and
 * opens GuideActivity5 as the next step.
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
public class GuideActivity3 extends HSActivity{


	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, GuideActivity3.class);
		context.startActivity(intent);
	}
	@Override
	public Fragment getContentFragment() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_guide3);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.TOP);
		// Touches outside the window are ignored, so only the button ends this step.
		setFinishOnTouchOutside(false);
		View button = findViewById(R.id.btn);
		
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is written first, so it is stored before this screen finishes and
				// GuideActivity5 starts.
				SharedPreferencesUtil.setValue(mContext, "guide_3", true);
				
				mContext.finish();
				GuideActivity5.launch(mContext);
				
			}
		});
	}

	// Back is ignored so the guide must be dismissed via its button
	@Override
	public void onBackPressed() {
	}
}
