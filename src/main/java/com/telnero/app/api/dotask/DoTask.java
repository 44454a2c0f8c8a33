/*
 * Reports that the child finished a star-earning task and reads back the resulting progress and
 * rewards. parse copies the counters in the reply's data object, and those in its nested
 * task_info, into public string fields. When the reply also contains a medal object, parse fills
 * medalBean from it and stamps it with the current time and a heading chosen from category_owner.
 * Without a medal object, medalBean keeps whatever values it already held.
 */
package com.telnero.app.api.dotask;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.get_medal_list.model.MedalBaseBean;
import com.bradanix.apps.util.DateTimeUtil;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * 孩子完成赚星任务
 */
public class DoTask extends HSApi {

    public MedalBaseBean medalBean = new MedalBaseBean();

    /**
     * The caller's type is sent under the key "types". The token is not passed in; it comes from
     * the value AppLogin saved.
     */
    public DoTask(String type, String task_id) {
        this.addParam("task_id", task_id);
        String token = SharedPreferencesUtil.getStringValue(mContext, "token");
        this.addParam("token", token);
        this.addParam("types", type);

    }

    public String done_num;
    public String award_score;
    public String award_medal;
    public String task_done;
    public String can_lock_baby_task;
    public String all_done_num;
    public String baby_task_unlock_num;
    public String need_done;
    public String types;

    @Override
    protected void parse(JSONObject jb) {
        JSONObject dataObj = jb.optJSONObject("data");
        award_score = dataObj.optString("award_score");
        award_medal = dataObj.optString("award_medal");
        task_done = dataObj.optString("task_done");
        can_lock_baby_task = dataObj.optString("can_lock_baby_task");
        all_done_num = dataObj.optString("all_done_num");
        baby_task_unlock_num = dataObj.optString("baby_task_unlock_num");

        // task_info holds the counters for this one task (done_num, need_done and types), kept
        // apart from the overall totals read from data above.
        JSONObject task_info = dataObj.optJSONObject("task_info");
        done_num = task_info.optString("done_num");
        need_done = task_info.optString("need_done");
        types = task_info.optString("types");

        // optJSONObject gives null when medal is absent or is not an object; medalBean is then
        // left untouched.
        JSONObject medal = dataObj.optJSONObject("medal");
        if (medal != null) {
            medalBean.main_title = medal
                    .optString("medal_mean");
            medalBean.cover_img = medal
                    .optString("cover_img");
            medalBean.gray_img = medal
                    .optString("gray_img");
            medalBean.title = medal.optString("title");
            medalBean.share_url = medal
                    .optString("share_url");
            medalBean.get_condi =
                    medal.optString("get_condi");
            medalBean.task_type = medal
                    .optString("task_type");
            medalBean.category_owner =
                    medal.optString("category_owner");
            medalBean.id = medal.optString("id");
            medalBean.color_img = medal
                    .optString("cover_img");
            // The award date is the device clock at parse time, not a value from the reply.
            // DateTimeUtil.logTime2 formats it into a sentence saying when the medal was obtained.
            medalBean.get_medal_date = "于 "
                    + DateTimeUtil.logTime2(System
                            .currentTimeMillis()) + " 获得该勋章";
            // category_owner picks the heading that replaces the medal_mean value set above. "0"
            // gives the ability heading and "1" the intimacy heading. "2", or any other value
            // including "" for a missing key, gives the baby medal heading.
            if (medalBean.category_owner.equalsIgnoreCase("0")) {
                medalBean.main_title = "能力勋章";
            } else if (medalBean.category_owner.equalsIgnoreCase("1")) {
                medalBean.main_title = "亲密勋章";
            } else if (medalBean.category_owner.equalsIgnoreCase("2")) {
                medalBean.main_title = "宝宝勋章";
            } else {
                medalBean.main_title = "宝宝勋章";
            }
        }
    }

    @Override
    protected String getUrl() {
        return "https://www.service.example/telneRo/client/index.php?mod=tasks&func=do_task";
    }

}
