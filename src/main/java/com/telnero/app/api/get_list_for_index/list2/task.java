/*
 * Holds a task's details as strings, with a task_info_list2 created per instance, so its progress
 * fields can be read without a null check.
 */
package com.telnero.app.api.get_list_for_index.list2;

import com.bradanix.apps.model.DataBase;

public class task  extends DataBase{
	public task_info_list2 task_info=new task_info_list2();
	public String id;
	public String title;
	public String cover_img_url;
	public String types;
	public String task_desc;
	public String recommend_content;
	public String task_type;
	public String is_uploaded_works;
	public String add_time;
	public String can_get_score;
	public String need_done;
}
