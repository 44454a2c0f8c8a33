/*
 * One item inside a child's group, holding the same six string fields as its entry.
 */
package com.telnero.app.api.get_baby_task_list_by_setting.model;

import com.bradanix.apps.model.DataBase;

public class child_1 extends DataBase{
	public String cover_img;
	public String cover_img_url_list;
	public String title;
	public String pid;
	public String id;
	public String types;
}
