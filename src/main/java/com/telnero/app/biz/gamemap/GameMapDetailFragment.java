/*
 * Lists the classes of one unit in a pull-to-refresh list. The "title" argument goes to the action
 * bar, and the list pulls only from the start, in AUTO style. getApi builds a Get_kind_class
 * request from the "id" argument. success passes the response list unchanged to onRefreshComplete.
 */
package com.telnero.app.biz.gamemap;

import android.os.Bundle;

import com.handmark.pulltorefresh.UpDownFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telnero.app.api.get_kind_class.Get_kind_class;
import com.telnero.app.biz.gamemap.adapter.GameMapDetailAdapter;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.view.BZPullToRefreshListView;

/**
 * 单关卡游戏选择界面
 * 
 * 
 */
public class GameMapDetailFragment extends UpDownFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String title = getArguments().getString("title");
		mActionBar.getTitleView().setText(title);
		mPullRefreshListView.setBabytreeRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START, BZPullToRefreshListView.PullStyle.AUTO);
	}

	@Override
	public Object getTitleString() {
		return " ";
	}

	@Override
	public BZBaseAdapter getAdapter() {
		return new GameMapDetailAdapter(mContext);
	}

	@Override
	public ApiBase getApi() {
		// The id is read on every request, so each refresh queries the same unit.
		String unit_id = getArguments().getString("id");
		return new Get_kind_class(unit_id);
	}

	@Override
	public void success(ApiBase api) {
		super.success(api);
		Get_kind_class rsp = (Get_kind_class) api;
		onRefreshComplete(rsp.list);
	}
}
