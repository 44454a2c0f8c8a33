/*
 * Fetches the home index with the stored token and flattens it into one ordered list of rows in
 * bean.titleBean. parse reads date and server_time, caching server_time in shared preferences, and
 * may add a baby-task row first. It then walks "lists": each non-empty group adds a title row
 * built from its first entry, then one row per entry from the helper chosen by that entry's
 * list_type. Every row is a TitleBean subtype tagged by main_list_type, and all helpers append to
 * the same list, so row order follows the response.
 */
package com.telnero.app.api.get_list_for_index;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.get_list_for_index.list0.Title_list;
import com.telnero.app.api.get_list_for_index.list1.new_game_list;
import com.telnero.app.api.get_list_for_index.list2.Qimin_task;
import com.telnero.app.api.get_list_for_index.list3.Peekaboo_recommend;
import com.telnero.app.api.get_list_for_index.list3.content;
import com.telnero.app.api.getabgmeListycategory.model.Ids;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class Get_list_for_index extends HSApi {

	/**
	 * Single result object per request; parse and its helpers only ever add to bean.titleBean and
	 * never clear it, so parsing twice would repeat every row.
	 */
	public GameListIndexBean bean = new GameListIndexBean();

	@Override
	protected String getUrl() {
		return "https://www.server.example/star/client/index.php?mod=tasks&func=get_list_for_index";
	}

	public Get_list_for_index() {
		// The token is read when the request object is built, not when the response arrives.
		String token = SharedPreferencesUtil.getStringValue(mContext, "token");
		addParam("token", token);
	}

	@Override
	protected void parse(JSONObject jsonObject) {
		JSONObject data = jsonObject.optJSONObject("data");
		bean.date = data.optString("date");
		bean.server_time = data.optString("server_time");
		// server_time is cached before lists are checked, so it is stored even when the response
		// has no lists.
		SharedPreferencesUtil.setValue(mContext, "server_time",
				bean.server_time);
		bean.has_baby_task = data.optString("has_baby_task");
		// optString yields an empty string for a missing flag, so only an explicit "1" adds the
		// baby row.
		if (bean.has_baby_task.equalsIgnoreCase("1")) {
			JSONArray babyinfo_obj = data.optJSONArray("baby_info");
			// Only the first element of baby_info is read; when it is missing or empty,
			// babyinfo.id keeps whatever value the new BabyInfo holds, yet the baby row below is
			// still added.
			if (babyinfo_obj != null && babyinfo_obj.length() > 0) {
				JSONObject baby_obj = babyinfo_obj.optJSONObject(0);
				bean.babyinfo.id = baby_obj.optString("id");
			}
			// The baby row is added before any group, so when present it is always the first row,
			// carrying the baby id in main_id.
			TitleBean baby_row = new TitleBean();
			baby_row.main_list_type = 4;
			baby_row.main_id = bean.babyinfo.id;
			bean.titleBean.add(baby_row);
		}
		JSONArray lists = data.optJSONArray("lists");
		// With no lists, parse stops here; date, server_time and any baby row are already set.
		if (lists == null || lists.length() <= 0) {
			return;
		}
		for (int i = 0; i < lists.length(); i++) {
			// Each element of lists is itself an array of entries; a missing or empty group is
			// skipped and gets no title row.
			JSONArray array = lists.optJSONArray(i);
			if (array == null || array.length() <= 0) {
				continue;
			}
			// The group's title and icon come from its first entry, which is then also parsed
			// again as a data row. For example, an ability group [A, B] yields three rows: a title
			// row with A's list_title, then game A and game B.
			JSONObject obj = array.optJSONObject(0);
			Title_list title = new Title_list();
			title.title_name = obj.optString("list_title");
			title.title_icon = obj.optString("list_icon");
			title.main_list_type = 0;
			bean.titleBean.add(title);
			// The first entry's list_type picks the parser for the whole group; an unrecognised
			// type leaves only the title row.
			String type = obj.optString("list_type");
			if (type.equalsIgnoreCase("ability")) {
				addGameRows(array);
			} else if (type.equalsIgnoreCase("qimin_task")) {
				addQiminTaskRows(array);
			} else if (type.equalsIgnoreCase("peekaboo_recommend")) {
				addPeekabooRows(array);
			}
		}

	}

	/**
	 * Adds one Peekaboo_recommend row, tagged 3, for each entry of the group, copying its fields
	 * and then its ordered content blocks.
	 */
	private void addPeekabooRows(JSONArray array) {
		for (int j = 0; j < array.length(); j++) {
			JSONObject obj = array.optJSONObject(j);
			Peekaboo_recommend peek = new Peekaboo_recommend();
			peek.main_list_type = 3;
			peek.id = obj.optString("id");
			peek.title = obj.optString("title");
			peek.cover_img = obj.optString("cover_img");
			peek.update_time = obj.optString("update_time");
			peek.works_ids = obj.optString("works_ids");
			peek.works_type = obj.optString("works_type");
			peek.water_name = obj.optString("water_name");
			peek.water_icon = obj.optString("water_icon");
			peek.desc = obj.optString("desc");
			peek.is_like_collections = obj.optString("is_like_collections");
			peek.card_type = obj.optString("card_type");
			peek.list_type = obj.optString("list_type");
			peek.list_title = obj.optString("list_title");
			peek.list_icon = obj.optString("list_icon");
			peek.recommend_date = obj.optString("recommend_date");
			// Content blocks are optional; each is copied with its picture width and height kept
			// as strings, in array order.
			JSONArray content_array = obj.optJSONArray("content");
			if (content_array != null && content_array.length() > 0) {
				for (int a = 0; a < content_array.length(); a++) {
					content content_bean = new content();
					JSONObject bean_obj = content_array.optJSONObject(a);
					content_bean.type = bean_obj.optString("type");
					content_bean.content = bean_obj.optString("content");
					content_bean.pic_width = bean_obj.optString("pic_width");
					content_bean.pic_height = bean_obj.optString("pic_height");
					peek.content.add(content_bean);
				}
			}
			bean.titleBean.add(peek);
		}
	}

	/**
	 * Adds one Qimin_task row, tagged 2, for each entry of the group, including its nested task
	 * and that task's progress counts.
	 */
	private void addQiminTaskRows(JSONArray array) {
		for (int j = 0; j < array.length(); j++) {
			JSONObject obj = array.optJSONObject(j);
			Qimin_task qinmi = new Qimin_task();
			qinmi.main_list_type = 2;
			qinmi.id = obj.optString("id");
			qinmi.types = obj.optString("types");
			qinmi.task_id = obj.optString("task_id");
			qinmi.weeks = obj.optString("weeks");
			qinmi.update_time = obj.optString("update_time");
			qinmi.task_type = obj.optString("task_type");
			qinmi.add_time = obj.optString("add_time");
			qinmi.need_done = obj.optString("need_done");
			qinmi.tag_type = obj.optString("tag_type");
			qinmi.tag_title = obj.optString("tag_title");
			qinmi.list_type = obj.optString("list_type");
			qinmi.list_title = obj.optString("list_title");
			qinmi.list_icon = obj.optString("list_icon");
			JSONObject task_obj = obj.optJSONObject("task");
			// Without a nested task object, the row keeps the default values of qinmi.task.
			if (task_obj != null) {
				qinmi.task.id = task_obj.optString("id");
				qinmi.task.task_type = task_obj.optString("task_type");
				qinmi.task.title = task_obj.optString("title");
				// The cover image key depends on the entry's tag_type: "baby_task" reads
				// cover_img_url, any other value reads cover_img_url_list, and both land in the
				// same field.
				if (qinmi.tag_type.equalsIgnoreCase("baby_task")) {
					qinmi.task.cover_img_url = task_obj
							.optString("cover_img_url");
				} else {
					qinmi.task.cover_img_url = task_obj
							.optString("cover_img_url_list");
				}
				qinmi.task.task_desc = task_obj.optString("task_desc");
				qinmi.task.recommend_content = task_obj
						.optString("recommend_content");
				qinmi.task.add_time = task_obj.optString("add_time");
				qinmi.task.need_done = task_obj.optString("need_done");
				qinmi.task.is_uploaded_works = task_obj
						.optString("is_uploaded_works");
				qinmi.task.can_get_score = task_obj.optString("can_get_score");
				qinmi.task.types = task_obj.optString("types");
			}
			// task_info is looked up only inside task, so a missing task also means no progress
			// data.
			JSONObject task_info_obj = task_obj != null ? task_obj
					.optJSONObject("task_info") : null;
			if (task_info_obj != null) {
				qinmi.task.task_info.done_num = task_info_obj
						.optString("done_num");
				qinmi.task.task_info.types = task_info_obj.optString("types");
				qinmi.task.task_info.need_done = task_info_obj
						.optString("need_done");
				qinmi.task.task_info.all_done_num = task_info_obj
						.optString("all_done_num");
			}
			bean.titleBean.add(qinmi);
		}
	}

	/**
	 * Adds one new_game_list row, tagged 1, for each entry of the group, with its tag and prop
	 * lists, category and task_info.
	 */
	private void addGameRows(JSONArray array) {
		for (int j = 0; j < array.length(); j++) {
			new_game_list game = new new_game_list();
			game.main_list_type = 1;
			JSONObject game_obj = array.optJSONObject(j);
			game.game_id = game_obj.optString("game_id");
			game.category_id = game_obj.optString("category_id");
			game.game_title = game_obj.optString("game_title");
			game.game_img_url = game_obj.optString("game_img_url");
			game.game_video_url = game_obj.optString("game_video_url");
			game.game_description = game_obj.optString("game_description");
			game.recommend_content = game_obj.optString("recommend_content");
			game.game_for_age = game_obj.optString("game_for_age");
			game.play_question_title = game_obj
					.optString("play_question_title");
			game.expert_recommend_content = game_obj
					.optString("expert_recommend_content");
			game.game_for_age_big = game_obj.optString("game_for_age_big");
			game.subject_id = game_obj.optString("subject_id");
			game.propdesc = game_obj.optString("propdesc");
			game.game_for_ages_string = game_obj
					.optString("game_for_ages_string");
			game.can_get_score = game_obj.optString("can_get_score");
			game.weeks = game_obj.optString("weeks");
			game.subject_title = game_obj.optString("subject_title");
			game.list_type = game_obj.optString("list_type");
			game.list_title = game_obj.optString("list_title");
			game.list_icon = game_obj.optString("list_icon");
			// tag_ids and prop_ids share the same {id, name} shape and are copied into Ids objects
			// in array order; a missing array adds nothing.
			JSONArray tag_ids_array = game_obj.optJSONArray("tag_ids");
			if (tag_ids_array != null && tag_ids_array.length() > 0) {
				for (int a = 0; a < tag_ids_array.length(); a++) {
					JSONObject tag_ids = tag_ids_array.optJSONObject(a);
					Ids ids = new Ids();
					ids.id = tag_ids.optString("id");
					ids.name = tag_ids.optString("name");
					game.tag_ids.add(ids);
				}
			}
			JSONArray prop_ids_array = game_obj.optJSONArray("prop_ids");
			if (prop_ids_array != null && prop_ids_array.length() > 0) {
				for (int a = 0; a < prop_ids_array.length(); a++) {
					JSONObject tag_ids = prop_ids_array.optJSONObject(a);
					Ids ids = new Ids();
					ids.id = tag_ids.optString("id");
					ids.name = tag_ids.optString("name");
					game.prop_ids.add(ids);
				}
			}
			JSONObject caregory_obj = game_obj.optJSONObject("category");
			// Category is optional; without it, categoryBean keeps its default values.
			if (caregory_obj != null) {
				game.categoryBean.category_id = caregory_obj
						.optString("category_id");
				game.categoryBean.category_pro_title = caregory_obj
						.optString("category_pro_title");
				game.categoryBean.category_title = caregory_obj
						.optString("category_title");
				game.categoryBean.category_img_url = caregory_obj
						.optString("category_img_url");
				game.categoryBean.category_abridge = caregory_obj
						.optString("category_abridge");
				game.categoryBean.sort_id = caregory_obj.optString("sort_id");

			}
			// Here task_info is a direct child of the game object, not nested under task as in
			// addQiminTaskRows.
			JSONObject task_info_obj = game_obj.optJSONObject("task_info");
			if (task_info_obj != null) {
				game.task_info.id = task_info_obj.optString("id");
				game.task_info.types = task_info_obj.optString("types");
				game.task_info.task_id = task_info_obj.optString("task_id");
				game.task_info.weeks = task_info_obj.optString("weeks");
				game.task_info.update_time = task_info_obj
						.optString("update_time");
				game.task_info.add_time = task_info_obj.optString("add_time");
			}
			// Each game row is added after all of its nested parts are filled in.
			bean.titleBean.add(game);
		}
	}
}
