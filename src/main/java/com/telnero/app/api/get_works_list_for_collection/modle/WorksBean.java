/*
 * One work in a collection, every field kept as the raw string from the reply, including
 * is_like_work and add_time.
 */
package com.telnero.app.api.get_works_list_for_collection.modle;

import com.bradanix.apps.model.DataBase;

public class WorksBean extends DataBase {
	public String title;
	public String works_id;
	public String user_id;
	public String game_id;
	public String works_img_url;
	public String works_description;
	public String add_time;
	public String is_like_work;
	public String head_img_url;
	public String nickname;
	public String game_title;
}
