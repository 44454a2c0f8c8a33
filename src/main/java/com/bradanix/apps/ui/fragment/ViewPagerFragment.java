/*
 * Base for a pull-to-refresh ViewPager screen. onViewCreated binds the PullToRefreshViewPager,
 * listens for pulls and sets the adapter from getAdapter. onActivityCreated runs activityCreated,
 * which by default fetches getApi with this fragment as listener. Pull-down resets mCurrentPage to
 * mFirstPage and pull-up increments it, both then refetching. handleListItems feeds results to the
 * adapter, and both it and failure end the refresh animation.
 */
package com.bradanix.apps.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.PullToRefreshViewPager;
import com.bradanix.apps.R;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.adpter.BaseViewPagerAdapter;
import com.bradanix.apps.util.LogUtil;

import java.io.File;
import java.util.List;

public abstract class ViewPagerFragment<T> extends ActionBarFragment implements 
		ApiListener, PullToRefreshBase.OnRefreshListener2<ViewPager>{

	/**
	 * Runs during construction, before a subclass's own fields are initialised, so an overriding
	 * getFirstPage must not depend on them.
	 */
	protected int mFirstPage = getFirstPage();
	protected int mCurrentPage = mFirstPage;
	protected int mPageSize = PAGE_SIZE;

	protected PullToRefreshViewPager mRefreshViewPager;
	protected BaseViewPagerAdapter<T> mBaseAdapter;
	public String CACHE_PATH = null;
	private ViewPager mViewPager;

	public static final int PAGE_SIZE = 5;
	public static final int MINPAGE = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Same per-subclass naming as AbsListFragment: files directory, class simple name, then
		// _list.
		CACHE_PATH = mContext.getFilesDir()+File.separator+getClass().getSimpleName()+"_list";
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mRefreshViewPager = (PullToRefreshViewPager) view.findViewById(R.id.pull_refresh_viewpager);
		mRefreshViewPager.setOnRefreshListener(this);
		mViewPager = mRefreshViewPager.getRefreshableView();
		mBaseAdapter = getAdapter();
		mViewPager.setAdapter(mBaseAdapter);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		activityCreated();
	}
	
	public void activityCreated() {
		onNetStart();
	}

	public void onNetStart() {
		LogUtil.d("onNetStart");
		ApiBase api = getApi();
		if (api != null)
			api.get(mContext, false, false, this);
	}

	@Override
	public void failure(ApiBase api) {
		// A failed later page steps mCurrentPage back, so the next pull-up asks for the same page
		// again.
		if (mCurrentPage != mFirstPage) {
			mCurrentPage--;
		}
		onRefreshComplete();
	}
	
	@Override
	public int getContentView() {
		return R.layout.activity_ptr_viewpager;
	}
	
	public int getFirstPage() {
		return MINPAGE;
	}
	
	public void handleListItems(List<T> list) {
		// Only a first-page result clears the adapter; later pages go to setData without clearing.
		if (mCurrentPage == mFirstPage) {
			mBaseAdapter.clear();
		}

		setData(list);

		notifyDataSetChanged();
		onRefreshComplete();
	}

	public void setData(@SuppressWarnings("rawtypes") List data) {
		mBaseAdapter.setData(data);
	}

	public void notifyDataSetChanged() {
		if (mBaseAdapter != null)
			mBaseAdapter.notifyDataSetChanged();
	}

	public void onRefreshComplete() {
		mRefreshViewPager.onRefreshComplete();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPager> refreshView) {
		// Pull-down always restarts from the first page.
		mCurrentPage = mFirstPage;
		onNetStart();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ViewPager> refreshView) {
		// Pull-up asks for the next page, for example 1 to 2; failure steps it back.
		mCurrentPage++;
		onNetStart();
	}
	
	public abstract ApiBase getApi();
	public abstract BaseViewPagerAdapter<T> getAdapter();
}
