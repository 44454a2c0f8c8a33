/*
 * Passes qa_arr to addParam unchanged alongside the stored token; this class does no parsing or
 * encoding of qa_arr, and parse ignores the response.
 */
package com.telnero.app.api.set_user_point_by_qa;

import com.telnero.app.api.HSApi;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class Set_user_point_by_qa extends HSApi {
	
	public Set_user_point_by_qa(String qa_arr) {
		String token = SharedPreferencesUtil.getStringValue(mContext,"token");
		addParam("token", token);
		addParam("qa_arr", qa_arr);
	}

	@Override
	protected void parse(JSONObject json) {

	}

	@Override
	protected String getUrl() {
		return "https://www.appserver.example/telneRo/client/index.php?mod=users&func=set_user_point_by_qa";
	}

}
