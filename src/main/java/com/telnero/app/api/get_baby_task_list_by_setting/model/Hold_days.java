/*
 * One hold-days option, of which parsing copies only the title.
 */
package com.telnero.app.api.get_baby_task_list_by_setting.model;

import com.bradanix.apps.model.DataBase;

public class Hold_days extends DataBase{
	public String title;
}
