/*
 * Sends a task id and an old task id together with the token last saved in shared preferences;
 * parse ignores the response, so no result fields are exposed.
 */
package com.telnero.app.api.replace_parents_task;

import com.telnero.app.api.HSApi;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class Replace_parents_task extends HSApi {
	
	public Replace_parents_task(String task_id,String old_task_id) {
		String token = SharedPreferencesUtil.getStringValue(mContext,"token");
		addParam("token", token);
		addParam("task_id", task_id);
		addParam("old_task_id", old_task_id);
	}

	@Override
	protected void parse(JSONObject json) {

	}

	@Override
	protected String getUrl() {
		return "https://www.appserver.example/telneRo/client/index.php?mod=tasks&func=replace_parents_task";
	}

}
