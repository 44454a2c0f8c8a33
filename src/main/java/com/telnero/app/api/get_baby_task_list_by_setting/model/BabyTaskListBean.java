/*
 * Holds the parsed setting options; each list is created along with the bean, so it starts
 * non-null and stays empty when its array is absent.
 */
package com.telnero.app.api.get_baby_task_list_by_setting.model;

import com.bradanix.apps.model.DataBase;

import java.util.ArrayList;

public class BabyTaskListBean extends DataBase{
	public ArrayList<Magic> magic = new ArrayList<Magic>();
	public ArrayList<Celebrate> celebrate = new ArrayList<Celebrate>();
	public ArrayList<child> child = new ArrayList<child>();
	public ArrayList<Hold_days> hold_days = new ArrayList<Hold_days>();
	public String cover_img;
	public String title;
}
