/*
 * Holds one baby profile as plain public fields, all strings except is_open_kind, filled by
 * GetBabyInfo.parse from the server's JSON.
 */
package com.telnero.app.api.getbabyinfo.model;

import com.bradanix.apps.model.DataBase;

public class BabyInfo extends DataBase{
	public String id;
	public String nickname;
	public String sex;
	public String birthday;
	public String head_img_url;
	public String age;
	// values read from the "diffDate" object
	public String d;
	public String Y;
	public String m;
	public String diffDate;
	public String all_m;
	public String score;
	public String update_time;
	public int is_open_kind;
}
