/*
 * Sends a like or unlike request for a collection using the stored token and inverts the caller's
 * status before sending. parse leaves the response unread.
 */
package com.telnero.app.api.like_collections;

import com.telnero.app.api.HSApi;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class Like_collections extends HSApi {
/**
 * 收藏
 * @param status 只有0和1两种，发送时取反：传0则发送1，传其他值则发送0
 */
	public Like_collections(String collection_id, String status) {
		// The token comes from shared preferences through mContext, not from the caller, so it
		// must already be saved under "token" before this request is built.
		String token = SharedPreferencesUtil.getStringValue(mContext, "token");
		addParam("token", token);
		addParam("collection_id", collection_id);
		// status must not be null because it is dereferenced here, and case is ignored in the
		// comparison.
		if(status.equalsIgnoreCase("0")){
			addParam("status", "1");
		}
		else{
			addParam("status", "0");
		}
	}

	@Override
	protected String getUrl() {
		return "https://www.app-server.example/telneRo/client/index.php?mod=topics&func=like_collections";
	}

	@Override
	protected void parse(JSONObject jsonObject) {

		
		
		
	}

}
