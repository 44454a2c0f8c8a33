/*
 * Opens a screen for one task: the id given to launch travels in the intent extra "id" into the
 * arguments of the fragment it hosts, and activity results are handed on to that fragment.
 */
package com.telnero.app.biz.babydesc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

public class BabyDescAcricity extends HSActivity {

	public static void launch(Context context,String task_id) {
		Intent intent = new Intent();
		intent.setClass(context,BabyDescAcricity.class);
		intent.putExtra("id", task_id);
		context.startActivity(intent);
	}

	BabyDescFragment fragment=new BabyDescFragment();
	/**
	 * Builds a new fragment on every call and keeps it in the field, replacing the one created at
	 * construction.
	 */
	@Override
	public Fragment getContentFragment() {
		fragment=new BabyDescFragment();
		Bundle bundle=new Bundle();
		String id= getIntent().getStringExtra("id");
		bundle.putString("id",id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reaches the instance last returned by getContentFragment.
		fragment.onActivityResult(requestCode, resultCode, data);
	}

}
