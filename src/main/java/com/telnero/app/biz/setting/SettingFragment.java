/*
 * Settings screen that shows the image cache size, clears that cache, opens the about page, logs
 * out and flips a notification switch image. onActivityCreated assigns mTv_cache and mBt_swich and
 * sets the click listeners, so it must run before onResume and before any click. onResume re-reads
 * the cache size every time the screen comes back.
 */
package com.telnero.app.biz.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.biz.about.AboutActivity;
import com.telnero.app.biz.registerlogin.RegistLoginActivity;
import com.telnero.app.util.LoginUtil;
import com.bradanix.apps.broadcast.YZBroadcast;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.ui.fragment.ActionBarFragment;

public class SettingFragment extends ActionBarFragment implements
		View.OnClickListener {

	public Object getTitleString() {
		return "设置";
	}

	public int getContentView() {
		return R.layout.fragment_setting;
	}

	private TextView mTv_cache;

	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mTv_cache = (TextView) getView().findViewById(R.id.cache);
		View mBtn_quit = getView().findViewById(R.id.quit);
		mBtn_quit.setOnClickListener(this);
		View layout1 = getView().findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		View layout2 = getView().findViewById(R.id.layout2);
		layout2.setOnClickListener(this);
		View layout10 = getView().findViewById(R.id.layout10);
		layout10.setOnClickListener(this);
		mBt_swich = (Button) getView().findViewById(R.id.swich);
		mBt_swich.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		changeUi();
	}

	private void changeUi() {
		String size = ImageUtil.getFileSize(mContext);
		mTv_cache.setText(size);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout2:// 关于
			AboutActivity.launch(mContext);
			break;
		case R.id.layout10:// 清除缓存
			ImageUtil.clearDiscCache();
			// After clearing, the label is set to "0M" directly instead of asking ImageUtil for
			// the size again.
			mTv_cache.setText("0M");
			break;
		case R.id.quit:// 退出
			LoginUtil.unLogin(mContext);
			// After LoginUtil.unLogin, the CLOSE action is broadcast to whatever receivers listen
			// for it, and then RegistLoginActivity is launched.
			YZBroadcast.sendBroadcast(mContext, new Intent(),
					"com.bazzarstar.apps.ui.activity.CLOSE");
			RegistLoginActivity.launch(mContext);
			break;
		case R.id.swich:// 是否接收通知
			// isOpen starts false in each new fragment instance, so the first tap sets it true and
			// shows switch_on. The next tap shows switch_off, and later taps keep alternating.
			if (!isOpen) {
				isOpen = true;
				mBt_swich.setBackgroundResource(R.drawable.switch_on);
			} else {
				mBt_swich.setBackgroundResource(R.drawable.switch_off);
				isOpen = false;
			}
			break;
		}
	}

	private boolean isOpen;

	private Button mBt_swich;
}
