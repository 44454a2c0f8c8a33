/*
 * Hosts the closing animation screen reached after answers are sent: launch starts it with no
 * extras, and getContentFragment gives the base activity a new QaForUserEndFragment.
 */
package com.telnero.app.biz.qaforuser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

public class QaForUserEndActivity extends HSActivity {

	public static void launch(Context mContext){
		Intent intent = new Intent();
		intent.setClass(mContext, QaForUserEndActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	public Fragment getContentFragment() {
		return new QaForUserEndFragment();
	}

}
