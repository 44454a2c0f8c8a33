/*
 * Holds five public string fields describing a task, each null until assigned.
 */
package com.telnero.app.api.get_parents_desc.model;

import com.bradanix.apps.model.DataBase;

public class Task_info extends DataBase {
	public String task_type;
	public String types;
	public String all_done_num;
	public String done_num;
	public String need_done;
}
