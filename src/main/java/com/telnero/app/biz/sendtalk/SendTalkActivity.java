/*
 * Hosts SendTalkFragment. launch() stores an "id" string extra on the starting intent, and
 * getContentFragment() copies that extra into the new fragment's arguments under the same key.
 */
package com.telnero.app.biz.sendtalk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

public class SendTalkActivity extends HSActivity {

	@Override
	public Fragment getContentFragment() {
		SendTalkFragment mf = new SendTalkFragment();
		Bundle b = new Bundle();
		b.putString("id", getIntent().getStringExtra("id"));
		mf.setArguments(b);
		return mf;
	}
    
	public static void launch(Context context, String id) {
		Intent intent = new Intent();
		intent.setClass(context, SendTalkActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}
}
