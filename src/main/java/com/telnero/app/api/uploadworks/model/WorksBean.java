/*
 * Plain holder for one uploaded work, with every field kept as a string.
 */
package com.telnero.app.api.uploadworks.model;

import com.bradanix.apps.model.DataBase;

public class WorksBean extends DataBase {

	public String add_time;
	public String works_id;
	public String user_id;
	public String game_id;
	public String works_img_url;
	public String works_description;

}
