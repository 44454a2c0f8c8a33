/*
 * Requests the detail of one special topic by special_id plus the stored token, and flattens the
 * response into bean. parse copies the topic's scalar fields, then builds bean.content as an
 * ordered display list: a cover-image entry and a title entry first, then text, image and game
 * entries in server order. Game entries are assembled by addGameEntry, which copies the nested
 * game object together with its tag and prop lists, category and task info. parse only appends to
 * bean.content and never clears it.
 */
package com.telnero.app.api.get_desc_for_special_topic;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.get_desc_for_special_topic.model.ContentSBean;
import com.telnero.app.api.get_desc_for_special_topic.model.SpecialBean;
import com.telnero.app.api.getabgmeListycategory.model.Ids;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获得专题详情
 * 
 */
public class Get_desc_for_special_topic extends HSApi {

    /**
     * Result holder filled by parse; its content list only grows here.
     */
    public SpecialBean bean = new SpecialBean();

    /**
     * The token is read from shared preferences under the key "token" at construction time, so a
     * token saved later is not picked up by this instance.
     */
    public Get_desc_for_special_topic(String special_id) {
        addParam("special_id", special_id);
        String token = SharedPreferencesUtil.getStringValue(mContext, "token");
        addParam("token", token);
    }

    @Override
    protected void parse(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        bean.id = data.optString("id");
        bean.title = data.optString("title");
        bean.cover_img = data.optString("cover_img");
        bean.update_time = data.optString("update_time");
        bean.water_name = data.optString("water_name");
        bean.water_icon = data.optString("water_icon");
        
        // 头的内容
        bean.cover_img = data.optString("cover_img");
        bean.desc = data.optString("desc");
        // Header entries come before any server content, so the list always starts with the cover
        // as an image (type 2) and then the title as type 0. Type 0 is produced only here, since
        // the loop below handles only types 1 to 3.
        ContentSBean cover_entry = new ContentSBean();
        cover_entry.type = 2;
        cover_entry.content = bean.cover_img;
        bean.content.add(cover_entry);
        ContentSBean title_entry = new ContentSBean();
        title_entry.type = 0;
        title_entry.content = bean.title;
        bean.content.add(title_entry);

        // 具体内容
        JSONArray content = data.optJSONArray("content");
        // Types other than 1, 2 and 3 are skipped without a row. For example, server types [1, 3,
        // 5, 2] give text, game and image after the two header entries, so the content list has 5
        // entries.
        if (content != null && content.length() > 0) {
            for (int i = 0; i <content.length(); i++) {
                JSONObject  obj = content.optJSONObject(i);
                int type = obj.optInt("type");
                if (type == 1) {
                    ContentSBean sbean_tmp = new ContentSBean();
 		            sbean_tmp.type = 1;
 		            sbean_tmp.content = obj.optString("content");
 		            bean.content.add(sbean_tmp);
                } else if (type == 2) {
                    ContentSBean sbean_tmp = new ContentSBean();
 		            sbean_tmp.type = 2;
 		            sbean_tmp.content = obj.optString("content");
 		            bean.content.add(sbean_tmp);
                } else if (type == 3) {
   		          // For type 3 the "content" value is a nested game object rather than a string,
   		          // so it is handed to addGameEntry instead of being copied into content.
   		          addGameEntry(obj.optJSONObject("content"));
 		        }
            }
        }
    }
    
