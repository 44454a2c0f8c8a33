/*
 * Loads the category list with the token stored under "token" and shows it as rows of two, in a
 * list without a load-more footer. getApi supplies the request, and success regroups the response
 * and hands the rows to onRefreshComplete. ClassifyAdapter then draws each pair.
 */
package com.telnero.app.biz.classify;

import android.os.Bundle;

import com.telnero.app.api.getcategory.GetCategory;
import com.telnero.app.api.getcategory.model.CategoryBean;
import com.telnero.app.biz.classify.adapter.ClassifyAdapter;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.fragment.AbsListFragment;
import com.bradanix.apps.ui.view.BZListView;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.util.ArrayList;

public class ClassifyFragment<T extends BZListView> extends AbsListFragment<T>{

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
		// Row count is the ceiling of half the list size. 5 categories give 2 + 1 = 3 rows, and 0
		// give no rows.
		int size = rsp.list.size() / 2;
		if (rsp.list.size() % 2 != 0) {
			size += 1;
		}
		for (int i = 0; i < size; i++) {
			ArrayList<CategoryBean> row = new ArrayList<CategoryBean>();
			try {
				row.add(rsp.list.get(i * 2));
			} catch (Exception e) {
			}
			// For an odd count, the last row's second get reads past the end. The swallowed
			// exception leaves that row with one category, e.g. [4] for 5 categories.
			try {
				row.add(rsp.list.get((i * 2) + 1));
			} catch (Exception e) {
			}
			rows.add(row);
		}
		this.onRefreshComplete(rows);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getRefreshView().removeLoadMoreLayout();
	}

	@Override
	public ApiBase getApi() {
		String token = SharedPreferencesUtil.getStringValue(mContext, "token");
		return new GetCategory(token);
	}
}
