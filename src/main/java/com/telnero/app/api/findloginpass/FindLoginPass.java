/*
 * Resets a forgotten password. The mobile number, the new login_pass and the code are sent to the
 * find_login_pass endpoint, and nothing is read from the reply.
 */
package com.telnero.app.api.findloginpass;

import com.telnero.app.api.HSApi;

import org.json.JSONObject;

/**
 * 手机找回密码
 */
public class FindLoginPass extends HSApi {

    public FindLoginPass(String mobile, String login_pass, String code) {
        this.addParam("mobile", mobile);
        this.addParam("login_pass", login_pass);
        this.addParam("code", code);
    }

    @Override
    protected void parse(JSONObject jb) {

    }

    @Override
    protected String getUrl() {
        return "https://www.service.example/telneRo/client/index.php?mod=users&func=find_login_pass";
    }

}
