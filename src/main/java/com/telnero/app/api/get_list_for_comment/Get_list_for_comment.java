/*
 * Requests one page of a topic's comments with the stored token, then maps each element of the
 * response's data array into a CommentBean appended to list. The constructor fixes the request
 * parameters and parse only reads the response, so one instance serves a single page.
 */
package com.telnero.app.api.get_list_for_comment;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.get_list_for_comment.modle.CommentBean;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Get_list_for_comment extends HSApi {

	public ArrayList<CommentBean> list = new ArrayList<>();

	@Override
	protected String getUrl() {
		return "https://www.server.example/star/client/index.php?mod=topics&func=get_list_for_comment";
	}

	public Get_list_for_comment(String topic_id, String page) {
		String token = SharedPreferencesUtil.getStringValue(mContext,
				"token");
		addParam("token", token);
		addParam("topic_id", topic_id);
		// The page size is fixed at "20"; page is sent exactly as the caller passes it.
		addParam("page_size", "20");
		addParam("page", page);
	}

	@Override
	protected void parse(JSONObject jsonObject) {
		JSONArray data = jsonObject.optJSONArray("data");
		// A missing or empty data array leaves list as it was instead of failing.
		if (data != null && data.length() > 0) {
			for (int i = 0; i < data.length(); i++) {
				JSONObject object = data.optJSONObject(i);
				CommentBean bean = new CommentBean();
				bean.add_time = object.optString("add_time");
				bean.content = object.optString("content");
				bean.head_img_url = object.optString("head_img_url");
				bean.id = object.optString("id");
				bean.is_like_comment = object.optString("is_like_comment");
				bean.like_num = object.optString("like_num");
				bean.topic_id = object.optString("topic_id");
				// Comments parsed here get type 0, overriding the field's default of 1.
				bean.type = 0;
				bean.user_id = object.optString("user_id");
				list.add(bean);
			}
		}
	}
}
