/*
 * Lists the baby's works on top of UpDownFragment, which drives paging through getApi, success and
 * failure. Each page of 12 works is regrouped into rows of three before it reaches
 * onRefreshComplete. The load-more footer is shown only when a page fills MAX_NUM rows. A
 * "del_works" broadcast reloads from the first page.
 */
package com.telnero.app.biz.babyworks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.UpDownFragment;
import com.telnero.app.api.getbabyworks.GetBabyWorks;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;
import com.telnero.app.biz.babyworks.adapter.BabyworksAdapter;
import com.bradanix.apps.broadcast.YZBroadcast;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.view.BZPullToRefreshListView;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class CopyOfBabyworksFragment extends UpDownFragment {

	/**
	 * This field is set when the superclass asks for the adapter through getAdapter.
	 */
	private BabyworksAdapter mAdapter;

	public final static String DEL_WORKS = "del_works";

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equalsIgnoreCase(DEL_WORKS)) {
				System.out.println("11111");
				// Ends the refresh state and loads the first page again, without the deleted work.
				mPullRefreshListView.onRefreshComplete();
				onRefresh(mPullRefreshListView);
			}
		}
	};

	@Override
	public Object getTitleString() {
		return "宝宝作品";
	}

	@Override
	public BZBaseAdapter getAdapter() {
		mAdapter = new BabyworksAdapter(mContext);
		return mAdapter;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		YZBroadcast.registerReceiver(mContext,broadcastReceiver,DEL_WORKS);
		// The lists hold rows of three: a full page of 12 works is four rows.
		MAX_NUM = 4;
		mPullRefreshListView.setEventSource(BZPullToRefreshListView.EventSource.AUTO);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		YZBroadcast.unregisterReceiver(mContext, broadcastReceiver);
	}
	
	@Override
	public void failure(ApiBase rsp) {
		super.failure(rsp);
		// The footer is hidden on any failure; a "-1" status also marks the list as having no more
		// data.
		mPullRefreshListView.getLoadMoreLayout().setVisibility(View.GONE);
		if(rsp.getStatus().equalsIgnoreCase("-1")){//代表没有更多数据了
			mPullRefreshListView.setLoadNoData();
		}
	}
	
	@Override
	public void success(ApiBase rsp) {
		super.success(rsp);
		GetBabyWorks works = (GetBabyWorks) rsp;
		// 每三个作品合为一行
		ArrayList<ArrayList<BabyWorksInfo>> rows = new ArrayList<ArrayList<BabyWorksInfo>>();
		// This is a ceiling division: 7 works give 7 / 3 = 2 rows, and the remainder of 1 adds a
		// third row.
		int rowCount = works.list.size()/3;
		if(works.list.size()%3 != 0){
			rowCount += 1;
		}
		for (int i = 0; i < rowCount; i++) {
			ArrayList<BabyWorksInfo> row = new ArrayList<BabyWorksInfo>();
			// An index past the end throws and is swallowed, so the last row just holds fewer
			// works; with 7 works, the third row gets only index 6.
			try {
				row.add(works.list.get(i*3));
			} catch (Exception e) {
			}
			
			try {
				row.add(works.list.get(i*3+1));
			} catch (Exception e) {
			}
			
			try {
				row.add(works.list.get(i*3+2));
			} catch (Exception e) {
			}
			
			rows.add(row);
		}
		
		onRefreshComplete(rows);
	}
	
	@Override
	public void onRefreshComplete(List data) {
		super.onRefreshComplete(data);
		// data holds rows, not works, so this compares the row count with MAX_NUM (rows).
		if (data.size() < MAX_NUM) {
			// For example, 7 works make 3 rows, fewer than 4, so the footer is hidden.
			mPullRefreshListView.getLoadMoreLayout().setVisibility(View.GONE);
		} else {
			mPullRefreshListView.getLoadMoreLayout().setVisibility(View.VISIBLE);
		}
	}

	
	
	@Override
	public ApiBase getApi() {
		String token = SharedPreferencesUtil.getStringValue(mContext, "token");
		// PAGE comes from UpDownFragment. The page size of 12 matches MAX_NUM 4 rows of three.
		return new GetBabyWorks(token,PAGE+"",12+"");
	}

	

}
