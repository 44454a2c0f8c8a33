/*
 * Holds one recommendation card on top of TitleBean: its card type, works ids, watermark icon and
 * name, list display strings and cover.
 */
package com.telnero.app.api.get_list_for_index.list3;

import com.telnero.app.api.get_list_for_index.TitleBean;

import java.util.ArrayList;

public class Peekaboo_recommend  extends TitleBean{
	/**
	 * Starts empty with each instance; each item can carry text, picture size strings or an
	 * embedded game.
	 */
	public ArrayList<content>  content=new ArrayList<content>();
	public String card_type;
	public String desc;
	public String works_type;
	public String works_ids;
	public String recommend_date;
	public String is_like_collections;
	public String water_icon;
	public String water_name;
	public String id;
	public String list_type;
	public String list_icon;
	public String list_title;
	public String cover_img;
	public String title;
	public String update_time;
	
}
