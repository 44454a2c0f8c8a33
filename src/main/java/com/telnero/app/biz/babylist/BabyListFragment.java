/*
 * Shows a paged baby task list. getApi asks for the current PAGE, and onResume reloads on every
 * return to the screen. success passes the rows to onRefreshComplete and copies the unlock count,
 * return code and return message into the adapter, whose click handlers read them. The first load
 * that reports available unlocks also opens a one-time LockActivity prompt.
 */
package com.telnero.app.biz.babylist;

import com.handmark.pulltorefresh.UpDownFragment;
import com.telnero.app.api.get_baby_task_list.Get_baby_task_list;
import com.telnero.app.biz.babylist.adapter.BabyListAdapter;
import com.telnero.app.biz.lock.LockActivity;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;

/**
 * 爱宝贝列表
 * 
 * 
 */
public class BabyListFragment extends UpDownFragment {
	
	private int			num			= 0;
	private boolean		isShow 		= true;
	private BabyListAdapter		adapter;
	private String retcode;
	private String retmean;
	
	@Override
	public ApiBase getApi() {
		return new Get_baby_task_list(PAGE + "");
	}
	
	@Override
	public Object getTitleString() {
		return null;
	}
	
	@Override
	public BZBaseAdapter getAdapter() {
		// A new adapter is built on each call and kept in the field, so success writes into
		// whichever adapter was created last; success expects getAdapter to have run already.
		this.adapter = new BabyListAdapter(mContext, num);
		return this.adapter;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		onNetStart();
	}
	
	@Override
	public void success(ApiBase api) {
		super.success(api);
		Get_baby_task_list rsp = (Get_baby_task_list) api;
		onRefreshComplete(rsp.list);
		num = rsp.baby_task_unlock_num;
		adapter.num = num;
		adapter.retcode = rsp.retcode;
		adapter.retmean = rsp.retmean;
		boolean show = true;
		// If the arguments are null, the exception is swallowed and show stays true; if the key is
		// missing, getBoolean returns false.
		try {
			show = getArguments().getBoolean("show");
		} catch (Exception e) {
		}
		
		// isShow belongs to this fragment instance, so the prompt appears once per instance even
		// though onResume reloads repeatedly; for example, num 2 shows the message with "2".
		if(show && num > 0 && isShow){
			LockActivity.launch(mContext, "完成了多个爸爸妈妈任务，可以解锁" + num + "个宝宝任务啦！", 0);
			isShow = false;
		}
	}
}
