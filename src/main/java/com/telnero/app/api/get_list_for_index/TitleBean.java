/*
 * Base row type for the index list, told apart by main_list_type.
 */
package com.telnero.app.api.get_list_for_index;

import com.bradanix.apps.model.DataBase;

public class TitleBean extends DataBase {

	public int main_list_type = 0;// 0标题1游戏列表，2启蒙任务，3淘气贴
	public String main_id; // has_baby_task为1的时候代表bebyinfo的id
}
