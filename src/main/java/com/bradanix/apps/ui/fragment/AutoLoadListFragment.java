/*
 * Adds paged loading on a BZListView. onLoadMore increments PAGE and refetches. onRefreshComplete
 * sets the list view's load-more or no-data state from the page and result size before the base
 * class passes the data on. failure rolls PAGE back so the next load asks for the same page.
 */
package com.bradanix.apps.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.view.BZListView;

import java.util.List;

public abstract class AutoLoadListFragment<T extends BZListView> extends AbsListFragment<T> implements BZListView.OnLoadMoreListener{

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		getRefreshView().setOnLoadMoreListener(this);
		getEmptyView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getEmptyView().setLoadingData(true);
				PAGE = 1;
				onNetStart();
			}
		});
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onRefreshComplete(List data) {
		if(data.isEmpty()){
			if(PAGE==1)
				setTipViewNoData();
			else
				getRefreshView().setNoData();
		}else{
			// Page 1 replaces the list, so the old items are cleared before
			// super.onRefreshComplete passes the new ones on.
			if(PAGE==1){
				clear();
				// When the first page already holds every item, as with 7 of a TOTAL_NUM of 7, no
				// load-more is offered.
				if(data.size()==TOTAL_NUM){
					setNoData();
				}else{
					getRefreshView().setLoadMore();
				}
			}else{
				getRefreshView().setLoadMore();
			}
		}
	
		super.onRefreshComplete(data);
	}

	@Override
	public void setNoData(){
		getRefreshView().setNoData();
	}
	
	@Override
	public void failure(ApiBase api) {
		getRefreshView().setLoadMore();
		if(PAGE!=1){
			PAGE--;
		}
		super.failure(api);
	}
	
	@Override
	public void onLoadMore() {
		PAGE ++;
		getRefreshView().setLoadingMore();
		onNetStart();
	}
}
