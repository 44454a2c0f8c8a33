/*
 * Requests the current baby's profile with the token saved in shared preferences and copies the
 * response's "data" object into one BabyInfo. The nested "diffDate" object supplies d, Y, m,
 * diffDate and all_m, and parse saves is_open_kind and score back to preferences.
 */
package com.telnero.app.api.getbabyinfo;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.getbabyinfo.model.BabyInfo;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class GetBabyInfo extends HSApi {
	/**
	 * Filled in place by parse; it stays a blank BabyInfo until then.
	 */
	public BabyInfo babyInfo = new BabyInfo();
	public GetBabyInfo() {
		// The token is read once, here, so a token saved after construction is not sent by this
		// instance.
		String token = SharedPreferencesUtil.getStringValue(mContext, "token");
		addParam("token", token);
	}
	@Override
	protected void parse(JSONObject result) {
		
		JSONObject data = result.optJSONObject("data");
		
		babyInfo.id = data.optString("id");
		babyInfo.nickname =  data.optString("nickname");
		babyInfo.sex =  data.optString("sex");
		babyInfo.birthday =  data.optString("birthday");
		babyInfo.head_img_url =  data.optString("head_img_url");
		babyInfo.update_time =  data.optString("update_time");
		babyInfo.age =  data.optString("age");
		
		JSONObject diffDate = data.optJSONObject("diffDate");
		// Optional, as PerfectData reads it: without it the age fields stay "".
		if (diffDate == null) diffDate = new JSONObject();
		
		babyInfo.d =  diffDate.optString("d");
		babyInfo.Y =  diffDate.optString("Y");
		babyInfo.m =  diffDate.optString("m");
		babyInfo.diffDate =  diffDate.optString("diffDate");
		babyInfo.all_m =  diffDate.optString("all_m");
		
		babyInfo.score = data.optString("score");
		// optInt gives 0 when the key is absent or not numeric, and turns a string such as "1"
		// into 1.
		babyInfo.is_open_kind =  data.optInt("is_open_kind");
		System.out.println(">>>"+babyInfo.score);
		SharedPreferencesUtil.setValue(mContext, "is_open_kind", babyInfo.is_open_kind);
		SharedPreferencesUtil.setValue(mContext, "score", babyInfo.score);
	}
	
	@Override
	protected String getUrl() {
		return "https://www.kids-games.example/telneRo/client/index.php?mod=users&func=get_baby_info";
	}
}
