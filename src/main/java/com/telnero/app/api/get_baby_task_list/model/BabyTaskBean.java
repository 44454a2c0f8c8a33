/*
 * Row model for the task list, where each row sets only the fields its kind needs: headers set
 * only a title, for example.
 */
package com.telnero.app.api.get_baby_task_list.model;

import com.bradanix.apps.model.DataBase;

public class BabyTaskBean extends DataBase{
	
	// 0: 标题, 1: 视频, 2: 开启的任务, 3: 未开启的任务
	public int type;
	public String title;
	public String video_url;
	public String cover_img;
	public String cover_img_url_list;
	public String description;
	public String is_locked;
	public String pid;
	public String types;
	public String id;
}
