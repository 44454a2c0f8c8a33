/*
 * Holds one uploaded work as public strings; GetBabyWorks and GetGameInfo fill every field except
 * vedio and game_content.
 */
package com.telnero.app.api.getbabyworks.model;

import com.bradanix.apps.model.DataBase;

public class BabyWorksInfo extends DataBase{
	public String works_id;
	public String user_id;
	public String game_id;
	public String works_img_url;
	public String works_description;
	public String add_time;
	public String task_type;
	public String game_title;
	public String vedio;
	public String game_content;
}
