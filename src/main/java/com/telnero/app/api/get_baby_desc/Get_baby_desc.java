/*
 * Fetches the details of one baby task by task_id, using the saved token, and copies them into
 * bean. parse first fills bean's flat fields from the data object, then three nested objects.
 * works is copied only when the reply has it. baby_task_info and task_info are replaced by an
 * empty object when missing, so their fields always end up set, if only to "".
 */
package com.telnero.app.api.get_baby_desc;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.get_baby_desc.modle.BabyDescBean;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * 获取宝宝任务详情
 */
public class Get_baby_desc extends HSApi {

    /**
     * One bean per request instance, filled in place. A second parse overwrites the flat fields,
     * but it leaves bean.works as the earlier reply set it if the new reply has no works object.
     */
    public BabyDescBean bean = new BabyDescBean();

    public Get_baby_desc(String task_id) {
        String token = SharedPreferencesUtil.getStringValue(mContext, "token");
        this.addParam("token", token);
        this.addParam("task_id", task_id);
    }

    @Override
    protected void parse(JSONObject jb) {
        // Every flat field is read with optString, so a missing key gives "". All values stay
        // strings, including counters such as hold_day.
        JSONObject dataObj = jb.optJSONObject("data");
        bean.id = dataObj.optString("id");
        bean.task_id = dataObj.optString("task_id");
        System.out.println(">>>>" + bean.task_id);
        bean.user_id = dataObj.optString("user_id");
        bean.baby_task_id = dataObj.optString("baby_task_id");
        bean.skill = dataObj.optString("skill");
        bean.magic = dataObj.optString("magic");
        bean.hold_day = dataObj.optString("hold_day");
        bean.add_time = dataObj.optString("add_time");
        bean.remind = dataObj.optString("remind");
        bean.celebrate = dataObj.optString("celebrate");
        bean.baby_skill_title = dataObj.optString("baby_skill_title");
        bean.skill_title = dataObj.optString("skill_title");
        bean.remind_title = dataObj.optString("remind_title");
        bean.celebrate_title = dataObj.optString("celebrate_title");
        bean.is_uploaded_works = dataObj.optString("is_uploaded_works");
        bean.can_get_score = dataObj.optString("can_get_score");
        bean.task_type = dataObj.optString("task_type");
        bean.types = dataObj.optString("types");
        bean.share_url = dataObj.optString("share_url");

        JSONObject works_o = dataObj.optJSONObject("works");
        // When works is missing, bean.works keeps whatever it held before, so its fields alone
        // don't show whether this reply carried one.
        if (works_o != null) {

            bean.works.works_id = works_o.optString("works_id");
            bean.works.game_id = works_o.optString("game_id");
            bean.works.task_type = works_o.optString("task_type");
            bean.works.works_img_url = works_o.optString("works_img_url");

            bean.works.works_description =
                    works_o.optString("works_description");
            bean.works.add_time = works_o.optString("add_time");

        }

        // A reply without baby_task_info or task_info leaves their fields "", as for a missing key.
        JSONObject baby_task_info = dataObj.optJSONObject("baby_task_info");
        if (baby_task_info == null) baby_task_info = new JSONObject();
        bean.baby_task_info.cover_img =
                baby_task_info.optString("cover_img");
        bean.baby_task_info.id = baby_task_info.optString("id");
        bean.baby_task_info.pid =
                baby_task_info.optString("pid");
        bean.baby_task_info.title =
                baby_task_info.optString("title");
        bean.baby_task_info.cover_img_url_list =
                baby_task_info.optString("cover_img_url_list");

        // The hold_day read here from task_info is stored separately from the hold_day read from
        // data above; both are copied as sent.
        JSONObject task_info = dataObj.optJSONObject("task_info");
        if (task_info == null) task_info = new JSONObject();
        bean.task_info.done_num = task_info.optString("done_num");
        bean.task_info.types = task_info.optString("types");
        bean.task_info.hold_day = task_info.optString("hold_day");
    }

    @Override
    protected String getUrl() {
        return "https://www.service.example/telneRo/client/index.php?mod=tasks&func=get_baby_desc";
    }

}
