/*
 * Holds one task row as strings. Get_parents_by_user's parse fills every field except add_time and
 * task_desc.
 */
package com.telnero.app.api.get_parents_by_user.model;

import com.bradanix.apps.model.DataBase;

public class ParentsByUserBean  extends DataBase{
	public String id;
	public String task_type;
	public String cover_img_url;
	public String add_time;
	public String title;
	public String recommend_content;
	public String is_locked;
	public String all_done_num;
	public String task_desc;
}
