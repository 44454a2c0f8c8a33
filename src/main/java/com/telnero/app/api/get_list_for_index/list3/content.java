/*
 * Holds one content item: a type, text, picture size strings and an embedded game.
 */
package com.telnero.app.api.get_list_for_index.list3;

import com.telnero.app.api.get_list_for_index.list1.new_game_list;

public class content {
	public new_game_list game=new new_game_list();
	public String type;
	public String content;
	public String pic_width;
	public String pic_height;
}
