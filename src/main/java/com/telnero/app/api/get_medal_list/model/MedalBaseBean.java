/*
 * Holds one medal's reply fields as strings. main_title is the title of the group the medal
 * belongs to, set by Get_medal_list.
 */
package com.telnero.app.api.get_medal_list.model;

import com.bradanix.apps.model.DataBase;

public class MedalBaseBean extends DataBase{
	public String category_owner;
	public String color_img;
	public String cover_img;
	public String done_condi;
	public String get_condi;
	public String get_medal;
	public String get_medal_date;
	public String gray_img;
	public String id;
	public String sort_id;
	public String task_type;
	public String title;
	public String share_url;
	public String main_title;
}
