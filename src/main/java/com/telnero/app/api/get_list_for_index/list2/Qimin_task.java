/*
 * Holds one task entry on top of TitleBean: a nested task created with each instance, plus id,
 * week, type, tag and list display strings.
 */
package com.telnero.app.api.get_list_for_index.list2;

import com.telnero.app.api.get_list_for_index.TitleBean;

public class Qimin_task extends TitleBean {
	public task task=new task();
	public String task_id;
	public String weeks;
	public String task_type;
	public String types;
	public String need_done;
	public String add_time;
	public String update_time;
	public String id;
	public String tag_title;
	public String tag_type;
	public String list_icon;
	public String list_title;
	public String list_type;
}
