/*
 * Not an Android activity: only a holder for launch, which hands the feedback screen to the
 * UmengStatisticalHelper singleton.
 */
package com.telnero.app.biz.feedback;

import android.content.Context;

import com.zennorix.umeng.UmengStatisticalHelper;

/**
 * "意见反馈" (feedback): opens the Umeng feedback conversation screen through the Umeng helper.
 */
public class FeedbackActivity {

	public static void launch(Context context) {
		UmengStatisticalHelper.getInstance().startFeedbackActivity(context, null);
	}
}
