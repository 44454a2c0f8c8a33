/*
 * Holds a special topic's header fields plus the ordered display list that
 * Get_desc_for_special_topic fills; that parser never sets is_share.
 */
package com.telnero.app.api.get_desc_for_special_topic.model;

import com.bradanix.apps.model.DataBase;

import java.util.ArrayList;

public class SpecialBean extends DataBase{
    public String id;
    public String title;
    public String cover_img;
    public String update_time;
    public String water_name;
    public String water_icon;
    public String is_share;
    public String desc;
    public ArrayList<ContentSBean> content = new ArrayList<ContentSBean>();
}
