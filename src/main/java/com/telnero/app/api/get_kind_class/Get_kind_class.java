/*
 * Fetches the parent-child class list for a unit_id with the stored token. parse turns each data
 * element, in server order, into a KinClassBean with title, type, cover, action URL, class id and
 * type title. The labels array is flattened into one string joined by "|".
 */
package com.telnero.app.api.get_kind_class;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.get_kind_class.model.KinClassBean;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取亲子课列表接口
 * 
 */
public class Get_kind_class extends HSApi {

    public ArrayList<KinClassBean> list = new ArrayList<KinClassBean>();

    public Get_kind_class(String unit_id) {
        addParam("unit_id", unit_id);
        String token = SharedPreferencesUtil.getStringValue(mContext, "token");
        addParam("token", token);
    }

    @Override
    protected void parse(JSONObject jsonObject) {
    	JSONArray data = jsonObject.optJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
        	JSONObject obj = data.optJSONObject(i);
        	KinClassBean bean = new KinClassBean();
        	bean.title = obj.optString("title");
        	bean.type_id = obj.optInt("type_id");
        	bean.cover_img = obj.optString("cover_img");
        	bean.action_url = obj.optString("action_url");
        	bean.class_id = obj.optString("class_id");
        	bean.type_title = obj.optString("type_title");
        	
        	// Labels are joined with "|" between items: ["a","b","c"] gives "a|b|c" and ["a"]
        	// gives "a". An absent or empty array leaves labels at its default.
        	JSONArray labels_array = obj.optJSONArray("labels");
            if (labels_array != null && labels_array.length() > 0) {
                for (int j = 0; j < labels_array.length(); j++) {
                	String  label = labels_array.optString(j);
                	if (j == 0) {
                		bean.labels = label;
                	} else {
                		bean.labels = bean.labels + "|" + label;
                	}
                }
            }
            
            // A bean is added for every data element, whether or not it has labels.
            list.add(bean);
       	}
    }

    @Override
    protected String getUrl() {
        return "https://www.app-server.example/telneRo/client/index.php?mod=users&func=get_kind_class";
    }

}