    /**
     * Builds a type 3 entry whose data lives in the nested bean, not in content, and fixes
     * main_list_type to 1. The entry is appended only after all nested parts are filled, which
     * keeps it in server order among its siblings.
     */
    private void addGameEntry(JSONObject game_obj) {
		ContentSBean sbean_tmp = new ContentSBean();
		sbean_tmp.type = 3;
		sbean_tmp.bean.main_list_type = 1;
		sbean_tmp.bean.game_id = game_obj.optString("game_id");
		sbean_tmp.bean.category_id = game_obj.optString("category_id");
		sbean_tmp.bean.game_title = game_obj.optString("game_title");
		sbean_tmp.bean.game_img_url = game_obj.optString("game_img_url");
		sbean_tmp.bean.game_video_url = game_obj.optString("game_video_url");
		sbean_tmp.bean.game_description = game_obj.optString("game_description");
		sbean_tmp.bean.recommend_content = game_obj.optString("recommend_content");
		sbean_tmp.bean.game_for_age = game_obj.optString("game_for_age");
		sbean_tmp.bean.play_question_title = game_obj.optString("play_question_title");
		sbean_tmp.bean.expert_recommend_content = game_obj.optString("expert_recommend_content");
		sbean_tmp.bean.game_for_age_big = game_obj.optString("game_for_age_big");
		sbean_tmp.bean.subject_id = game_obj.optString("subject_id");
		sbean_tmp.bean.propdesc = game_obj.optString("propdesc");
		sbean_tmp.bean.game_for_ages_string = game_obj.optString("game_for_ages_string");
		sbean_tmp.bean.can_get_score = game_obj.optString("can_get_score");
		sbean_tmp.bean.weeks = game_obj.optString("weeks");
		sbean_tmp.bean.list_type = game_obj.optString("list_type");
		sbean_tmp.bean.list_title = game_obj.optString("list_title");
		sbean_tmp.bean.list_icon = game_obj.optString("list_icon");
		
		// Each tag is an object with id and name, copied into an Ids in array order; an absent or
		// empty array leaves tag_ids as constructed.
		JSONArray tag_ids_array = game_obj.optJSONArray("tag_ids");
        if (tag_ids_array != null && tag_ids_array.length() > 0) {
            for (int i = 0; i < tag_ids_array.length(); i++) {
                JSONObject tag_ids = tag_ids_array.optJSONObject(i);
                Ids ids = new Ids();
                ids.id = tag_ids.optString("id");
                ids.name = tag_ids.optString("name");
                sbean_tmp.bean.tag_ids.add(ids);
            }
        }
        
        // prop_ids has the same id/name shape as tag_ids and is copied into prop_ids the same way.
        JSONArray prop_ids_array = game_obj.optJSONArray("prop_ids");
        if (prop_ids_array != null && prop_ids_array.length() > 0) {
            for (int i = 0; i < prop_ids_array.length(); i++) {
                JSONObject tag_ids = prop_ids_array.optJSONObject(i);
                Ids ids = new Ids();
                ids.id = tag_ids.optString("id");
                ids.name = tag_ids.optString("name");
                sbean_tmp.bean.prop_ids.add(ids);
            }
        }
		
		// Category fields are copied only when the object is present; otherwise categoryBean keeps
		// whatever it was constructed with.
		JSONObject caregory_obj = game_obj.optJSONObject("category");
		if (caregory_obj != null) {
			sbean_tmp.bean.categoryBean.category_id = caregory_obj.optString("category_id");
			sbean_tmp.bean.categoryBean.category_pro_title = caregory_obj.optString("category_pro_title");
			sbean_tmp.bean.categoryBean.category_title = caregory_obj.optString("category_title");
			sbean_tmp.bean.categoryBean.category_img_url = caregory_obj.optString("category_img_url");
			sbean_tmp.bean.categoryBean.category_abridge = caregory_obj.optString("category_abridge");
			sbean_tmp.bean.categoryBean.sort_id = caregory_obj.optString("sort_id");
		}
		
		// task_info is optional in the same way as category.
		JSONObject task_info_obj = game_obj.optJSONObject("task_info");
        if (task_info_obj != null) {
        	sbean_tmp.bean.task_info.id = task_info_obj.optString("id");
        	sbean_tmp.bean.task_info.types = task_info_obj.optString("types");
        	sbean_tmp.bean.task_info.task_id = task_info_obj.optString("task_id");
        	sbean_tmp.bean.task_info.weeks = task_info_obj.optString("weeks");
        	sbean_tmp.bean.task_info.update_time = task_info_obj.optString("update_time");
        	sbean_tmp.bean.task_info.add_time = task_info_obj.optString("add_time");
        }
		bean.content.add(sbean_tmp);
	}

    @Override
    protected String getUrl() {
        // Endpoint in the topics module for special-topic detail.
        return "https://www.app-server.example/telneRo/client/index.php?mod=topics&func=get_desc_for_special_topic";
    }

}
