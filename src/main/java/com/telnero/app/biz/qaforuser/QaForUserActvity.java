/*
 * Hosts the question-list screen: launch starts this activity with no extras, and
 * getContentFragment gives the base activity a new QaForUserFragment.
 */
package com.telnero.app.biz.qaforuser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

public class QaForUserActvity extends HSActivity {

	public static void launch(Context mContext){
		Intent intent = new Intent();
		intent.setClass(mContext, QaForUserActvity.class);
		mContext.startActivity(intent);
	}

	@Override
	public Fragment getContentFragment() {
		return new QaForUserFragment();
	}

}
