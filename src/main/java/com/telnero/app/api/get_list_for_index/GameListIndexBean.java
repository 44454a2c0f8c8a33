/*
 * Result of the index request: date, server time, baby-task flag, baby info and the flattened list
 * of typed rows.
 */
package com.telnero.app.api.get_list_for_index;

import com.telnero.app.api.getbabyinfo.model.BabyInfo;
import com.bradanix.apps.model.DataBase;

import java.util.ArrayList;

public class GameListIndexBean extends DataBase {
	public String date;
	public String server_time;
	public String has_baby_task;
	public BabyInfo babyinfo = new BabyInfo();
	public ArrayList<TitleBean> titleBean = new ArrayList<>();

}
