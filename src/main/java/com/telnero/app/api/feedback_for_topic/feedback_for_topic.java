/*
 * Sends the user's feedback content about one topic to the feedback_for_topic endpoint. The token
 * is not passed in but read from the value AppLogin saved, and the reply is ignored.
 */
package com.telnero.app.api.feedback_for_topic;

import com.telnero.app.api.HSApi;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * 内容反馈
 */
public class feedback_for_topic extends HSApi {

    public feedback_for_topic(String topic_id, String content) {
        String token = SharedPreferencesUtil.getStringValue(mContext, "token");
        this.addParam("token", token);
        this.addParam("content", content);
        this.addParam("topic_id", topic_id);

    }

    @Override
    protected void parse(JSONObject jb) {

    }

    @Override
    protected String getUrl() {
        return "https://www.service.example/telneRo/client/index.php?mod=topics&func=feedback_for_topic";
    }

}
