/*
 * One magic option, with the id and title copied from its entry.
 */
package com.telnero.app.api.get_baby_task_list_by_setting.model;

import com.bradanix.apps.model.DataBase;

public class Magic extends DataBase{
	public String id;
	public String title;
}
