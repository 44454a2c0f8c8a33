/*
 * Holds one task's string fields plus a Task_info and a BabyWorksInfo, both created with the bean,
 * so neither is null unless reassigned.
 */
package com.telnero.app.api.get_parents_desc.model;

import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;
import com.bradanix.apps.model.DataBase;

public class TastBean extends DataBase {
	public Task_info task_info = new Task_info();
	public BabyWorksInfo works = new BabyWorksInfo();
	
	public String id;
	public String add_time	;
	public String title;	
	/**
	 * task_type, types and need_done also exist inside task_info; the two copies are separate
	 * fields.
	 */
	public String task_type;
	public String can_get_score;	
	public String types;	
	public String need_done;	
	public String task_desc	;
	public String cover_img_url	;
	public String cover_img_url_list;
	public String share_url	;
	public String recommend_content;	
	public String is_uploaded_works;
	
}
