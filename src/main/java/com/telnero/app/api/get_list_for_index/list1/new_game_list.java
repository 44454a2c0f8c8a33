/*
 * Holds one game entry as public string fields on top of TitleBean, with tag and prop id lists, a
 * CategoryBean and a task_info_list1 nested in it. The lists and nested objects are created with
 * each instance, so they start empty rather than null. The content class in list3 embeds one as
 * its game.
 */
package com.telnero.app.api.get_list_for_index.list1;

import com.telnero.app.api.get_list_for_index.TitleBean;
import com.telnero.app.api.getabgmeListycategory.model.Ids;
import com.telnero.app.api.getcategory.model.CategoryBean;

import java.util.ArrayList;

public class new_game_list  extends TitleBean{
	public String game_id;
	public String category_id;
	public String game_for_age;
	public String game_for_age_big;
	public String game_title;
	public String expert_recommend_content;
	public String game_img_url;
	public String game_video_url;
	public String game_description;
	public String recommend_content;
	public String game_for_ages_string;
	public String subject_id;
	public String subject_title;
	public String can_get_score;
	public ArrayList<Ids> tag_ids=new ArrayList<Ids>();
	public ArrayList<Ids> prop_ids=new ArrayList<Ids>();
	public CategoryBean categoryBean=new CategoryBean();
	public task_info_list1 task_info=new task_info_list1();
	public String propdesc;
	public String play_question_title;
	public String weeks;
	public String list_icon;
	public String list_title;
	public String list_type;
	
}
