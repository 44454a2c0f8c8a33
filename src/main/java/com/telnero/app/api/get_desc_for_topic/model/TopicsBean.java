/*
 * Plain holder for a topic's header fields, mirroring SpecialBean's scalar fields without a
 * content list.
 */
package com.telnero.app.api.get_desc_for_topic.model;

import com.bradanix.apps.model.DataBase;

public class TopicsBean extends DataBase{
    public String id;
    public String title;
    public String cover_img;
    public String update_time;
    public String water_name;
    public String water_icon;
    public String is_share;
    public String desc;
}
