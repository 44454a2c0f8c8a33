/*
 * Logs a user in by mobile number and password and copies the returned profile into userinfo.
 * parse reads the reply's data object and fills every UserInfo field from it. It then writes most
 * of those values to shared preferences, including the token that Create_baby_owner_task, DoTask,
 * feedback_for_topic and Get_baby_desc read back when they build their own requests.
 */
package com.telnero.app.api.applogin;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.applogin.model.UserInfo;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * 登录
 */
public class AppLogin extends HSApi {

    /**
     * Filled in place by parse. Until a reply has been parsed, every string field is null and
     * is_open_kind is 0.
     */
    public UserInfo userinfo = new UserInfo();

    public AppLogin(String mobile, String login_pass) {
        this.addParam("mobile", mobile);
        this.addParam("login_pass", login_pass);
    }

    @Override
    protected void parse(JSONObject jb) {
        // optString yields "" for a missing key, so absent profile fields become empty strings
        // rather than null. optInt likewise gives 0 when is_open_kind is missing or not a number.
        JSONObject dataObj = jb.optJSONObject("data");
        userinfo.head_img_url = dataObj.optString("head_img_url");
        userinfo.last_login_time = dataObj.optString("last_login_time");
        userinfo.mobile = dataObj.optString("mobile");
        userinfo.mobile_priv = dataObj.optString("mobile_priv");
        userinfo.nickname = dataObj.optString("nickname");
        userinfo.sex = dataObj.optString("sex");
        userinfo.sexString = dataObj.optString("sexString");
        userinfo.token = dataObj.optString("token");
        userinfo.uid = dataObj.optString("uid");
        userinfo.age = dataObj.optString("age");
        userinfo.birthday = dataObj.optString("birthday");
        userinfo.score = dataObj.optString("score");
        userinfo.is_open_kind = dataObj.optInt("is_open_kind");

        // is_open_kind is stored as an int and every other value as a string, so readers must use
        // the matching typed getter for each key.
        SharedPreferencesUtil.setValue(mContext, "is_open_kind",
                userinfo.is_open_kind);
        SharedPreferencesUtil.setValue(mContext, "score", userinfo.score);
        SharedPreferencesUtil.setValue(mContext, "uid", userinfo.uid);
        SharedPreferencesUtil.setValue(mContext, "sex_string", userinfo.sexString);
        SharedPreferencesUtil.setValue(mContext, "sex", userinfo.sex);

        SharedPreferencesUtil.setValue(mContext, "sexString",
                userinfo.nickname);
        SharedPreferencesUtil.setValue(mContext, "head_img_url",
                userinfo.head_img_url);
        SharedPreferencesUtil.setValue(mContext, "mobile", userinfo.mobile);
        SharedPreferencesUtil.setValue(mContext, "last_login_time",
                userinfo.last_login_time);
        SharedPreferencesUtil.setValue(mContext, "birthday", userinfo.birthday);
        SharedPreferencesUtil.setValue(mContext, "age", userinfo.age);
        // The token goes under the same "token" key that the later requests read. A login must
        // therefore complete before those requests are built.
        SharedPreferencesUtil.setValue(mContext, "token", userinfo.token);
    }

    @Override
    protected String getUrl() {
        return "https://www.service.example/telneRo/client/index.php?mod=users&func=login";
    }

}
