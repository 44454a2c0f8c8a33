/*
 * Gives every screen the same setup in onCreate: the layout, an optional content fragment, and a
 * receiver that finishes the activity on ACTION_CLOSE, kept registered until onDestroy. The
 * fragment helpers add, show and hide all go through commit(). commit() tries a synchronous commit
 * and falls back to a queued one, so in the usual case subclasses can query fragment state right
 * after a call.
 */
package com.bradanix.apps.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradanix.apps.R;
import com.bradanix.apps.broadcast.YZBroadcast;

/**
 * Base of every screen. The window shows getContentView(); the fragment from getContentFragment()
 * (if any) is put into R.id.fragment_container. Every screen finishes when the CLOSE broadcast is
 * sent through YZBroadcast (used on logout and when the login has expired).
 */
public abstract class BaseActivity extends FragmentActivity {

	/** Action that closes every open screen. */
	public static final String ACTION_CLOSE = "com.bazzarstar.apps.ui.activity.CLOSE";

	/** This activity; set first thing in onCreate. */
	protected Activity mContext;

	/**
	 * One receiver per instance; the action check keeps it to ACTION_CLOSE even if it is
	 * registered for more actions.
	 */
	private final BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && ACTION_CLOSE.equals(intent.getAction())) {
				finish();
			}
		}
	};

	/**
	 * Layout of the whole window; 0 sets no layout. The default holds only R.id.fragment_container.
	 */
	public int getContentView() {
		return R.layout.activity_base;
	}

	/**
	 * Fragment shown in R.id.fragment_container; null shows none. Called once per onCreate.
	 */
	public abstract Fragment getContentFragment();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// ActionBarActivity sets its own frame and inflates getContentView() into it, so the
		// layout is not set here for it (it would be replaced right away).
		if (getContentView() != 0 && !(this instanceof ActionBarActivity)) {
			setContentView(getContentView());
		}
		Fragment fragment = getContentFragment();
		if (fragment != null) {
			// Falls back to the window's content frame when the layout has no
			// R.id.fragment_container, for example when getContentView() returns 0.
			int containerId = findViewById(R.id.fragment_container) != null
					? R.id.fragment_container : android.R.id.content;
			// replace: after a re-creation the restored fragment gives way to the new instance
			// the subclass just built (and may keep a reference to).
			getSupportFragmentManager().beginTransaction()
					.replace(containerId, fragment).commit();
		}
		// Registered last, after the layout and the fragment; since each instance registers its
		// own receiver, a single CLOSE broadcast finishes all of them.
		YZBroadcast.registerReceiver(this, mCloseReceiver, ACTION_CLOSE);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it the manager would keep a reference
		// to this destroyed activity.
		YZBroadcast.unregisterReceiver(this, mCloseReceiver);
		super.onDestroy();
	}

	public void add(int containerId, Fragment fragment, String tag) {
		// The tag lets findFragmentByTag find the fragment later; after a synchronous commit it is
		// findable as soon as this returns.
		commit(getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag));
	}

	public void show(Fragment fragment) {
		if (fragment != null) {
			commit(getSupportFragmentManager().beginTransaction().show(fragment));
		}
	}

	public void hide(Fragment fragment) {
		if (fragment != null) {
			commit(getSupportFragmentManager().beginTransaction().hide(fragment));
		}
	}

	/**
	 * Runs the transaction at once, so that isAdded() and findFragmentByTag() see it right after
	 * (TabActivity relies on that); while the manager is busy it is queued instead.
	 */
	private void commit(FragmentTransaction transaction) {
		try {
			// commitNowAllowingStateLoss throws IllegalStateException when the manager is already
			// executing transactions. The fallback then queues the transaction, so isAdded() stays
			// false until it runs. Both variants allow state loss, so calls after
			// onSaveInstanceState do not throw.
			transaction.commitNowAllowingStateLoss();
		} catch (IllegalStateException e) {
			transaction.commitAllowingStateLoss();
		}
	}
}
