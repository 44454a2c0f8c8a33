/*
 * Holds every detail of one game returned by GetGameInfo: scalar fields as strings exactly as
 * sent, plus lists of tags, props and material and nested works, category and task beans.
 */
package com.telnero.app.api.getgameinfo.model;

import com.telnero.app.api.get_parents_desc.model.Task_info;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;
import com.telnero.app.api.getcategory.model.CategoryBean;
import com.bradanix.apps.model.DataBase;

import java.util.ArrayList;

public class GameBean extends DataBase {
	public String game_id;
	public String category_id;
	public String game_title;
	public String game_img_url;
	public String game_video_url;
	public String game_description;
	public String recommend_content;
	public String game_for_age;
	public String play_question_title;
	public String game_for_ages_string;
	public String is_collection;
	public String is_uploaded_works;
	public String expert_recommend_content;
	public String can_get_score;
	
	/**
	 * These collections and beans are created along with the GameBean, so the parser can add to
	 * them or write into them without null checks.
	 */
	public ArrayList<Tag_idsBean> tag_ids = new ArrayList<Tag_idsBean>();
	public ArrayList<Prop_idsBean> prop_ids = new ArrayList<Prop_idsBean>();
	public BabyWorksInfo works = new BabyWorksInfo();
	public CategoryBean category = new CategoryBean();
	public ArrayList<String> material = new ArrayList<>();
	public Task_info task_info = new Task_info();
}
