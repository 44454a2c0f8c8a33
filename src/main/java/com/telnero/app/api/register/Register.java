/*
 * Builds a registration request from mobile number, password, mobile code, sex and birthday, then
 * copies the response's "data" object into a UserInfo and saves each field to shared preferences.
 * The saved "token" is the value that the task, interest and point requests in this package read
 * back when they are constructed.
 */
package com.telnero.app.api.register;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.applogin.model.UserInfo;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class Register extends HSApi {

	/**
	 * Filled in place by parse; a key absent from the response leaves its field as the empty
	 * string that optString returns.
	 */
	public UserInfo bean = new UserInfo();

	public Register(String mobile,String login_pass,String mobile_code,String sex,String birthday) {
		addParam("mobile", mobile);
		addParam("login_pass", login_pass);
		addParam("mobile_code", mobile_code);
		addParam("sex", sex);
		addParam("birthday", birthday);
	}

	@Override
	protected void parse(JSONObject json) {
		// Each read below uses optString, so a field missing from "data" becomes "" instead of
		// throwing.
		JSONObject dataObj = json.optJSONObject("data");

		bean.uid = dataObj.optString("uid");
		bean.sexString = dataObj.optString("sexString");
		bean.sex = dataObj.optString("sex");
		bean.nickname = dataObj.optString("nickname");
		bean.head_img_url = dataObj.optString("head_img_url");
		bean.mobile = dataObj.optString("mobile");
		bean.last_login_time = dataObj.optString("last_login_time");
		bean.birthday = dataObj.optString("birthday");
		bean.age = dataObj.optString("age");
		bean.token = dataObj.optString("token");
		
		// Other requests read values back by these preference keys, so renaming a key here breaks
		// them; "token" in particular is fetched by Replace_parents_task, Set_task_interest and
		// others.
		SharedPreferencesUtil.setValue(mContext, "uid", bean.uid);
		SharedPreferencesUtil.setValue(mContext, "sex_string", bean.sexString);
		SharedPreferencesUtil.setValue(mContext, "sex", bean.sex);
		SharedPreferencesUtil.setValue(mContext, "sexString", bean.nickname);
		SharedPreferencesUtil.setValue(mContext, "head_img_url", bean.head_img_url);
		SharedPreferencesUtil.setValue(mContext, "mobile", bean.mobile);
		SharedPreferencesUtil.setValue(mContext, "last_login_time", bean.last_login_time);
		SharedPreferencesUtil.setValue(mContext, "birthday", bean.birthday);
		SharedPreferencesUtil.setValue(mContext, "age", bean.age);
		SharedPreferencesUtil.setValue(mContext, "token", bean.token);
	}

	@Override
	protected String getUrl() {
		return "https://www.appserver.example/telneRo/client/index.php?mod=users&func=register";
	}

}
