/*
 * Daily-recommendation list on the shared pull-to-refresh base. getAdapter supplies a
 * FoundAdapter2, getApi builds a GetListForIndex request from the stored token, and success passes
 * the response list to onRefreshComplete. The pull header's sub-header shows the time left until
 * the next midnight in UTC+8.
 */
package com.telnero.app.biz.found;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.UpDownFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telnero.app.api.getlistforindex.GetListForIndex;
import com.telnero.app.biz.found.adapter.FoundAdapter2;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.view.BZPullToRefreshListView;
import com.bradanix.apps.util.SharedPreferencesUtil;

public class FoundFragment extends UpDownFragment {
	



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Pulling to refresh is allowed only from the start of the list.
		mPullRefreshListView.setBabytreeRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START, BZPullToRefreshListView.PullStyle.AUTO);
		
		
		mActionBar.getLeftButton().setVisibility(View.INVISIBLE);
		timeToMidnight();
		mPullRefreshListView.getLoadingLayoutProxy().setSubHeaderText("  " + timeToMidnight()+ " ");
		mPullRefreshListView.getLoadingLayoutProxy().setPullLabel("距离更新还有");
		mPullRefreshListView.getLoadingLayoutProxy().setReleaseLabel("距离更新还有");
	}

	/**
	 * Shifts the current UTC time forward 8 hours, takes the remainder of one day, and subtracts
	 * it from a full day. At 15:30 UTC, nowTime is 23:30, sinceMidnight is 84,600,000 ms and
	 * untilMidnight is 1,800,000 ms. That gives hour 0 and minute 30, returned as "0小时30分".
	 */
	private String timeToMidnight(){
		long now = System.currentTimeMillis();

		// 一天的毫秒数
		long dayMillis = (long) (1000 * 60 * 60) * 24;

		// 换算为东八区时间
		long nowTime = now + (1000 * 60 * 60) * 8;

		// 当天已过去的时间
		long sinceMidnight = nowTime % dayMillis ;
		// 距离次日0点的时间
		long untilMidnight = dayMillis - sinceMidnight;

		// 小时数
		long hour = untilMidnight / (1000 * 60 * 60);
		// 分钟数
		long minute = untilMidnight % (60 * 60 * 1000) / (1000 * 60);

		// Console output pads both numbers to two digits; the returned string does not.
		System.out.printf("%02d小时%02d分\n",hour,minute);
		return hour+"小时"+minute+"分";
	}
	
	@Override
	public Object getTitleString() {
		return "每日推荐";
	}
	

	@Override
	public BZBaseAdapter getAdapter() {
		return new FoundAdapter2(mContext);
	}
	@Override
	public ApiBase getApi() {
		String token = SharedPreferencesUtil.getStringValue(mContext, "token");
		return new GetListForIndex(token);
	}

	@Override
	public void success(ApiBase api) {
		super.success(api);
		GetListForIndex rsp = (GetListForIndex)api;
		onRefreshComplete(rsp.list);
	}

	@Override
	public void failure(ApiBase api) {
		super.failure(api);
		
	}
}
