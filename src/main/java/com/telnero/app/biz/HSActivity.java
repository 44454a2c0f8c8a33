package com.telnero.app.biz;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bradanix.apps.ui.activity.BaseActivity;

/**
 * Base of the app's screens. Everything (layout, content fragment, CLOSE broadcast) comes from
 * BaseActivity; withExtras hands a host's extras on to its fragment.
 */
public abstract class HSActivity extends BaseActivity {

	/** The fragment, with the named string extras of the intent as its arguments. */
	protected Fragment withExtras(Fragment fragment, String... keys) {
		Bundle bundle = new Bundle();
		for (String key : keys) {
			bundle.putString(key, getIntent().getStringExtra(key));
		}
		fragment.setArguments(bundle);
		return fragment;
	}
}
