/*
 * Holds one feedback entry as four public strings filled by GetFeedBackList.
 */
package com.telnero.app.api.getfeedbacklist.model;

import com.bradanix.apps.model.DataBase;

public class FeedBackBean extends DataBase{
	public String id;
	public String game_id;
	public String feedback_content;
	public String add_time;
}
