/*
 * Fetches one works collection by id and copies its header fields (is_share, title, cover_img,
 * desc) and its works array into public fields. The constructor passes collection_id and the
 * stored token to addParam; parse reads everything from the reply's data object. A missing header
 * key yields an empty string rather than null.
 */
package com.telnero.app.api.get_works_list_for_collection;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.get_works_list_for_collection.modle.WorksBean;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Get_works_list_for_collection extends HSApi {
	public ArrayList<WorksBean> list = new ArrayList<WorksBean>();
	public String is_share;
	public String title;
	public String cover_img;
	public String desc;
	/**
	 * 作品集分享数据接口
	 * @param collection_id
	 */
	public Get_works_list_for_collection(String collection_id) {
		// collection_id is passed on exactly as given by the caller.
		addParam("collection_id", collection_id);
		
		// The token is read from shared preferences through the inherited mContext.
		String token = SharedPreferencesUtil.getStringValue(mContext,"token");
		addParam("token", token);
		
	}
	

	@Override
	protected void parse(JSONObject jsonObject) {
		JSONObject data = jsonObject.optJSONObject("data");
		JSONArray works = data.optJSONArray("works");
		
		is_share = data.optString("is_share");
		title = data.optString("title");
		cover_img = data.optString("cover_img");
		desc = data.optString("desc");
		// A missing or empty works array leaves list empty; otherwise each work is appended in
		// reply order, and parsing again on the same instance appends duplicates.
		if(works!=null&&works.length()>0){
			for (int i = 0; i < works.length(); i++) {
				JSONObject object = works.optJSONObject(i);
				WorksBean bean = new WorksBean();
				bean.title = object.optString("title");
				bean.works_id = object.optString("works_id");
				bean.user_id = object.optString("user_id");
				bean.game_id = object.optString("game_id");
				bean.works_img_url = object.optString("works_img_url");
				bean.works_description = object.optString("works_description");
				bean.add_time = object.optString("add_time");
				bean.is_like_work = object.optString("is_like_work");
				bean.head_img_url = object.optString("head_img_url");
				bean.nickname = object.optString("nickname");
				bean.game_title = object.optString("game_title");
				list.add(bean);
			}
		}
	}

	@Override
	protected String getUrl() {
		return "https://www.app-host.example/telneRo/client/index.php?mod=topics&func=get_works_list_for_collection";
	}

}
