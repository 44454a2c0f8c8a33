/*
 * One dated score entry, with week and user_score as ints.
 */
package com.telnero.app.api.get_user_score_task.model;

import com.bradanix.apps.model.DataBase;

public class ScoreInfoBean extends DataBase {
	public String date;
	public int user_score;
	public int week;
}
