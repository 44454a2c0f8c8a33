/*
 * Runs a keyword search with token, page and page-size parameters and turns each element of the
 * response's "data" array into a GameListBean collected in list. For every game, the nested
 * "prop_ids" and "tag_ids" arrays become Ids entries, and the "category" object fills
 * categoryBean.
 */
package com.telnero.app.api.searchInfo;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.getabgmeListycategory.model.GameListBean;
import com.telnero.app.api.getabgmeListycategory.model.Ids;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchInfo extends HSApi {

	/**
	 * Accumulates results across calls to parse; nothing in this class clears it, so a second
	 * parsed response appends after the first.
	 */
	public ArrayList<GameListBean> list = new ArrayList<GameListBean>();

	public SearchInfo(String token,String key_word,String page,String page_size) {
		addParam("token", token);
		addParam("key_word", key_word);
		addParam("page", page);
		addParam("page_size", page_size);
	}

	@Override
	protected void parse(JSONObject json) {
		// A missing, non-array or empty "data" leaves list unchanged; with three elements, three
		// beans are appended in response order.
		JSONArray dataObj = json.optJSONArray("data");
		if (dataObj != null && dataObj.length() > 0) {
			for (int i = 0; i < dataObj.length(); i++) {

				GameListBean bean = new GameListBean();
				JSONObject obj = dataObj.optJSONObject(i);

				bean.game_id = obj.optString("game_id");
				bean.category_id = obj.optString("category_id");
				bean.game_title = obj.optString("game_title");
				bean.game_img_url = obj.optString("game_img_url");
				bean.game_video_url = obj.optString("game_video_url");
				bean.game_description = obj.optString("game_description");
				bean.recommend_content = obj.optString("recommend_content");
				// An absent or empty "prop_ids" leaves bean.prop_ids as GameListBean created it;
				// each element's "id" and "name" are copied as strings, in array order.
				JSONArray prop_ids_js = obj.optJSONArray("prop_ids");
				if(prop_ids_js != null && prop_ids_js.length() > 0){
					for(int j = 0;j<prop_ids_js.length();j++){
						Ids ids_b = new Ids();
						JSONObject ids_obj = prop_ids_js.optJSONObject(j);
				         
						ids_b.id = ids_obj.optString("id");
						ids_b.name = ids_obj.optString("name");
						bean.prop_ids.add(ids_b);
					}
				}
				// Handled the same way as prop_ids, filling bean.tag_ids.
				JSONArray tag_ids_js = obj.optJSONArray("tag_ids");
				if(tag_ids_js != null && tag_ids_js.length() > 0){
					for(int j = 0;j<tag_ids_js.length();j++){
						Ids ids_b = new Ids();
						JSONObject ids_obj = tag_ids_js.optJSONObject(j);
				         
						ids_b.id = ids_obj.optString("id");
						ids_b.name = ids_obj.optString("name");
						bean.tag_ids.add(ids_b);
					}
				}
				// A game without a "category" object, like a missing field inside it, reads as "".
				JSONObject categoryObj = obj.optJSONObject("category");
				if (categoryObj == null) categoryObj = new JSONObject();
				bean.categoryBean.category_id = categoryObj.optString("category_id");
				bean.categoryBean.category_pro_title = categoryObj.optString("category_pro_title");
				bean.categoryBean.category_title = categoryObj.optString("category_title");
				bean.categoryBean.category_img_url = categoryObj.optString("category_img_url");
				bean.categoryBean.category_abridge = categoryObj.optString("category_abridge");
				bean.categoryBean.sort_id = categoryObj.optString("sort_id");
				// The bean is appended only after its nested lists and category are set.
				list.add(bean);
			}
		}
	}
	@Override
	protected String getUrl() {
		return "https://www.appserver.example/telneRo/client/index.php?mod=games&func=search_info";
	}
}
