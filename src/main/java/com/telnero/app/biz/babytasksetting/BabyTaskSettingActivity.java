package com.telnero.app.biz.babytasksetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnero.app.R;
import com.telnero.app.biz.HSActivity;

/**
 * Hosts BabyTaskSettingFragment for one baby task (its id and title as extras), and passes
 * activity results on to it for the share and sign-in helpers.
 */
public class BabyTaskSettingActivity extends HSActivity {

	public static void launch(Context context, String id, String title) {
		Intent intent = new Intent();
		intent.setClass(context, BabyTaskSettingActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	public Fragment getContentFragment() {
		BabyTaskSettingFragment f = new BabyTaskSettingFragment();
		Bundle b = new Bundle();
		b.putString("id", getIntent().getStringExtra("id"));
		b.putString("title", getIntent().getStringExtra("title"));
		f.setArguments(b);
		return f;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The base activity does not forward results; the fragment hands them to the Umeng
		// helpers. Requests a fragment started itself (upper 16 bits set) were already delivered
		// to it by super. The shown fragment is looked up, so this also works after re-creation.
		if ((requestCode >> 16) != 0) {
			return;
		}
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (shown != null) {
			shown.onActivityResult(requestCode, resultCode, data);
		}
	}
}
