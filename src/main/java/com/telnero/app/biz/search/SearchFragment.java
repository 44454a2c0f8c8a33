/*
 * Runs a keyword search whose results fill a pull-to-refresh list built with FoundAdapter. It
 * replaces the action bar title with an inflated search bar, hides the side buttons, and switches
 * between a tappable placeholder (layout_test) and the edit row (layout_ed). Submitting from the
 * keyboard resets paging and restarts the request. getApi builds that request from the current
 * text, and success shows the list and hides the empty_tmp placeholder. Cancel clears the text and
 * goes back to the placeholder state with the list hidden.
 */
package com.telnero.app.biz.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.UpDownFragment;
import com.telnero.app.R;
import com.telnero.app.api.searchInfo.SearchInfo;
import com.telnero.app.biz.found.adapter.FoundAdapter;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.view.EmptyView;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.bradanix.apps.util.Util;

public class SearchFragment extends UpDownFragment implements View.OnClickListener{

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActionBar.getLeftButton().setVisibility(View.INVISIBLE);
		mActionBar.getRightButton().setVisibility(View.INVISIBLE);
		
		// The mid frame is hidden and the search bar goes into title_layout, so the bar lives in
		// the action bar and not in the list layout.
		View mid_frame = mActionBar.findViewById(R.id.mid_frame);
		mid_frame.setVisibility(View.INVISIBLE);
		View v = View.inflate(mContext, R.layout.fragment_search, null);
		
		RelativeLayout title_layout = (RelativeLayout) mActionBar.findViewById(R.id.title_layout);
		
		title_layout.addView(v);
		View quxiao = v.findViewById(R.id.quxiao);
		quxiao.setOnClickListener(this);
		mEt_search_et = (EditText) v.findViewById(R.id.search_et);
		
		mEt_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL covers an Enter key and IME_ACTION_SEARCH the keyboard's search key;
				// returning true consumes the action, and other actions get default handling.
				if(actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH){
					InputMethodManager imm = (InputMethodManager) mEt_search_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					//隐藏软键盘
					imm.hideSoftInputFromWindow(getActivity()
					.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					Util.hideInput(mContext, mEt_search_et);
					toSearch();
					return true;
				}
				return false;
			}
		});
		
		getEmptyView().setEmptyImage(R.drawable.search_empty_bg);
		getEmptyView().setEmptyText("");
		
		layout_ed = this.getView().findViewById(R.id.layout_ed);
		layout_test = this.getView().findViewById(R.id.layout_test);
		// These two calls leave layout_ed visible; the list stays hidden until a search succeeds.
		layout_ed.setVisibility(View.INVISIBLE);
		layout_ed.setVisibility(View.VISIBLE);
		layout_test.setOnClickListener(this);
		
		mPullRefreshListView.setVisibility(View.INVISIBLE);
		
		empty_tmp = (EmptyView) this.getView().findViewById(R.id.empty_tmp);
		empty_tmp.setEmptyImage(R.drawable.search_empty_bg);
		empty_tmp.setEmptyText("");
		
	}
	
	private EditText mEt_search_et;
	
	/**
	 * Clearing the adapter and setting PAGE to 1 before onNetStart makes getApi ask for page 1 of
	 * the new keyword, so old rows are not kept under the new results.
	 */
	private void toSearch(){
		mAdapter.clear();
		PAGE=1;
		onNetStart();
		mAdapter.notifyDataSetChanged();
	}
	
	private View layout_ed ;
	private View layout_test ;
	private EmptyView empty_tmp;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel hides the keyboard, empties the text, hides the list, shows empty_tmp and resets
		// the shared empty view to its default image.
		case R.id.quxiao:
			Util.hideInput(mContext, mEt_search_et);
			layout_ed.setVisibility(View.INVISIBLE);
			layout_test.setVisibility(View.VISIBLE);
			mEt_search_et.setText("");
			
			mPullRefreshListView.setVisibility(View.INVISIBLE);
			empty_tmp.setVisibility(View.VISIBLE);
			getEmptyView().setEmptyImage(R.drawable.search_empty_bg);
			getEmptyView().setEmptyText("");
			break;
		case R.id.layout_test:
			layout_ed.setVisibility(View.VISIBLE);
			layout_test.setVisibility(View.INVISIBLE);
			mEt_search_et.requestFocus();
			InputMethodManager imm = (InputMethodManager) mEt_search_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard's current state; it does not force the keyboard
			// open.
			imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
	}
	
	@Override
	public void setTipViewNoData() {
		getEmptyView().setEmptyImage(R.drawable.head_image2);
		getEmptyView().setEmptyText("没有搜到相关游戏哦～");
	}
	
	@Override
	public Object getTitleString() {
		return " ";
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_list_view3;
	}
	
	@Override
	public BZBaseAdapter getAdapter() {
		return new FoundAdapter(mContext);
	}
	@Override
	public ApiBase getApi() {
		// The token saved under the key "token" in shared preferences goes with each request.
		String token = SharedPreferencesUtil.getStringValue(mContext, "token");
		
		String key_word = "";
		if(mEt_search_et!=null){
			key_word = mEt_search_et.getText().toString();
		}
		SearchInfo info = null;
		// An empty keyword returns null and resets the empty view. Otherwise the page number is
		// sent as a string, for example PAGE 3 gives "3", with a fixed page size of "10".
		if(TextUtils.isEmpty(key_word)){
			getEmptyView().setEmptyImage(R.drawable.search_empty_bg);
			getEmptyView().setEmptyText("");
			info = null;
		} else {
			info = new SearchInfo(token, key_word, PAGE+"","10");
		}
		return info;
	}
	@Override
	public void success(ApiBase api) {
		super.success(api);
		// The list becomes visible only once a response arrives; rsp.list is passed to
		// onRefreshComplete, and the temporary placeholder is removed with GONE.
		mPullRefreshListView.setVisibility(View.VISIBLE);
		SearchInfo rsp = (SearchInfo)api;
		onRefreshComplete(rsp.list);
		empty_tmp.setVisibility(View.GONE);
		
	}
}
