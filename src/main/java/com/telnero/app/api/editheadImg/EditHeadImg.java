/*
 * Uploads a new avatar image file together with the token. From the reply's data object it takes
 * the new head_img_url into url and saves it to shared preferences under the same key AppLogin
 * uses, so the stored profile reflects the change.
 */
package com.telnero.app.api.editheadImg;

import com.telnero.app.api.HSApi;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * 修改头像
 */
public class EditHeadImg extends HSApi {
    public EditHeadImg(String token, File head_img) {
        this.addParam("token", token);
        this.addParam("head_img", head_img);
    }

    public String url = "";

    @Override
    protected void parse(JSONObject jb) {
        JSONObject data = jb.optJSONObject("data");
        url = data.optString("head_img_url");
        SharedPreferencesUtil.setValue(mContext, "head_img_url", url);
    }

    @Override
    protected String getUrl() {
        return "https://www.service.example/telneRo/client/index.php?mod=users&func=edit_head_img";
    }

}
