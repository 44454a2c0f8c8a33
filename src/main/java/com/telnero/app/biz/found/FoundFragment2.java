/*
 * Discover list on the pull-to-refresh base, fetched page by page rather than as a daily set.
 * getApi builds a GetRecommendLis request from the stored token, the inherited PAGE value and a
 * fixed size of 20. success hands the response list to onRefreshComplete, which fills a
 * FoundAdapter.
 */
package com.telnero.app.biz.found;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.UpDownFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telnero.app.api.getrecommendlis.GetRecommendLis;
import com.telnero.app.biz.found.adapter.FoundAdapter;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.view.BZPullToRefreshListView;
import com.bradanix.apps.util.SharedPreferencesUtil;

public class FoundFragment2 extends UpDownFragment {
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPullRefreshListView.setBabytreeRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START, BZPullToRefreshListView.PullStyle.AUTO);
		// INVISIBLE hides the left button but keeps its space in the action bar, unlike GONE.
		mActionBar.getLeftButton().setVisibility(View.INVISIBLE);
	}
	
	
	@Override
	public Object getTitleString() {
		return "发现";
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public BZBaseAdapter getAdapter() {
		return new FoundAdapter(mContext);
	}
	@Override
	public ApiBase getApi() {
		String token = SharedPreferencesUtil.getStringValue(mContext, "token");
		// PAGE is sent as a string; the page size is always 20.
		return new GetRecommendLis(token, PAGE+"", "20");
	}

	@Override
	public void success(ApiBase api) {
		super.success(api);
		GetRecommendLis rsp = (GetRecommendLis)api;
		onRefreshComplete(rsp.list);
	}
}
