/*
 * Holds a task record as strings: ids, types, weeks and add and update times.
 */
package com.telnero.app.api.get_list_for_index.list1;

import com.bradanix.apps.model.DataBase;

public  class task_info_list1 extends DataBase{
	public String task_id;
	public String id;
	public String types;
	public String weeks;
	public String add_time;
	public String update_time;
}
