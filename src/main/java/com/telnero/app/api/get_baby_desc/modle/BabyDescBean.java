/*
 * Plain holder for one description record: its top-level values are all kept as strings, and three
 * nested groups (works, baby task info and task info) each live in their own inner class.
 */
package com.telnero.app.api.get_baby_desc.modle;

import com.bradanix.apps.model.DataBase;

public class BabyDescBean extends DataBase{
	public String add_time;
	public String baby_task_id;
	public String baby_skill_title;
	public String can_get_score;
	public String celebrate;
	public String celebrate_title;
	public String hold_day;
	public String id;
	public String is_uploaded_works;
	public String magic;
	public String remind;
	public String remind_title;
	public String skill;
	public String skill_title;
	public String task_id;
	public String task_type;
	public String types;
	public String user_id;
	public String share_url;
	
	public class Works{
		public String add_time;
		public String game_id;
		public String task_type;
		public String user_id;
		public String works_description;
		public String works_id;
		public String works_img_url;
	}
	
	public class Baby_task_info{
		public String cover_img;
		public String cover_img_url_list;
		public String id;
		public String pid;
		public String title;
	}
	
	public class Task_info{
		public String done_num;
		public String hold_day;
		public String types;
	}
	/**
	 * The inner classes are non-static, so every instance is bound to an enclosing bean; creating
	 * them in the field initializers means all three start non-null.
	 */
	public Works works = new Works();
	public Baby_task_info baby_task_info = new Baby_task_info();
	public Task_info task_info = new Task_info();
	
}
