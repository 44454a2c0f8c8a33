/*
 * Opens the detail screen and passes its launch extras on to QinmiDetailFragment. Both launch
 * methods put id, ok and old_id into the intent, the second one show as well; getContentFragment
 * copies them into the fragment's argument bundle under the same keys.
 */
package com.telnero.app.biz.qinmidetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

public class QinmiDetailActivity extends HSActivity {

	public static void launch(Context mContext, String id, boolean isOk,
			String oldid) {
		Intent intent = new Intent();
		intent.setClass(mContext, QinmiDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("ok", isOk);
		intent.putExtra("old_id", oldid);
		mContext.startActivity(intent);
	}

	public static void launch(Context mContext, String id, boolean isOk,
			String oldid, boolean show) {
		Intent intent = new Intent();
		intent.setClass(mContext, QinmiDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("ok", isOk);
		intent.putExtra("old_id", oldid);
		intent.putExtra("show", show);
		mContext.startActivity(intent);
	}

	@Override
	public Fragment getContentFragment() {
		QinmiDetailFragment fragment = new QinmiDetailFragment();
		Bundle args = new Bundle();
		args.putString("id", getIntent().getStringExtra("id"));
		// Neither launch method in this class puts a type extra, so this stores null unless
		// another caller adds one.
		args.putString("type", getIntent().getStringExtra("type"));
		args.putBoolean("ok", getIntent().getBooleanExtra("ok", true));
		args.putString("old_id", getIntent().getStringExtra("old_id"));
		// ok defaults to true and show to false when the extra is absent, so the four-argument
		// launch yields show false.
		args.putBoolean("show", getIntent().getBooleanExtra("show",false));
		fragment.setArguments(args);
		return fragment;
	}

}
