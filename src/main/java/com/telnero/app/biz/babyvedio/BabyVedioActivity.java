/*
 * Opens the play-first detail screen for a baby task. launch puts the BabyTaskBean into the intent
 * under "bean", and getContentFragment copies that extra into a new BabyVedioFragment's arguments
 * under the same key.
 */
package com.telnero.app.biz.babyvedio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnero.app.api.get_baby_task_list.model.BabyTaskBean;
import com.telnero.app.biz.HSActivity;

/**
 * 宝宝玩前必看详情
 */
public class BabyVedioActivity extends HSActivity {

	@Override
	public Fragment getContentFragment() {
		BabyVedioFragment babyVedioFragment = new BabyVedioFragment();
		Bundle b = new Bundle();
		// The key must match the one BabyVedioFragment reads from its arguments.
		b.putSerializable("bean", getIntent().getSerializableExtra("bean"));
		babyVedioFragment.setArguments(b);
		return babyVedioFragment;
	}

	public static void launch(Context context,BabyTaskBean bean) {
		Intent intent = new Intent();
		intent.setClass(context, BabyVedioActivity.class);
		intent.putExtra("bean", bean);
		context.startActivity(intent);
	}
}
