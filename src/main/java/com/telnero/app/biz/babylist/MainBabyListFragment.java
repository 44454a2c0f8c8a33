/*
 * A two-page pager. Page 0 is the baby task list and page 1 is BabyOwnerFragment. Tab clicks and
 * page swipes both go through tabChange, which keeps the highlighted tab and the current page in
 * step. Both pages are created once and cached in fields, so the pager gets back the same
 * instances. The left button closes the host through mContext.
 */
package com.telnero.app.biz.babylist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.UpDownFragment;
import com.telnero.app.R;
import com.telnero.app.biz.babyowner.BabyOwnerFragment;
import com.bradanix.apps.ui.fragment.BaseFragment;

public class MainBabyListFragment extends BaseFragment implements ViewPager.OnPageChangeListener, android.view.View.OnClickListener {
	
	private ViewPager	viewpagerLayout;
	private ViewGroup	tabGroup;
	private BabyListFragment	listFragment;
	private BabyOwnerFragment	ownerFragment;
	
	@Override
	public int getContentView() {
		return R.layout.fragment_message_tab;
	}
	
	/**
	 * Expects tabGroup to hold at least two children; the child at checkedId is selected and the
	 * other is deselected, for example 1 selects the second tab and moves to page 1.
	 */
	private void tabChange(int checkedId) {
		for (int i = 0; i < 2; i++) {
			tabGroup.getChildAt(i).setSelected(i == checkedId);
		}
		viewpagerLayout.setCurrentItem(checkedId);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		viewpagerLayout = (ViewPager) getView().findViewById(R.id.viewpagerLayout_show);
		View btn_left = getView().findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		// 为viewpaper适配数据源
		ShowAdapter adapter = new ShowAdapter(mFragmentManager);
		viewpagerLayout.setAdapter(adapter);
		
		tabGroup = (ViewGroup) getView().findViewById(R.id.show_tab_layout);
		for (int i = 0; i < 2; i++) {
			// Each listener captures its own index, so tab i always routes to page i.
			tabGroup.getChildAt(i).setOnClickListener(new TabClickListener(i));
		}
		// The simulated click marks the first tab as selected when the screen opens. The page
		// listener is attached afterwards, so this setup does not pass through onPageSelected.
		tabGroup.getChildAt(0).performClick();
		
		viewpagerLayout.setOnPageChangeListener(this);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public void onPageSelected(int arg0) {
		tabChange(arg0);
	}
	
	/**
	 * getCount is 2, so only positions 0 and 1 are requested; the default branch would return
	 * null.
	 */
	public class ShowAdapter extends FragmentStatePagerAdapter {
		public ShowAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int arg0) {
			UpDownFragment fragment = null;
			switch (arg0) {
			case 0:
				if (listFragment == null) {
					// Reads the flag that BabyListAcitivty put into this fragment's arguments.
					boolean show = getArguments().getBoolean("show");
					listFragment = new BabyListFragment();
					
					Bundle arguments2 = new Bundle();
					arguments2.putBoolean("show", show);
					listFragment.setArguments(arguments2);
					// This second call replaces arguments2. The list fragment ends up sharing this
					// fragment's own arguments bundle, which holds the same "show" key.
					listFragment.setArguments(getArguments());
				}
				fragment = listFragment;
				break;
			case 1:
				if (ownerFragment == null) {
					ownerFragment = new BabyOwnerFragment();
				}
				fragment = ownerFragment;
				break;
			default:
				break;
			}
			return fragment;
		}
		
		@Override
		public int getCount() {
			return 2;
		}
	}
	
	class TabClickListener implements View.OnClickListener {
		
		int	checkedId	= 0;
		
		TabClickListener(int checkedId) {
			this.checkedId = checkedId;
		}
		
		@Override
		public void onClick(View v) {
			tabChange(checkedId);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			mContext.finish();
			break;
		
		default:
			break;
		}
	}
}
