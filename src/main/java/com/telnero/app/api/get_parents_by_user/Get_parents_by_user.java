/*
 * Requests one page of tasks of the given task_type, 20 per page, and turns each data entry into a
 * ParentsByUserBean. The constructor sends the stored token, type and page. parse appends the
 * beans to list in reply order, and a missing or empty data array leaves list empty.
 */
package com.telnero.app.api.get_parents_by_user;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.get_parents_by_user.model.ParentsByUserBean;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Get_parents_by_user  extends HSApi{
	public ArrayList<ParentsByUserBean> list=new ArrayList<ParentsByUserBean>();
	
	public Get_parents_by_user(String task_type,String page){
		String token=SharedPreferencesUtil.getStringValue(mContext,"token");
		addParam("token",token);
		addParam("task_type",task_type);
		addParam("page",page);
		// Unlike the other list requests, page_size is sent as the string "20".
		addParam("page_size","20");
		
	}

	@Override
	protected String getUrl() {
		return "https://api.kids-app.example/client/index.php?mod=tasks&func=get_parents_by_user";
	}

	@Override
	protected void parse(JSONObject jsonObject) {
		JSONArray data=jsonObject.optJSONArray("data");
		if (data==null||data.length()<=0) {
			return;
		}
		for (int i = 0; i < data.length(); i++) {
			JSONObject obj=data.optJSONObject(i);
			ParentsByUserBean bean=new ParentsByUserBean();
			bean.id=obj.optString("id");
			bean.task_type=obj.optString("task_type");
			bean.title=obj.optString("title");
			// cover_img_url is filled from the reply's cover_img_url_list key.
			bean.cover_img_url=obj.optString("cover_img_url_list");
			bean.recommend_content=obj.optString("recommend_content");
			bean.is_locked=obj.optString("is_locked");
			JSONObject user_task_info_obj=obj.optJSONObject("user_task_info");
			// Without user_task_info, all_done_num stays null rather than "".
			if (user_task_info_obj!=null) {
				bean.all_done_num=user_task_info_obj.optString("all_done_num");
			}	
			list.add(bean);	
		}
	}

}
