/*
 * Requests a page of feedback entries for one game, keyed by token, game_id, page and page_size.
 * It copies each "data" element's id, game_id, feedback_content and add_time into a FeedBackBean.
 */
package com.telnero.app.api.getfeedbacklist;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.getfeedbacklist.model.FeedBackBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFeedBackList extends HSApi {
	public ArrayList<FeedBackBean> list = new ArrayList<FeedBackBean>();

	public GetFeedBackList(String token, String game_id, String page,
			String page_size) {
		addParam("token", token);
		addParam("game_id", game_id);
		addParam("page", page);
		addParam("page_size", page_size);
	}

	@Override
	protected void parse(JSONObject result) {
		JSONArray data = result.optJSONArray("data");

		// For example, a "data" array of two objects adds two beans in that order; a missing array
		// adds none, and the list is never cleared between parses.
		if (null != data && data.length() > 0) {
			for (int i = 0; i < data.length(); i++) {
				FeedBackBean bean = new FeedBackBean();
				JSONObject obj = data.optJSONObject(i);

				bean.id = obj.optString("id");
				bean.game_id = obj.optString("game_id");
				bean.feedback_content = obj.optString("feedback_content");
				bean.add_time = obj.optString("add_time");

				list.add(bean);
			}
		}

	}

	@Override
	protected String getUrl() {
		return "https://www.kids-games.example/telneRo/client/index.php?mod=games&func=get_feedback_list";
	}
}
