/*
 * Shows a bottom-anchored action sheet for the one work passed in the "bean" extra. The sheet has
 * three menu entries. The first entry returns result 999 and closes. The second posts a DelWorks
 * request with the saved token and, on success, broadcasts "change_games" and "del_works" before
 * returning 999. The third entry and the back key close the sheet and broadcast the unchanged work
 * on "change_games" with close set to false.
 */
package com.telnero.app.biz.myqinmidetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.telnero.app.R;
import com.telnero.app.api.delworks.DelWorks;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;
import com.telnero.app.biz.HSActivity;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;
import com.bradanix.apps.broadcast.YZBroadcast;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.util.SharedPreferencesUtil;

public class MyQinmiSettingActivity extends HSActivity implements
		View.OnClickListener {
	/**
	 * Work read from the launching intent in onCreate; every menu action and broadcast uses it.
	 */
	private BabyWorksInfo bean;

	@Override
	public Fragment getContentFragment() {
		// Returns null because onCreate sets this screen's layout itself with setContentView.
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bean = (BabyWorksInfo) getIntent().getSerializableExtra("bean");
		setContentView(R.layout.activitiy_gamesetting);
		// Full width, content height and bottom gravity make the window sit as a sheet along the
		// bottom of the screen.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		View menu_1 = findViewById(R.id.menu_1);
		View menu_2 = findViewById(R.id.menu_2);
		View menu_3 = findViewById(R.id.menu_3);
		menu_1.setOnClickListener(this);
		menu_2.setOnClickListener(this);
		menu_3.setOnClickListener(this);
	}

	public static void launch(Activity context, BabyWorksInfo bean, int ids) {
		Intent intent = new Intent();
		intent.setClass(context, MyQinmiSettingActivity.class);
		intent.putExtra("bean", bean);
		intent.putExtra("ids", ids);
		// Request code 999 is the value the detail screens compare in onActivityResult, so callers
		// should start the sheet through this method.
		context.startActivityForResult(intent, 999);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_1:
			// Result 999 tells a caller that checks for request 999 and result 999, as the detail
			// screens do, to finish as well.
			mContext.setResult(999);
			mContext.finish();
			break;
		case R.id.menu_2:
			String token = SharedPreferencesUtil.getStringValue(mContext, "token");
			new DelWorks(token, bean.works_id, bean.task_type).post(mContext,
					new ApiListener() {
						@Override
						public void success(ApiBase api) {
							ToastUtil.showToast(mContext,
									api.getStatusMessage());
							Intent i = new Intent();
							i.putExtra("close", true);
							YZBroadcast.sendBroadcast(mContext, i, "change_games");
							
							// Both broadcasts reuse one Intent and extras accumulate, so
							// "del_works" also carries close set to true, plus the work and the
							// "ids" value (0 when that extra is absent).
							i.putExtra("bean", bean);
							i.putExtra("ids", getIntent()
									.getIntExtra("ids", 0));
							YZBroadcast.sendBroadcast(mContext, i, "del_works");
							
							mContext.setResult(999);
							mContext.finish();
						}

						@Override
						public void failure(ApiBase api) {
						}

					});
			break;
		case R.id.menu_3:
			// finish only schedules the close, so changeBean on the next line still runs and sends
			// its broadcast.
			mContext.finish();
			changeBean(bean);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super closes the sheet first; the broadcast afterwards reports the work with close false
		// so listeners update without closing.
		super.onBackPressed();
		System.out.println(">>>>>>>>>>>>>>>>>");
		changeBean(bean);
	}
	
	/**
	 * 广播作品信息变更（不关闭页面）
	 * @param mGameInfo
	 */
	private void changeBean(BabyWorksInfo mGameInfo){
		Intent intent = new Intent();
		intent.putExtra("close", false);
		intent.putExtra("bean", mGameInfo);
		YZBroadcast.sendBroadcast(mContext, intent, "change_games");
	}
}
