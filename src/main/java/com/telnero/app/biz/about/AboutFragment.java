/*
 * Shows an about screen with the app version name and three tappable rows. One row opens the app's
 * own store page through a market URI. The other two open XyActivity with the codes "1" and "2".
 */
package com.telnero.app.biz.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.biz.xyActivity.XyActivity;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.util.SettingUtil;
import com.bradanix.apps.util.ToastUtil;

public class AboutFragment extends ActionBarFragment implements View.OnClickListener {

	private TextView mTv_name;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mTv_name = (TextView) getView().findViewById(R.id.name);
		View layout1 = getView().findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		View layout2 = getView().findViewById(R.id.layout2);
		layout2.setOnClickListener(this);
		View layout10 = getView().findViewById(R.id.layout10);
		layout10.setOnClickListener(this);
		// The label is "V " followed by the version name that SettingUtil reads for this context.
		mTv_name.setText("V " + SettingUtil.getAppVersionName(mContext));
	}

	@Override
	public Object getTitleString() {
		return "关于我们";
	}

	@Override
	public void onResume() {
		super.onResume();
		changeUi();
	}

	private void changeUi() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout1:
			try {
				final String myPackageName = mContext.getPackageName();
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + myPackageName));
				startActivity(intent);
			} catch (final Exception e) {
				ToastUtil.show(mContext, "评分失败!");
				e.printStackTrace();
			}
			break;
		case R.id.layout2:
			// The string code is all that tells XyActivity which of the two screens to show.
			XyActivity.launch(mContext, "1");
			break;
		case R.id.layout10:
			XyActivity.launch(mContext, "2");
			break;

		default:
			break;
		}
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_about;
	}

}
