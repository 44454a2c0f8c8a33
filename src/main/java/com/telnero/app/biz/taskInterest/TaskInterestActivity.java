/*
 * Shows a TaskInterestFragment as this screen's content and hands back presses to it.
 */
package com.telnero.app.biz.taskInterest;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

public class TaskInterestActivity extends HSActivity {
	 private TaskInterestFragment fragment;
	public static void launch(Context context){
		Intent intent = new Intent();
		intent.setClass(context, TaskInterestActivity.class);
		context.startActivity(intent);
	}
	@Override
	public Fragment getContentFragment() {
		fragment = new TaskInterestFragment();
		return fragment;
	}
	@Override
	public void onBackPressed() {
	  // super is not called, so the fragment alone decides what back does.
	  fragment.onBackPressed();
	}
}
