/*
 * Creates a baby task owned by the user from the given task, question, skill, magic, hold-day,
 * remind and celebrate settings. It keeps the id, share_url and task_id the server returns. Unlike
 * the classes that take a token argument, its constructor reads the token that AppLogin saved in
 * shared preferences.
 */
package com.telnero.app.api.create_baby_owner_task;

import com.telnero.app.api.HSApi;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * 创建宝宝任务
 */
public class Create_baby_owner_task extends HSApi {
    public Create_baby_owner_task(String task_id, String task_qa_id,
            String skill, String baby_skill_title, String magic,
            String hold_day, String remind, String celebrate) {
        // Reads the value AppLogin stored under "token", so a successful login has to come first.
        String token = SharedPreferencesUtil.getStringValue(mContext, "token");
        this.addParam("token", token);
        this.addParam("task_id", task_id);
        this.addParam("task_qa_id", task_qa_id);
        this.addParam("skill", skill);

        this.addParam("baby_skill_title", baby_skill_title);
        this.addParam("magic", magic);
        this.addParam("hold_day", hold_day);
        this.addParam("remind", remind);

        this.addParam("celebrate", celebrate);

    }

    /**
     * Set only by parse. Each is null until a reply is parsed, and "" for any key the data object
     * lacks.
     */
    public String id;
    public String share_url;
    public String task_id;

    @Override
    protected void parse(JSONObject jb) {
        JSONObject oj = jb.optJSONObject("data");
        id = oj.optString("id");
        share_url = oj.optString("share_url");
        task_id = oj.optString("task_id");
    }

    @Override
    protected String getUrl() {
        return "https://www.service.example/telneRo/client/index.php?mod=tasks&func=create_baby_owner_task";
    }

}
