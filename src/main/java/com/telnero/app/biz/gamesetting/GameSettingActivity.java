/*
 * Shows a bottom-anchored, full-width menu window for one BabyWorksInfo passed in as the bean
 * extra, with options to open its detail screen, delete it, or close. The bean read in onCreate is
 * shared by every click handler. Closing and the back key both broadcast the bean on change_games
 * with close set to false. A successful delete broadcasts close set to true, then del_works, and
 * returns result code 999.
 */
package com.telnero.app.biz.gamesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;

import com.telnero.app.R;
import com.telnero.app.api.delworks.DelWorks;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;
import com.telnero.app.biz.HSActivity;
import com.telnero.app.biz.babydesc.BabyDescAcricity;
import com.telnero.app.biz.gamedetail.GameDetailActivity;
import com.telnero.app.biz.qinmidetail.QinmiDetailActivity;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;
import com.bradanix.apps.broadcast.YZBroadcast;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.util.SharedPreferencesUtil;

public class GameSettingActivity extends HSActivity implements OnClickListener {
	private BabyWorksInfo bean;

	/**
	 * Started for a result with request code 999; ids is read back only when a delete succeeds,
	 * defaulting to 0 if it is missing.
	 */
	public static void launch(Activity context, BabyWorksInfo bean, int ids) {
		Intent intent = new Intent();
		intent.setClass(context, GameSettingActivity.class);
		intent.putExtra("bean", bean);
		intent.putExtra("ids", ids);
		context.startActivityForResult(intent, 999);
	}

	@Override
	public Fragment getContentFragment() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bean = (BabyWorksInfo) getIntent().getSerializableExtra("bean");
		setContentView(R.layout.activitiy_gamesetting);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_1:
			// task_type picks the detail screen: 0 and 1 open GameDetailActivity, 2 and 3 open
			// QinmiDetailActivity, 4 opens BabyDescAcricity, and any other value does nothing;
			// this menu stays open in every case.
			if (bean.task_type.equalsIgnoreCase("0")) {
				GameDetailActivity.launch(mContext, bean.game_id);
			} else if (bean.task_type.equalsIgnoreCase("1")) {
				GameDetailActivity.launch(mContext, bean.game_id);
			} else if (bean.task_type.equalsIgnoreCase("2")) {
				QinmiDetailActivity.launch(mContext, bean.game_id, true,
						bean.game_id, true);
			} else if (bean.task_type.equalsIgnoreCase("3")) {
				QinmiDetailActivity.launch(mContext, bean.game_id, true,
						bean.game_id, true);
			} else if (bean.task_type.equalsIgnoreCase("4")) {
				BabyDescAcricity.launch(mContext, bean.game_id);
			}

			break;
		case R.id.menu_2:
			String token = SharedPreferencesUtil.getStringValue(mContext,
					"token");
			// Deletes the works using the token stored in shared preferences; on failure nothing
			// happens and the menu stays open.
			new DelWorks(token, bean.works_id).post(mContext, new ApiListener() {
				@Override
				public void success(ApiBase api) {
					ToastUtil.showToast(mContext, api.getStatusMessage());
					Intent intent = new Intent();
					intent.putExtra("close", true);
					YZBroadcast.sendBroadcast(mContext, intent, "change_games");

					// The same intent is reused, so the del_works broadcast also carries close set
					// to true alongside the bean and ids.
					intent.putExtra("bean", bean);
					intent.putExtra("ids", getIntent().getIntExtra("ids", 0));
					YZBroadcast.sendBroadcast(mContext, intent, "del_works");

					mContext.setResult(999);
					mContext.finish();
				}

				@Override
				public void failure(ApiBase api) {

				}
			});
			break;
		case R.id.menu_3:
			// Close sends the bean on change_games with close set to false, the counterpart of the
			// true flag sent after a delete; onBackPressed does the same.
			mContext.finish();
			changeBean(bean);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		 System.out.println(">>>>>>>>>>>>>>>>>");
		changeBean(bean); 
	}
	
	private void changeBean(BabyWorksInfo baby ){
		Intent intent = new Intent();
		intent.putExtra("close", false);
		intent.putExtra("bean", baby);
		YZBroadcast.sendBroadcast(mContext, intent, "change_games");
	}
}
