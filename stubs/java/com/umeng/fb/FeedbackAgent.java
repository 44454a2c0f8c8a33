// Plain stand-in for the Umeng feedback SDK (FeedbackAgent): called members only. Sends nothing:
// the contact is dropped, and the messages written on its conversation screen (ConversationActivity)
// stay in this app's own preferences file "umeng_fb_standin".
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
	static final String PREFS = "umeng_fb_standin";
	static final String KEY_MESSAGES = "messages";

	private final Context mContext;

	public FeedbackAgent(Context context) {
		mContext = context;
	}

	/** No feedback server here, so there are no developer replies to fetch. */
	public void sync() {
		Log.d("FeedbackAgent", "sync (stand-in): no server, nothing to fetch");
	}

	public void setUserInfo(UserInfo info) {
	}

	/** Opens the stand-in conversation screen (declared in the manifest). */
	public void startFeedbackActivity() {
		Intent intent = new Intent(mContext, ConversationActivity.class);
		if (!(mContext instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
