/*
 * One row of a special topic's display list; type decides whether content or the nested game bean
 * holds its data.
 */
package com.telnero.app.api.get_desc_for_special_topic.model;

import com.telnero.app.api.get_list_for_index.list1.new_game_list;
import com.bradanix.apps.model.DataBase;

public class ContentSBean extends DataBase {
    public int type; // 1为文字，2为图片，3为游戏
    public String content;
    public new_game_list bean = new new_game_list();
}
