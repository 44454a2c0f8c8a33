/*
 * Requests the details of one game and copies the response's "data" object into a GameBean. That
 * includes the nested task_info, works and category objects and the material, prop_ids and tag_ids
 * arrays. Nested objects are written into the beans GameBean already holds, so an absent one
 * leaves its bean with unset fields.
 */
package com.telnero.app.api.getgameinfo;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.getgameinfo.model.GameBean;
import com.telnero.app.api.getgameinfo.model.Prop_idsBean;
import com.telnero.app.api.getgameinfo.model.Tag_idsBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGameInfo extends HSApi {
	public GameBean gameBean = new GameBean();

	public GetGameInfo(String token, String game_id) {
		addParam("token", token);
		addParam("game_id", game_id);
	}

	/**
	 * Same request with an extra week parameter; the two-argument constructor leaves week out
	 * entirely rather than sending an empty value.
	 */
	public GetGameInfo(String token, String game_id, String week) {
		addParam("token", token);
		addParam("game_id", game_id);
		addParam("week", week);
	}

	@Override
	protected void parse(JSONObject result) {
		// Expects result to carry a "data" object, since every read below goes through it; missing
		// scalar keys become empty strings through optString.
		JSONObject data = result.optJSONObject("data");

		gameBean.game_id = data.optString("game_id");
		gameBean.category_id= data.optString("category_id");
		gameBean.game_title= data.optString("game_title");
		gameBean.game_img_url= data.optString("game_img_url");
		gameBean.game_video_url= data.optString("game_video_url");
		gameBean.game_description= data.optString("game_description");
		gameBean.recommend_content = data.optString("recommend_content");
		
		gameBean.game_for_age= data.optString("game_for_age");
		gameBean.play_question_title= data.optString("play_question_title");
		gameBean.game_for_ages_string= data.optString("game_for_ages_string");
		gameBean.is_collection= data.optString("is_collection");
		gameBean.is_uploaded_works= data.optString("is_uploaded_works");
		gameBean.expert_recommend_content= data.optString("expert_recommend_content");
		gameBean.can_get_score= data.optString("can_get_score");
				
		JSONObject task_obj = data.optJSONObject("task_info");
		// A game without task_info reads as one whose task is not done ("" types).
		if (task_obj == null) task_obj = new JSONObject();
		
		// Only the types key of task_info is read; any other keys in it are ignored.
		gameBean.task_info.types = task_obj.optString("types");
		
		JSONArray material = data.optJSONArray("material");
		if (null != material && material.length() > 0) {
			for (int i = 0; i < material.length(); i++) {
				// Each material entry is read on its own, so an element that getString rejects is
				// printed and skipped while the rest still load. For example, three entries with
				// the second rejected give a two-item list.
				try {
					gameBean.material.add(material.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		 JSONObject works_obj = data.optJSONObject("works");
		 // Without a "works" object, gameBean.works keeps the empty BabyWorksInfo it was built
		 // with, all fields null.
		 if(null != works_obj){
			 gameBean.works.works_id  = works_obj.optString("works_id");
			 gameBean.works.user_id  = works_obj.optString("user_id");
			 gameBean.works.game_id  = works_obj.optString("game_id");
			 gameBean.works.works_img_url  = works_obj.optString("works_img_url");
			 gameBean.works.works_description  = works_obj.optString("works_description");
			 gameBean.works.add_time				 = works_obj.optString("add_time");
			 gameBean.works.task_type	 = works_obj.optString("task_type");
		 }

		 JSONObject category_obj = data.optJSONObject("category");
		 
		 // Likewise a missing "category" leaves gameBean.category with null fields; is_locked is
		 // not read from this response.
		 if(null != category_obj){
			 gameBean.category.category_id = category_obj.optString("category_id");
			 gameBean.category.category_pro_title = category_obj.optString("category_pro_title");
			 gameBean.category.category_title = category_obj.optString("category_title");
			 gameBean.category.category_img_url = category_obj.optString("category_img_url");
			 gameBean.category.category_abridge= category_obj.optString("category_abridge");
			 gameBean.category.sort_id = category_obj.optString("sort_id");
		 }
		
		JSONArray prop_ids_obj = data.optJSONArray("prop_ids");
		if (null != prop_ids_obj && prop_ids_obj.length() > 0) {

			// Each prop and tag becomes an id/name pair appended in array order; these lists, like
			// material, are only appended to and never cleared.
			for (int i = 0; i < prop_ids_obj.length(); i++) {
				JSONObject prop_obj = prop_ids_obj.optJSONObject(i);
				Prop_idsBean bean = new Prop_idsBean();
				bean.id = prop_obj.optString("id");
				bean.name = prop_obj.optString("name");
				gameBean.prop_ids.add(bean);
			}
		}

		JSONArray tag_ids_obj = data.optJSONArray("tag_ids");
		if (null != tag_ids_obj && tag_ids_obj.length() > 0) {
			for (int i = 0; i < tag_ids_obj.length(); i++) {
				JSONObject tag_obj = tag_ids_obj.optJSONObject(i);
				Tag_idsBean bean = new Tag_idsBean();
				bean.id = tag_obj.optString("id");
				bean.name = tag_obj.optString("name");
				gameBean.tag_ids.add(bean);
			}
		}

	}

	@Override
	protected String getUrl() {
		return "https://www.kids-games.example/telneRo/client/index.php?mod=games&func=get_game_info";
	}
}
