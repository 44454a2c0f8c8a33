/*
 * Loads categories with the stored token and groups them two per row for ClassifyAdapter, on a
 * swipe-refresh list with paging turned off. Load-more is disabled twice: its listener is cleared
 * when the activity is created, and its layout is removed after every successful load. onLoadMore
 * does nothing.
 */
package com.telnero.app.biz.classify;

import android.os.Bundle;

import com.telnero.app.api.getcategory.GetCategory;
import com.telnero.app.api.getcategory.model.CategoryBean;
import com.telnero.app.biz.classify.adapter.ClassifyAdapter;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.swipe.SwipeRefreshListFragment;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.util.ArrayList;

public class CopyOfClassifyFragment extends SwipeRefreshListFragment{
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.getRefreshView().setOnLoadMoreListener(null);
	}

	@Override
	public Object getTitleString() {
		return null;
	} 

	@Override
	public BZBaseAdapter getAdapter() {
		return new ClassifyAdapter(mContext);
	}

	@Override
	public void success(ApiBase api) {
		super.success(api);
		GetCategory rsp = (GetCategory) api;
		// group categories into rows of two
		ArrayList<ArrayList<CategoryBean>> rows = new ArrayList<ArrayList<CategoryBean>>();
		// Builds ceil(n / 2) rows. With 3 categories the rows are [0, 1] and [2], since the
		// out-of-range get for index 3 is swallowed.
		int size = rsp.list.size()/2;
		if (rsp.list.size() % 2 != 0) {
			size+=1;
		}
		for (int i = 0; i < size; i++) {
			ArrayList<CategoryBean> row = new ArrayList<CategoryBean>();
			try {
				row.add(rsp.list.get(i*2)) ;
			} catch (Exception e) {
			}
			try {
				row.add(rsp.list.get(i*2+1)) ;
			} catch (Exception e) {
			}
			rows.add(row);
		}
		this.onRefreshComplete(rows);
		// Runs after onRefreshComplete on each success, not once at creation.
		this.getRefreshView().removeLoadMoreLayout();
	}

	@Override
	public ApiBase getApi() {
		String token = SharedPreferencesUtil.getStringValue(mContext,"token");
		return new GetCategory(token);
	}

	@Override
	public void onLoadMore() {
	
	}
}
