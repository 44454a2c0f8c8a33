/*
 * Fetches a topic's detail by topic_id and the stored token, and turns it into a flat list of
 * CommentBean rows for display. The list holds a header row of type 3 with the cover image, title
 * and description, then one row per content entry with the server's type and picture size, then a
 * closing footer row of type 4 with empty content.
 */
package com.telnero.app.api.get_desc_for_topic;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.get_list_for_comment.modle.CommentBean;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获得话题详情
 * 
 */
public class Get_desc_for_topic extends HSApi {

    public ArrayList<CommentBean> list = new ArrayList<CommentBean>();

    public Get_desc_for_topic(String topic_id) {
        addParam("topic_id", topic_id);
        String token = SharedPreferencesUtil.getStringValue(mContext, "token");
        addParam("token", token);
    }

    @Override
    protected void parse(JSONObject jsonObject) {
    	JSONObject data = jsonObject.optJSONObject("data");
        CommentBean bean = new CommentBean();
        bean.head_img_url = data.optString("cover_img");
        // The title is stored in the header row's id field, since that row has no title field.
        bean.id = data.optString("title");
        bean.content = data.optString("desc");
        bean.type = 3;
        list.add(bean);
        
        JSONArray content_a = data.optJSONArray("content");
        if (content_a != null && content_a.length() > 0) {
        	for (int i = 0; i < content_a.length(); i++) {
        		JSONObject obj = content_a.optJSONObject(i);
        		CommentBean item = new CommentBean();
        		item.content = obj.optString("content");
        		item.type = obj.optInt("type");
        		item.pic_width = obj.optInt("pic_width");
        		item.pic_height = obj.optInt("pic_height");
                list.add(item);
        	}
        }
        
        // The footer is appended even when content is absent, so the list always has content count
        // + 2 rows. For example, 3 entries give 5 rows.
        CommentBean footer = new CommentBean();
        footer.content = "";
		footer.type = 4;
		list.add(footer);
    }

    @Override
    protected String getUrl() {
        return "https://www.app-server.example/telneRo/client/index.php?mod=topics&func=get_desc_for_topic";
    }

}
