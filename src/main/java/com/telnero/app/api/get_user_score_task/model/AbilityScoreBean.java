/*
 * One ability entry: ratio and score as ints, plus title.
 */
package com.telnero.app.api.get_user_score_task.model;

import com.bradanix.apps.model.DataBase;

public class AbilityScoreBean extends DataBase {
	public int ability_ratio;
	public int ability_score;
	public String title;
}
