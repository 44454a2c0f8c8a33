/*
 * Fetches a single daily entry and copies seven string values from the reply's data object into
 * public fields, which can be read once parse has run.
 */
package com.telnero.app.api.get_day_mark;

import com.telnero.app.api.HSApi;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class get_day_mark extends HSApi{
	
	public String title;
	public String content;
	public String cover_img;
	public String send_day;
	public String author;
	public String day;
	public String share_url;
	
	/**
	 * The stored token is the only parameter sent.
	 */
	public get_day_mark() {
		String token = SharedPreferencesUtil.getStringValue(mContext, "token");
		addParam("token", token);
	}

	@Override
	protected void parse(JSONObject jsonObject) {
		// Each optString call yields an empty string when its key is missing, so every field is
		// non-null after parse.
		JSONObject data = jsonObject.optJSONObject("data");
		this.title = data.optString("title");
		this.content = data.optString("content");
		this.cover_img = data.optString("cover_img");
		this.send_day = data.optString("send_day");
		this.author = data.optString("author");
		this.day = data.optString("day");
		this.share_url = data.optString("share_url");
	}

	@Override
	protected String getUrl() {
		return "https://www.app-host.example/telneRo/client/index.php?mod=users&func=get_day_mark";
	}

}
