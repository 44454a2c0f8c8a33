/*
 * Sends a task and interest value together with the token saved in shared preferences; parse
 * ignores the response. The token is read at construction, so it is whatever was stored last.
 */
package com.telnero.app.api.set_task_interest;

import com.telnero.app.api.HSApi;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class Set_task_interest extends HSApi {
	
	public Set_task_interest(String task,String interest) {
		addParam("task", task);
		addParam("interest", interest);

		String token = SharedPreferencesUtil.getStringValue(mContext,"token");
		addParam("token", token);
	}

	@Override
	protected void parse(JSONObject json) {

	}

	@Override
	protected String getUrl() {
		return "https://www.appserver.example/telneRo/client/index.php?mod=users&func=set_task_interest";
	}

}
