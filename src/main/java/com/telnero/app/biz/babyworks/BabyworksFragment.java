/*
 * Shows the user's uploaded works as a paged three-column grid in an XListView. onActivityCreated
 * loads page 1, pull-down refresh resets currentPage to 1, and load-more increments it. Each
 * response goes through onRefreshComplete, which clears the adapter on page 1 before passing the
 * data to setData. A "del_works" broadcast removes the item at the position it carries. The
 * receiver is registered in onActivityCreated and unregistered in onDestroy.
 */
package com.telnero.app.biz.babyworks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnero.app.R;
import com.telnero.app.api.getbabyworks.GetBabyWorks;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;
import com.telnero.app.biz.mygamedetail.MyGamedetailActivity;
import com.bradanix.apps.broadcast.YZBroadcast;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.ui.view.EmptyView;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.bradanix.apps.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 宝宝作品栏
 */
public class BabyworksFragment extends ActionBarFragment implements XListView.IXListViewListener {

	
	/**
	 * Senders of the delete broadcast use this action; CopyOfBabyworksFragment uses the same
	 * string.
	 */
	public final static String DEL_WORKS = "del_works";

	// 收到删除作品的广播后，从列表中移除对应位置的作品
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action
					.equalsIgnoreCase(DEL_WORKS)) {
				// The receiver can fire before the first page arrives, so an empty adapter is left
				// alone.
				if (mAdapter != null && mAdapter.getCount() > 0) {
					// The "ids" extra is read as a list position; if it is missing, the default 0
					// removes the first item.
					int position = intent.getIntExtra("ids", 0);
					System.out.println("position>>>>>" + position);
					mAdapter.removeData(position);
					mAdapter.notifyDataSetChanged();
					if (mAdapter.isEmpty()) {
						mAdapter.clear();
						emptyView.setVisibility(View.VISIBLE);
						emptyView
								.setEmptyImage(R.drawable.no_data_icon);
						emptyView.setEmptyText("暂时没有数据");
					}
				}
			}
		}

	};

	@Override
	public Object getTitleString() {
		return "任务照片";
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		YZBroadcast.unregisterReceiver(mContext, broadcastReceiver);
	}
	
	@Override
	public int getContentView() {
		return R.layout.act_pull_to_refresh_sample;
	}
	private EmptyView emptyView;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		emptyView = (EmptyView) getView().findViewById(R.id.empty);
		mAdapterView = (XListView) getView().findViewById(R.id.list);
		// Turns on load-more; this fragment, as listener, then gets onRefresh and onLoadMore.
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		
		mAdapter = new StaggeredAdapter(mContext);
		mAdapterView.setAdapter(mAdapter);
		// The first load runs with currentPage still 1.
		loadPage(currentPage, 2);
		YZBroadcast.registerReceiver(mContext, broadcastReceiver, DEL_WORKS);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private XListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	/**
	 * A 1-based page number. The request is built from this field rather than from loadPage's
	 * arguments.
	 */
	private int currentPage = 1;


	public void onRefresh() {
		// Resetting to 1 makes onRefreshComplete clear the adapter before the new first page is
		// set.
		currentPage = 1;
		loadPage(currentPage, 1);

	}

	@Override
	public void onLoadMore() {
			// The page is incremented before the request; failure() steps it back, so the next
			// load-more asks for the same page again.
			currentPage++;
			loadPage(currentPage, 2);
	}

	private void loadPage(int pageindex, final int type) {
		String token = SharedPreferencesUtil.getStringValue(mContext, "token");
		// Asks for 21 works per page, which is seven full rows of the three-column grid.
		GetBabyWorks getBabyWorks = new GetBabyWorks(token,currentPage+"",21+"");
		getBabyWorks.get(mContext, false, false, new ApiListener() {
			
			@Override
			public void success(ApiBase rsp) {
				// Both callbacks stop the refresh and load-more indicators, whichever of them
				// started the request.
				ArrayList<BabyWorksInfo> result = ((GetBabyWorks) rsp).list;
				onRefreshComplete(result);
				mAdapterView.stopRefresh();
				mAdapterView.stopLoadMore();
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void failure(ApiBase rsp) {
				// A failed request is treated as an empty page, so on page 1 the empty view
				// appears. A failed later page is asked for again by the next load-more.
				ArrayList<BabyWorksInfo> result = new ArrayList<BabyWorksInfo>();
				onRefreshComplete(result);
				mAdapterView.stopRefresh();
				mAdapterView.stopLoadMore();
				mAdapter.notifyDataSetChanged();
				if (currentPage > 1) currentPage--;
			}
		});

	}

	/**
	 * Hides the empty view first, then decides from currentPage. Empty data on page 1 clears the
	 * list and shows the empty message. Empty data on a later page goes to setData, which leaves
	 * the existing works in place. Non-empty data on page 1 replaces the list.
	 */
	public void onRefreshComplete(List data) {
		emptyView.setVisibility(View.GONE);
		if (data.isEmpty()) {
			if (currentPage == 1) {
				mAdapter.clear();
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setEmptyImage(R.drawable.no_data_icon);
				emptyView.setEmptyText("你还没有上传宝宝的作品哦~");
			}else {
				mAdapter.setData(data);
			}
			mAdapterView.stopRefresh();
			mAdapterView.stopLoadMore();
			mAdapter.notifyDataSetChanged();
		} else {
			
			if (currentPage == 1) {
				mAdapter.clear();
			}

			mAdapterView.stopRefresh();
			mAdapterView.stopLoadMore();
			mAdapter.setData(data);
			mAdapter.notifyDataSetChanged();
		}
	}

	public class StaggeredAdapter extends BZBaseAdapter<BabyWorksInfo> {
		private int screenWidth;

		/**
		 * The screen width is read once, here, and reused for each cell.
		 */
		public StaggeredAdapter(Context context) {
			super(context);
			mContext = context;
			 screenWidth = ScreenUtil.getScreenWidth(mContext);
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row keeps its ImageView in the tag, so findViewById runs only when the
			// row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.infos_list, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.news_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final BabyWorksInfo bean = getItem(position);
			// 每行三张图，正方形显示
			UIUtil.setLinearLayoutParams(holder.imageView, screenWidth / 3 - 1, screenWidth / 3 - 1);
			ImageUtil.displayImage(bean.works_img_url, holder.imageView,R.drawable.defaultimage_65x65);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The position passed here is the grid index of this work.
					MyGamedetailActivity.launch(mContext,bean, position);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
		}
	}
}
