/*
 * Requests one page of the baby's uploaded works for a token, page and page size. Each element of
 * the response's "data" array becomes a BabyWorksInfo, kept in array order. A missing or empty
 * array leaves the list empty.
 */
package com.telnero.app.api.getbabyworks;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBabyWorks extends HSApi {
	/**
	 * parse only appends and never clears, so a second parse on the same instance adds its items
	 * after the first page's.
	 */
	public ArrayList<BabyWorksInfo> list = new ArrayList<BabyWorksInfo>();
	public GetBabyWorks(String token,String page,String page_size) {
		addParam("token", token);
		addParam("page", page);
		addParam("page_size", page_size);
	}

	@Override
	protected void parse(JSONObject result) {
		JSONArray data = result.optJSONArray("data");
		if(null != data && data.length() > 0){
			for(int i = 0 ; i < data.length();i ++){
				BabyWorksInfo bean = new BabyWorksInfo();
				JSONObject obj = data.optJSONObject(i);
				
				bean.add_time = obj.optString("add_time");
				bean.works_id = obj.optString("works_id");
				bean.game_title = obj.optString("game_title");
				bean.game_id = obj.optString("game_id");
				bean.user_id = obj.optString("user_id");
				bean.works_img_url = obj.optString("works_img_url");
				bean.works_description = obj.optString("works_description");
				bean.task_type = obj.optString("task_type");
				list.add(bean);
			}
		}
	}

	@Override
	protected String getUrl() {
		return "https://www.kids-games.example/telneRo/client/index.php?mod=users&func=get_baby_works";
	}
}
