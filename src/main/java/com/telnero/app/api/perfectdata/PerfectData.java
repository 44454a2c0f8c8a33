/*
 * Submits edited baby profile details (nickname, sex, birthday) with a token and reads back the
 * saved record. parse copies the returned "data" object into the public babyInfo and writes
 * several of its fields into shared preferences. It then fills the age breakdown from the nested
 * diffDate object when the server sends it.
 */
package com.telnero.app.api.perfectdata;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.getbabyinfo.model.BabyInfo;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class PerfectData extends HSApi {
/**
 * Filled only by parse; until a response arrives it holds a freshly constructed BabyInfo.
 */
public BabyInfo babyInfo=new BabyInfo();
	public PerfectData(String token,String nickname ,String sex ,String birthday) {
		addParam("token", token);
		addParam("nickname", nickname);
		addParam("sex", sex);
		addParam("birthday", birthday);
	}

	@Override
	protected String getUrl() {
		return "https://www.app-server.example/telneRo/client/index.php?mod=users&func=edit_baby_info";
	}

	@Override
	protected void parse(JSONObject jsonObject) {
		// The response must contain a "data" object, because every field below is read from it.
		JSONObject data=jsonObject.optJSONObject("data");
		babyInfo.id=data.optString("id");
		babyInfo.nickname=data.optString("nickname");
		babyInfo.sex=data.optString("sex");
		babyInfo.birthday=data.optString("birthday");
		babyInfo.head_img_url=data.optString("head_img_url");
		babyInfo.update_time=data.optString("update_time");
		babyInfo.age=data.optString("age");
		
		// The returned id overwrites the stored "uid", and each following value replaces whatever
		// was saved under its key before.
		SharedPreferencesUtil.setValue(mContext, "uid", babyInfo.id);
		SharedPreferencesUtil.setValue(mContext, "sexString", babyInfo.nickname);
		SharedPreferencesUtil.setValue(mContext, "sex", babyInfo.sex);
		SharedPreferencesUtil.setValue(mContext, "birthday", babyInfo.birthday);
		SharedPreferencesUtil.setValue(mContext, "head_img_url", babyInfo.head_img_url);
		SharedPreferencesUtil.setValue(mContext, "age", babyInfo.age);

		
		
		// diffDate is optional; without it, the d, Y, m, diffDate and all_m fields of babyInfo are
		// left unchanged.
		JSONObject diffDate=data.optJSONObject("diffDate");
		if (diffDate!=null) {
			babyInfo.d=diffDate.optString("d");
			babyInfo.Y=diffDate.optString("Y");
			babyInfo.m=diffDate.optString("m");
			babyInfo.diffDate=diffDate.optString("diffDate");
			babyInfo.all_m=diffDate.optString("all_m");
		}

	}

}
