/*
 * Defines the string keys that name broadcasts for switching tabs, updating games and ending a
 * task.
 */
package com.telnero.app.constants;

public class BroadcastKeys {
	/**切换tab*/
	public static final String CHANGE_TAB = "change_tab";
	
	/**更新游戏*/
	public static final String CHANGE_GAMES = "change_games";
	
	/**任务sheezhiying*/
	public static final String TASK_BABYSETING_END = "TASK_BABYSETING_END";
	
}
