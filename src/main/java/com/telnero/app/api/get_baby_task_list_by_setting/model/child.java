/*
 * One child entry of the first task, where child_list holds one inner list per non-empty item
 * group.
 */
package com.telnero.app.api.get_baby_task_list_by_setting.model;

import com.bradanix.apps.model.DataBase;

import java.util.ArrayList;

public class child extends DataBase{
	public String cover_img;
	public String cover_img_url_list;
	public String title;
	public String pid;
	public String types;
	public String id;
	public ArrayList<ArrayList<child_1>> child_list = new ArrayList<ArrayList<child_1>>();
}
