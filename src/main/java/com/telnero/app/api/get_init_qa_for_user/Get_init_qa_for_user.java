/*
 * Requests the guide questionnaire for the current user, sending only the token stored under
 * "token". parse turns each element of the data array into a QaBean carrying add_time, subject_id
 * and title, kept in server order. An absent or empty data array leaves list empty.
 */
package com.telnero.app.api.get_init_qa_for_user;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.get_init_qa_for_user.model.QaBean;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获得引导问卷
 * 
 */
public class Get_init_qa_for_user extends HSApi {

    /**
     * Filled by parse; entries are appended and never cleared.
     */
    public ArrayList<QaBean> list = new ArrayList<QaBean>();

    public Get_init_qa_for_user() {
        String token = SharedPreferencesUtil.getStringValue(mContext, "token");
        addParam("token", token);
    }

    @Override
    protected void parse(JSONObject jsonObject) {
        JSONArray data = jsonObject.optJSONArray("data");
        if (data != null && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = data.optJSONObject(i);
                QaBean bean = new QaBean();
                bean.add_time = obj.optString("add_time");
                bean.subject_id = obj.optString("subject_id");
                bean.title = obj.optString("title");
                list.add(bean);
            }
        }
    }

    @Override
    protected String getUrl() {
        return "https://www.app-server.example/telneRo/client/index.php?mod=users&func=get_init_qa_for_user";
    }

}
