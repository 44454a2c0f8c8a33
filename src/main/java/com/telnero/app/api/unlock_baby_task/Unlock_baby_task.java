/*
 * Sends a task id with the stored token and reads baby_task_unlock_num back from the response's
 * "data" object.
 */
package com.telnero.app.api.unlock_baby_task;

import com.telnero.app.api.HSApi;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class Unlock_baby_task extends HSApi {
	
	public int baby_task_unlock_num;

	public Unlock_baby_task(String task_id) {
		String token = SharedPreferencesUtil.getStringValue(mContext,"token");
		addParam("token", token);
		addParam("task_id", task_id);
	}

	@Override
	protected void parse(JSONObject json) {
		JSONObject dataObj = json.optJSONObject("data");
		// optInt yields 0 when the key is missing or not numeric, so a real 0 cannot be told apart
		// from an absent value.
		baby_task_unlock_num = dataObj.optInt("baby_task_unlock_num");
	}

	@Override
	protected String getUrl() {
		return "https://www.appserver.example/telneRo/client/index.php?mod=tasks&func=unlock_baby_task";
	}
}
