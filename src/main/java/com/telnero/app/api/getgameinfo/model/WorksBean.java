/*
 * Holds one work's ids, image URL, description and add time as public strings, without task_type.
 */
package com.telnero.app.api.getgameinfo.model;

import com.bradanix.apps.model.DataBase;

public class WorksBean extends DataBase{
	public String works_id ;
	public String user_id ;
	public String game_id ;
	public String works_img_url ;
	public String works_description ;
	public String add_time ;
}
