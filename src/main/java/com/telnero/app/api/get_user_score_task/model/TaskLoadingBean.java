/*
 * Four int task counts for one date, read from a task_loading entry.
 */
package com.telnero.app.api.get_user_score_task.model;

import com.bradanix.apps.model.DataBase;

public class TaskLoadingBean extends DataBase {
 public int ability_task;
 public int baby_task;
 public int father_task;
 public int mother_task;
 public String date; 
}
