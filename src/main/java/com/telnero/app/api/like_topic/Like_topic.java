/*
 * Builds a like or unlike request for a work. It sends status unchanged, together with work_id and
 * the token read from shared preferences, and takes nothing from the response.
 */
package com.telnero.app.api.like_topic;

import com.telnero.app.api.HSApi;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class Like_topic extends HSApi {
/**
 * 点赞
 * @param status 只有两种0和1，如果传1则为 点赞，如果传0 另取消点赞
 */
	public Like_topic(String work_id,String status) {
		// The token must already be saved under "token" in shared preferences, since the caller
		// does not supply it.
		String token = SharedPreferencesUtil.getStringValue(mContext, "token");
		addParam("status", status);
		addParam("work_id", work_id);
		addParam("token", token);
		

	}

	@Override
	protected String getUrl() {
		
		return "https://www.app-server.example/telneRo/client/index.php?mod=topics&func=like_work";
	}

	@Override
	protected void parse(JSONObject jsonObject) {

		
	}

}
