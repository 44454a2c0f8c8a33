/*
 * A pull-to-refresh list. Each page request comes from getApi, built from the type argument and
 * the current PAGE, and rows are drawn by an adapter given the old_id argument. Each successful
 * response's list is handed to onRefreshComplete.
 */
package com.telnero.app.biz.qinmilist;

import android.os.Bundle;

import com.handmark.pulltorefresh.UpDownFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telnero.app.api.get_parents_by_user.Get_parents_by_user;
import com.telnero.app.biz.qinmilist.adapter.QinmiListAdapter;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.view.BZPullToRefreshListView;

public class QinmiListFragment extends UpDownFragment{
private String mtype;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only pulling from the top of the list starts a refresh.
		mPullRefreshListView.setBabytreeRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START,BZPullToRefreshListView.PullStyle.AUTO);
	}
	@Override
	public Object getTitleString() {
		return "亲密任务";
	}
	@Override
	public BZBaseAdapter getAdapter() {
		String parent_id=getArguments().getString("old_id");
		return new QinmiListAdapter(mContext,parent_id);
	}
	@Override
	public ApiBase getApi() {
		mtype=getArguments().getString("type");
		return new Get_parents_by_user(mtype,PAGE+"");
	}
	@Override
	public void success(ApiBase api) {
		super.success(api);
		// The cast holds because getApi here only ever returns a Get_parents_by_user.
		Get_parents_by_user rsp=(Get_parents_by_user) api;
		onRefreshComplete(rsp.list);
	}

	
	
	
}
