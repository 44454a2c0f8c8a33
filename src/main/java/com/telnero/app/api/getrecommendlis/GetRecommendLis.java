/*
 * Requests one page of the game list with token, page and page_size, and turns each object in the
 * response's flat "data" array into a GameListBean appended to the public list. Beyond the basic
 * game fields, each bean gets its prop and tag Ids lists, need_local_dialog and dialog from an
 * optional task_info object, and subject_title. Unlike GetRecommendLis2, it reads no category
 * object, but it skips prop or tag entries that are not JSON objects.
 */
package com.telnero.app.api.getrecommendlis;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.getabgmeListycategory.model.GameListBean;
import com.telnero.app.api.getabgmeListycategory.model.Ids;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏列表
 * 
 */
public class GetRecommendLis extends HSApi {

	/**
	 * Accumulates beans from every parsed page in order; nothing here resets it between responses.
	 */
	public ArrayList<GameListBean> list = new ArrayList<GameListBean>();

	/**
	 * category_id is fixed in the URL, so only these three string values vary from one request to
	 * the next.
	 */
	public GetRecommendLis(String token, String page, String page_size) {
		addParam("token", token);
		addParam("page", page);
		addParam("page_size", page_size);
	}

	@Override
	protected String getUrl() {
		return "https://www.app-server.example/telneRo/client/index.php?mod=games&func=get_list_for_category&category_id=-1";
	}

	@Override
	protected void parse(JSONObject jsonObject) {
		JSONArray data=jsonObject.optJSONArray("data");
		
		if (data!=null&&data.length()>0) {
			for (int i = 0; i < data.length(); i++) {
				GameListBean bean = new GameListBean();
				JSONObject obj=data.optJSONObject(i);
				bean.game_id=obj.optString("game_id");
				bean.category_id = obj.optString("category_id");
				bean.game_title = obj.optString("game_title");
				bean.game_img_url = obj.optString("game_img_url");
				bean.game_video_url = obj.optString("game_video_url");
				bean.game_description = obj.optString("game_description");
				bean.recommend_content = obj.optString("recommend_content");
				JSONArray prop_ids_js = obj.optJSONArray("prop_ids");
				if (prop_ids_js !=null&&prop_ids_js.length()>0) {
					for (int x = 0; x < prop_ids_js.length(); x++) {
						Ids ids_b = new Ids();
						JSONObject ids_obj = prop_ids_js.optJSONObject(x);
						// Non-object entries are skipped rather than added, so prop_ids and
						// tag_ids may hold fewer items than the JSON arrays.
						if (ids_obj!=null) {
						ids_b.id = ids_obj.optString("id");
						ids_b.name = ids_obj.optString("name");
						bean.prop_ids.add(ids_b);
						}
					}
				}
				
				JSONArray tag_ids_js = obj.optJSONArray("tag_ids");
				if (tag_ids_js !=null&&tag_ids_js.length()>0) {
					for (int x = 0; x < tag_ids_js.length(); x++) {
						Ids ids_b = new Ids();
						JSONObject ids_obj = tag_ids_js.optJSONObject(x);
						if (ids_obj!=null) {

						ids_b.id = ids_obj.optString("id");
						ids_b.name = ids_obj.optString("name");
						bean.tag_ids.add(ids_b);
						}
					}
				}

				
				// When task_info is absent, need_local_dialog and dialog keep whatever
				// GameListBean initialises them to.
				JSONObject task_info=obj.optJSONObject("task_info");
				if (task_info!=null) {
					bean.need_local_dialog = task_info.optString("need_local_dialog");
					bean.dialog = task_info.optString("dialog");
				}
				
				// optString yields an empty string when subject_title is missing, so this step
				// always assigns a non-null value.
				bean.subject_title = obj.optString("subject_title");
				list.add(bean);
			}
		}
		
	}

}
