/*
 * Per-day score list plus four done counts kept as strings from user_done.
 */
package com.telnero.app.api.get_user_score_task.model;

import com.bradanix.apps.model.DataBase;

import java.util.ArrayList;

public class HappyScoreBean extends DataBase {
	public ArrayList<ScoreInfoBean> scoreList = new ArrayList<ScoreInfoBean>();
	public String ability_task;
	public String father_task;
	public String mother_task;
	public String baby_task;
}
