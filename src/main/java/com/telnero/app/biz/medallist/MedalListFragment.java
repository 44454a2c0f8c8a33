/*
 * Shows the medal list as a pull-to-refresh list. The UpDownFragment base runs the request
 * returned by getApi, MedalAdapter draws the rows, and success passes the parsed list to
 * onRefreshComplete.
 */
package com.telnero.app.biz.medallist;

import android.os.Bundle;

import com.handmark.pulltorefresh.UpDownFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telnero.app.R;
import com.telnero.app.api.get_medal_list.Get_medal_list;
import com.telnero.app.biz.medallist.adapter.MedalAdapter;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.view.BZPullToRefreshListView;

public class MedalListFragment extends UpDownFragment {
	
	@Override
	public int getContentView() {
		return R.layout.fragment_list_view21;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Refreshing is allowed only by pulling from the start of the list.
		mPullRefreshListView.setBabytreeRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START, BZPullToRefreshListView.PullStyle.AUTO);
		// The background, title colour and back-button drawable are set here, after the base class
		// has built the action bar.
		mActionBar.setBackgroundColor(mContext.getResources().getColor(R.color.c93c0f4));
		mActionBar.getTitleView().setTextColor(mContext.getResources().getColor(R.color.white));
		mActionBar.getLeftButton().setBackgroundResource(R.drawable.common_nav_w);
	}
	
	@Override 
	public Object getTitleString() {
		return "快乐勋章";
	}

	@Override
	public BZBaseAdapter getAdapter() {
		return new MedalAdapter(mContext);
	}

	@Override
	public ApiBase getApi() {
		return new Get_medal_list();
	}
	
	@Override
	public void success(ApiBase api) {
		// super.success runs first so the base class finishes its own handling before the items
		// are handed over. The cast holds because getApi always returns a Get_medal_list.
		super.success(api);
		Get_medal_list rsp = (Get_medal_list)api;
		onRefreshComplete(rsp.list);
	}
}
