/*
 * Base for paged list screens: onActivityCreated wires the pull-to-refresh list to a subclass
 * adapter and sends the first request from getApi. Pull-down resets PAGE to 1, and load-more
 * raises PAGE before each request. The request reports back through success or failure. PAGE
 * decides whether a result replaces the list or extends it, and failure rolls it back so that a
 * failed page is asked for again.
 */
package com.handmark.pulltorefresh;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bradanix.apps.R;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.ui.view.BZPullToRefreshListView;
import com.bradanix.apps.ui.view.EmptyView;
import com.bradanix.apps.util.ToastUtil;

import java.util.List;

public abstract class UpDownFragment extends ActionBarFragment implements ApiListener,
		PullToRefreshBase.OnRefreshListener<ListView>, BZPullToRefreshListView.OnLoadMoreListener {

	protected BZPullToRefreshListView mPullRefreshListView;

	public int PAGE = 1;
	/**
	 * A page shorter than MAX_NUM counts as the last one: with 10, a first page of 7 items calls
	 * setLoadNoData, while a page of 10 calls setLoadMore.
	 */
	public int MAX_NUM = 10;// 默认显示10条

	private EmptyView emptyView;

	public BZBaseAdapter mAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The inflated layout must contain pull_refresh_list, or findViewById returns null and the
		// next line throws.
		mPullRefreshListView = (BZPullToRefreshListView) getView().findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnRefreshListener(this);
		emptyView = mPullRefreshListView.getTipView();
		
		// getAdapter is called only once, here, and mAdapter must be set before any callback,
		// since success and onRefreshComplete use it without a null check.
		mAdapter = getAdapter();
		mPullRefreshListView.setAdapter(mAdapter);
		mPullRefreshListView.setOnLoadMoreListener(this);
		onPreNetStart();
	}

	public abstract BZBaseAdapter getAdapter();

	@Override
	public int getContentView() {
		return R.layout.fragment_list_view2;
	}

	public abstract ApiBase getApi();

	public void onPreNetStart() {
		onNetStart();
	}

	public void onNetStart() {
		ApiBase api = getApi();
		if (api != null) {
			// No loading dialog is shown or dismissed. If getApi returns null, nothing is sent and
			// neither success nor failure will arrive.
			api.get(mContext, false, false, this);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		PAGE = 1;
		onNetStart();
	}

	public void onRefreshComplete(List data) {

		// data must not be null. On page 1 the adapter is cleared before setData, while later
		// pages reach setData without a clear.
		if (data.isEmpty()) {
			if (PAGE == 1) {
				// no data
				mAdapter.clear();
				setTipViewNoData();
			} else {
				// 到页尾的提示
				mPullRefreshListView.setLoadNoData();
			}
		} else {
			if (PAGE == 1) {
				// 刷新
				mAdapter.clear();
				if (data.size() < MAX_NUM) {
					// 到页尾的提示
					mPullRefreshListView.setLoadNoData();
				} else {
					// 点击加载更多的提示
					mPullRefreshListView.setLoadMore();
				}
			} else {// 分页
				mPullRefreshListView.setLoadMore();
				if (data.size() < MAX_NUM) {
					// 到页尾的提示
					mPullRefreshListView.setLoadNoData();
				}
			}
		}
		setData(data);
		mAdapter.notifyDataSetChanged();
	}

	public void setData(List data) {
		if (mAdapter != null)
			mAdapter.setData(data);
	}

	@Override
	public void onLoadMore() {
		PAGE++;
		mPullRefreshListView.setLoadingMore();
		onNetStart();
	}

	@Override
	public void success(ApiBase api) {
		// 去掉正在加载的图片
		if (emptyView != null)
			emptyView.setLoadingData(false);
		setRefreshing();
	}

	public void setRefreshing() {
		mAdapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete(); 
	}

	public void setTipViewNoData() {

		mAdapter.clear();
		emptyView.setEmptyImage(R.drawable.no_data_icon);
		emptyView.setEmptyText("暂时没有数据");
		
	}

	public void setNoData() {
		ToastUtil.show(mContext, "没有数据了哦");
	}

	@Override
	public void failure(ApiBase api) {

		if (mPullRefreshListView != null) {
			// 设置加载更多
			mPullRefreshListView.setLoadMore();
			// 去掉正在加载的图片
			emptyView.setLoadingData(false);
			// Undoes the increment from onLoadMore: a failed page 3 leaves PAGE at 2, so the next
			// load-more asks for page 3 again.
			if (PAGE != 1) {
				PAGE--;
			} else {
				// Only a failed first page changes the empty view: it shows the connection text
				// for network errors and the server's status message otherwise.
				if (api.isNetError()) {
					getEmptyView().setEmptyImage(R.drawable.erro_image2);
					getEmptyView().setEmptyText("无法连接网络\nNo signal...");
				} else {
					getEmptyView().setEmptyImage(R.drawable.erro_image2);
					getEmptyView().setEmptyText(api.getStatusMessage());
				}
			}
			setRefreshing();
		}
	}

	public EmptyView getEmptyView() {
		return emptyView;
	}

}
