package com.telnero.app.biz.comment;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.zennorix.umeng.UmengShareBean;
import com.handmark.pulltorefresh.UpDownFragment;
import com.telnero.app.R;
import com.telnero.app.api.get_desc_for_topic.Get_desc_for_topic;
import com.telnero.app.api.get_list_for_comment.Get_list_for_comment;
import com.telnero.app.api.get_list_for_comment.modle.CommentBean;
import com.telnero.app.biz.comment.adapter.CommentAdapter;
import com.telnero.app.biz.sendtalk.SendTalkActivity;
import com.telnero.app.biz.share.HSShareActivity;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;

import java.util.ArrayList;

/**
 * Shows the comments of the topic whose "id" argument is given; the first page is headed by the
 * topic description.
 */
public class CommentFragment extends UpDownFragment implements View.OnClickListener{
	ArrayList<CommentBean> descList;
	private CommentBean bean;
	/**
	 * Copy of the screen taken for sharing (the window keeps its own drawing cache); static, so it
	 * outlives this instance until onDestroy recycles it.
	 */
	public static Bitmap bitmap;
	String id;
	@Override
	public Object getTitleString() {
		return " ";
	}
	
	String title;
	@Override
	public int getContentView() {
		return R.layout.fragment_list_view20;
	}

	@Override
	public BZBaseAdapter getAdapter() {
		return new CommentAdapter(mContext);
	}
	@Override
	public ApiBase getApi() {
		id = getArguments().getString("id");
		// PAGE is sent as text, and id is re-read from the arguments on every request.
		return new Get_list_for_comment(id, PAGE+"");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		title = getArguments().getString("title");
		mActionBar.getTitleView().setText("══  "+title+"  ══");
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "AdelleSemiBoldItalic.otf");
		mActionBar.getTitleView().setTypeface(tf);
		View send = getView().findViewById(R.id.send);
		View send_btn = getView().findViewById(R.id.send_btn);
		send_btn.setOnClickListener(this);
		send.setOnClickListener(this);
		mActionBar.getRightButton().setBackgroundResource(R.drawable.icon_share);
		mActionBar.getRightButton().setVisibility(View.VISIBLE);
		System.out.println("peekpaboo 推荐");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulled after recycling so no later read touches a recycled bitmap; errors from recycle
		// are ignored.
		if(bitmap!=null){
			try {
				bitmap.recycle();
				bitmap = null;
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void onRightButtonClick() {
		super.onRightButtonClick();
		// Nothing to share until the topic description has loaded.
		if (this.bean == null) return;
		// capture the current screen for the share page
		View view = mContext.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache(true);
		bitmap = view.getDrawingCache();
		// Kept as a copy, and the view's own cache is dropped: the next tap draws the
		// screen afresh, and onDestroy recycles only this snapshot.
		if (bitmap != null)
			bitmap = bitmap.copy(bitmap.getConfig(), false);
		view.setDrawingCacheEnabled(false);
		UmengShareBean shareBean = new UmengShareBean();
		shareBean.title = "一起来参与乐星球的话题讨论吧";
		// this.bean is set only by the description callback in success.
		shareBean.content = this.bean.id;
		shareBean.imageUrl = this.bean.head_img_url;
		shareBean.webUrl = "http://share.example/telneRo/subject/topic/index.php?id="+id+"&from=singlemessage&isappinstalled=1";
		HSShareActivity.launch(mContext, shareBean,3);
		System.out.println(">>>shareBean.content:"+shareBean.content);
	}
	
	@Override
	public void success(ApiBase api) {
		super.success(api);
		final Get_list_for_comment rsp = (Get_list_for_comment)api;
		ArrayList<CommentBean> list = rsp.list;
		// On page 1 the cached description (descList) is put at the head of the list; other pages are
		// shown as received.
		if(PAGE==1){
			if(descList!=null){
				list.addAll(0, descList);
			}else{
				// load the topic description once and put it at the head of the first page
				String id = getArguments().getString("id");
				// rsp.list is the same object as list, so the callback prepends to the list
				// already passed to onRefreshComplete and refreshes again.
				new Get_desc_for_topic(id).get(mContext,false,false, new ApiListener() {
					@Override
					public void success(ApiBase api) {
						Get_desc_for_topic data = (Get_desc_for_topic)api;
						bean = data.list.get(0);
						descList = data.list;
						// Checked again because paging may have moved on before the description
						// arrives.
						if(PAGE==1){
							ArrayList<CommentBean>	temList = rsp.list;
							temList.addAll(0, data.list);
							onRefreshComplete(temList);
						}
					}

					@Override
					public void failure(ApiBase api) {
					}
				});
			}
		}
		// Always runs, so a first load without descList shows comments only until the description
		// arrives.
		onRefreshComplete(list);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
		case R.id.send_btn:
			String id = getArguments().getString("id");
			SendTalkActivity.launch(mContext,id);
			break;
		default:
			break;
		}
	}
}
