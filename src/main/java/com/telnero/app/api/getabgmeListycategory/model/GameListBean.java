/*
 * One game from the category list, with tags and props held in lists and its category in an object
 * created with the bean.
 */
package com.telnero.app.api.getabgmeListycategory.model;

import com.telnero.app.api.getcategory.model.CategoryBean;
import com.bradanix.apps.model.DataBase;

import java.util.ArrayList;

public class GameListBean extends DataBase {
	public String game_id;
	public String category_id;
	public String game_title;
	public String game_img_url;
	public String game_video_url;
	public String game_description;
	public String recommend_content;
	public String subject_title;
	public ArrayList<Ids> tag_ids = new ArrayList<Ids>();
	public ArrayList<Ids> prop_ids = new ArrayList<Ids>();
	public CategoryBean categoryBean = new CategoryBean();
	/**
	 * recommend_date, need_local_dialog, dialog and propdesc are not set by
	 * GetGameListByCategory's parse and stay null there.
	 */
	public String recommend_date;
	public String need_local_dialog;
	public String dialog;
	public String propdesc;
	
	public boolean isAnamation = false;//是否正在动画
	/**
	 * type starts at 0 and, like isAnamation, is never filled from the reply.
	 */
	public int type = 0;
}
