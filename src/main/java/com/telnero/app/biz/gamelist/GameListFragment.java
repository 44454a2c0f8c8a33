/*
 * Shows one category's games in a pull-to-refresh list. onActivityCreated puts the "title"
 * argument in the action bar and sets the refresh event source to AUTO. getAdapter and getApi each
 * read the "id" argument again rather than relying on each other. success reverses every returned
 * page before handing it to onRefreshComplete.
 */
package com.telnero.app.biz.gamelist;

import android.os.Bundle;

import com.handmark.pulltorefresh.UpDownFragment;
import com.telnero.app.api.getabgmeListycategory.GetGameListByCategory;
import com.telnero.app.biz.found.adapter.FoundAdapter;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.view.BZPullToRefreshListView;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.util.Collections;

/**
 *列表游戏页面
 *
 */
public class GameListFragment extends UpDownFragment {

	private String title;
	private String id;

	@Override
	public Object getTitleString() {
		return " ";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		title = getArguments().getString("title");
		mActionBar.getTitleView().setText(title);
		mPullRefreshListView.setEventSource(BZPullToRefreshListView.EventSource.AUTO);
	}

	@Override
	public BZBaseAdapter getAdapter() {
		id = getArguments().getString("id");
		// Category "10" gets the one-argument FoundAdapter; every other id passes false.
		if (id.equalsIgnoreCase("10")) {
			return new FoundAdapter(mContext);
		} else {
			return new FoundAdapter(mContext, false);
		}
		
	}

	@Override
	public ApiBase getApi() {
		id = getArguments().getString("id");
		String token = SharedPreferencesUtil.getStringValue(mContext, "token");
		// The inherited PAGE counter is sent as a string, followed by a fixed "10".
		return new GetGameListByCategory(token,id,PAGE+"","10");
	}

	@Override
	public void success(ApiBase api) {
		super.success(api);

		GetGameListByCategory rsp = (GetGameListByCategory) api;
		// The list is reversed in place, so rows appear in the opposite order to the response.
		Collections.reverse(rsp.list);
		onRefreshComplete(rsp.list);
	}
}
