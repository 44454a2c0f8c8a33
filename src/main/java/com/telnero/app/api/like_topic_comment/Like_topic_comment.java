/*
 * Builds a like request for a topic comment from comment_id, status and the saved token, passing
 * status through unchanged. parse leaves the response unread, so callers get no data back from
 * this class.
 */
package com.telnero.app.api.like_topic_comment;

import com.telnero.app.api.HSApi;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * 论坛评论点赞
 * 
 */
public class Like_topic_comment extends HSApi {

	public Like_topic_comment(String comment_id, String status) {
		// Unlike the constructor parameters, the token is looked up through mContext in shared
		// preferences under the key "token".
		String token = SharedPreferencesUtil.getStringValue(mContext, "token");
		addParam("token",token);
		addParam("comment_id",comment_id);
		addParam("status",status);
	}

	@Override
	protected String getUrl() {
		return "https://www.app-server.example/telneRo/client/index.php?mod=topics&func=like_topic_comment";
	}

	@Override
	protected void parse(JSONObject jsonObject) {

	}

}
