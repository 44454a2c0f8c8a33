/*
 * Holds a task's progress as strings: types and done, needed and all-done counts.
 */
package com.telnero.app.api.get_list_for_index.list2;

import com.bradanix.apps.model.DataBase;

public class task_info_list2 extends DataBase{
	public String types;
	public String done_num;
	public String need_done;
	public String all_done_num;
}
