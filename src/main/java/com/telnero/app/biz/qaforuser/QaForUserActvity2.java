/*
 * Hosts the screen opened after the end animation: launch starts it with no extras, and
 * getContentFragment gives the base activity a new QaForUserFragment2.
 */
package com.telnero.app.biz.qaforuser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

public class QaForUserActvity2 extends HSActivity {

	public static void launch(Context mContext){
		Intent intent = new Intent();
		intent.setClass(mContext, QaForUserActvity2.class);
		mContext.startActivity(intent);
	}

	@Override
	public Fragment getContentFragment() {
		return new QaForUserFragment2();
	}

}
