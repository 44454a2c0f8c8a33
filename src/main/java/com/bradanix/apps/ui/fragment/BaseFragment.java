/*
 * Sets up the host references on each attach and inflates the body from getContentView() without
 * attaching it, leaving that to the fragment manager. show and hide act on siblings through the
 * manager that holds this fragment, not on the children in mFragmentManager.
 */
package com.bradanix.apps.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every fragment: the host activity in mContext (set in onAttach, so it is ready in
 * onCreate and onCreateView), the manager for nested pages in mFragmentManager, and the body
 * inflated from getContentView().
 */
public abstract class BaseFragment extends Fragment {

	/** The hosting activity. Kept after detach so late callbacks do not meet a null. */
	protected Activity mContext;
	/** Manager for fragments nested in this one (e.g. the pages of its ViewPager). */
	protected FragmentManager mFragmentManager;

	/** Layout of this fragment's body; 0 inflates nothing. */
	public abstract int getContentView();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// getActivity() is already the host here; the child manager is taken now so subclasses can
		// use it from onCreate on.
		mContext = getActivity();
		mFragmentManager = getChildFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returning null gives a fragment without a view.
		if (getContentView() == 0) {
			return null;
		}
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(getContentView(), container, false);
	}

	/** Shows a fragment held by the same manager as this one. */
	public void show(Fragment fragment) {
		FragmentManager manager = getFragmentManager();
		if (manager != null && fragment != null) {
			// commitAllowingStateLoss only queues the change, so it shows after the manager runs
			// it, and it does not throw after the host saved its state.
			manager.beginTransaction().show(fragment).commitAllowingStateLoss();
		}
	}

	/** Hides a fragment held by the same manager as this one. */
	public void hide(Fragment fragment) {
		FragmentManager manager = getFragmentManager();
		if (manager != null && fragment != null) {
			manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
		}
	}
}
