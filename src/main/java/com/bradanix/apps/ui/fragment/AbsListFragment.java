/*
 * Base fragment for a list screen. onViewCreated binds the layout's android.R.id.list view as T
 * and its EmptyView, lets subclasses adjust the list in initAbsListView, then attaches the adapter
 * from getAdapter. onActivityCreated calls onPreNetStart, which by default runs onNetStart to
 * fetch the ApiBase from getApi with this fragment as listener. Results come back through success
 * or failure, which update the empty view, and items reach the adapter through onRefreshComplete.
 * PAGE is shared state: the empty view resets it to 1, and page 1 decides between the empty-view
 * tip and the toast, and whether the response is cached.
 */
package com.bradanix.apps.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bradanix.apps.R;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.swipe.OnNetListener;
import com.bradanix.apps.ui.view.EmptyView;
import com.bradanix.apps.util.FileUtil;
import com.bradanix.apps.util.ToastUtil;

import java.io.File;
import java.util.List;

public abstract class AbsListFragment<T extends AbsListView> extends
		ActionBarFragment implements OnNetListener, ApiListener,
		AdapterView.OnItemClickListener {
	
	/**
	 * 1-based page of the request in flight. Page 1 is a fresh load: success then shows the
	 * empty-view tip instead of calling setNoData, and only page 1 is cached.
	 */
	public int PAGE = 1;
	public int COUNT = 10;
	/**
	 * Total item count. AutoLoadListFragment compares a first page's size with it, so it stays 0
	 * unless a subclass sets it.
	 */
	public int TOTAL_NUM = 0;
	public String cachePath = null;
	public boolean cacheFlag = false;
	
	public BZBaseAdapter adapter;

	private EmptyView emptyView;
	private T refreshView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The cache file is named after the concrete subclass, so each list screen keeps its own
		// file; a subclass named NewsFragment gets files/NewsFragment_list.
		setCachePath(mContext.getFilesDir()+File.separator+getClass().getSimpleName()+"_list");
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_list_view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The unchecked cast relies on the layout's android.R.id.list view being a T; an
		// overridden getContentView must keep that id and type.
		refreshView = (T) view.findViewById(android.R.id.list);
		emptyView = (EmptyView) view.findViewById(android.R.id.empty);
		
		initAbsListView(refreshView);
		
		// With the EmptyView attached, the list view shows it whenever the adapter has no items.
		refreshView.setEmptyView(emptyView);
		refreshView.setOnItemClickListener(this);
		// Tapping the empty view retries from page 1 and shows its loading state until success or
		// failure clears it.
		emptyView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				emptyView.setLoadingData(true);
				PAGE = 1;
				onNetStart();
			}
		});
		// The adapter is only assigned here, which is why setData, notifyDataSetChanged and clear
		// check it for null.
		adapter = getAdapter();
		refreshView.setAdapter(adapter);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		onPreNetStart();
	}
	
	@Override
	public void onPreNetStart() {
		onNetStart();
	}
	
	@Override
	public void onNetStart() {
		ApiBase api = getApi();
		if(api!=null)
			api.get(mContext, false, false, this);
	}
	
	@Override
	public void success(ApiBase api) {
		emptyView.setLoadingData(false);
		// Empty response: page 1 shows the no-data tip in the empty view, and later pages call
		// setNoData, which shows a toast here and is overridden in AutoLoadListFragment.
		if(api.isNoData()){
			if(PAGE==1)
				setTipViewNoData();
			else
				setNoData();
		}
		
		// Only page 1 is written, and only once a subclass turns cacheFlag on, so later pages
		// never overwrite the cache.
		if(PAGE==1 && getCacheFlag())
			FileUtil.writeFileOOS(getCachePath(), api, false);
	}
	
	@Override
	public void failure(ApiBase api) {
		emptyView.setLoadingData(false);
		// A network error sets both image and text; any other failure changes only the text and
		// keeps the current image.
		if(api.isNetError()){
			emptyView.setEmptyImage(R.drawable.net_error_icon);
			emptyView.setEmptyText("无法连接网络\nNo signal...");
		}else{
			emptyView.setEmptyText("服务器数据异常");
		}
	}
	
	public void setTipViewNoData(){
		getEmptyView().setEmptyImage(R.drawable.no_data_icon);
		getEmptyView().setEmptyText("暂时没有数据");
	}
	
	public void setNoData(){
		ToastUtil.show(mContext, "没有数据了哦");
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onRefreshComplete(List data) {
		setData(data);
		
		notifyDataSetChanged();
	}

	@SuppressWarnings("rawtypes")
	public void setData(List data){
		if(adapter!=null)
			adapter.setData(data);
	}
	
	/**
	 * Hook to configure the list before the empty view, click listener and adapter are attached;
	 * onViewCreated ignores the return value.
	 */
	public T initAbsListView(T absListView){
		return absListView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	/**
	 * 通知数据更新
	 */
	public void notifyDataSetChanged(){
		if(adapter!=null)
			adapter.notifyDataSetChanged();
	}
	
	public void clear() {
		if(adapter!=null)
			adapter.clear();
	}
	
	public EmptyView getEmptyView() {
		return emptyView;
	}

	public void setEmptyView(EmptyView emptyView) {
		this.emptyView = emptyView;
	}

	public T getRefreshView() {
		return refreshView;
	}

	public String getCachePath() {
		return cachePath;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}
	public boolean getCacheFlag() {
		return cacheFlag;
	}

	public void setCacheFlag(boolean cacheFlag) {
		this.cacheFlag = cacheFlag;
	}
}
