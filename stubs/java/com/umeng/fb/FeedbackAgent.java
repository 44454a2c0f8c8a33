// Plain stand-in for the Umeng feedback SDK (FeedbackAgent): called members only. Sends nothing:
// the contact is dropped, and its screen (ConversationActivity) only says so.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
	private final Context mContext;

	public FeedbackAgent(Context context) {
		mContext = context;
	}

	/** No feedback server here, so there are no developer replies to fetch. */
	public void sync() {
	}

	public void setUserInfo(UserInfo info) {
	}

	/** Opens the stand-in feedback screen (declared in the manifest). */
	public void startFeedbackActivity() {
		mContext.startActivity(new Intent(mContext, ConversationActivity.class));
	}
}
