/*
 * Holds one comment's fields as strings, plus integer picture dimensions and an integer type tag.
 */
package com.telnero.app.api.get_list_for_comment.modle;

import com.bradanix.apps.model.DataBase;

public class CommentBean extends DataBase {
	public String add_time;
	public String content;
	public String head_img_url;
	public String id;
	public String is_like_comment;
	public String like_num;
	public int pic_height;
	public int pic_width;
	public String topic_id;
	public String user_id;
	/**
	 * Starts at 1; Get_list_for_comment sets it to 0 for each comment it parses.
	 */
	public int type = 1;
}
