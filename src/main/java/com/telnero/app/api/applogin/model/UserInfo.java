/*
 * Holds the profile fields from a login reply. AppLogin fills them from the data object, reading
 * all of them as strings except is_open_kind, which is read as an int.
 */
package com.telnero.app.api.applogin.model;

import com.bradanix.apps.model.DataBase;

/**
 * 个人信息
 */
public class UserInfo extends DataBase {
    public String head_img_url;
    public String last_login_time;
    public String mobile;
    public String mobile_priv;
    public String nickname;
    public String sex;
    public String sexString;
    public String token;
    public String uid;
    public String age;
    public String birthday;
    public String score;
    public int is_open_kind;
}
