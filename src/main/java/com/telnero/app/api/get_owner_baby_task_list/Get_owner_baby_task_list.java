/*
 * Requests one page of the user's baby tasks, 20 per page, and parses each data entry into a
 * BabyDescBean. The constructor sends the stored token with the page. parse copies the ids from
 * the entry itself and the skill title, cover and task types from its nested user_task_info. It
 * appends one bean per entry, in reply order.
 */
package com.telnero.app.api.get_owner_baby_task_list;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.get_baby_desc.modle.BabyDescBean;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Get_owner_baby_task_list extends HSApi {
	
	public ArrayList<BabyDescBean> list=new ArrayList<BabyDescBean>();
	
	public Get_owner_baby_task_list(String page){
		String token=SharedPreferencesUtil.getStringValue(mContext,"token");
		addParam("token",token);
		addParam("page",page);
		// size goes in as an int, while page passes through as the caller's string.
		addParam("size",20);
	}

	@Override
	protected String getUrl() {
		return "https://api.kids-app.example/client/index.php?mod=tasks&func=get_owner_baby_task_list";
	}

	@Override
	protected void parse(JSONObject jsonObject) {
		JSONArray data=jsonObject.optJSONArray("data");
		// If data is absent or empty, list stays empty.
		if (data==null||data.length()<=0) {
			return;
		}
		for (int i = 0; i < data.length(); i++) {
			JSONObject obj=data.optJSONObject(i);
			BabyDescBean bean=new BabyDescBean();
			JSONObject user_task_info_obj=obj.optJSONObject("user_task_info");
			// An entry without user_task_info (or its parts) keeps its row, with those fields "".
			if (user_task_info_obj==null) user_task_info_obj=new JSONObject();
			bean.id=obj.optString("id");
			bean.task_id=obj.optString("task_id");
			bean.baby_skill_title=user_task_info_obj.optString("baby_skill_title");
			JSONObject baby_task_info=user_task_info_obj.optJSONObject("baby_task_info");
			if (baby_task_info==null) baby_task_info=new JSONObject();
			// The cover field takes the whole cover_img_url_list value as one string.
			bean.baby_task_info.cover_img=baby_task_info.optString("cover_img_url_list");
			bean.baby_task_id=user_task_info_obj.optString("baby_task_id");
			JSONObject task_info_obj=user_task_info_obj.optJSONObject("task_info");
			if (task_info_obj==null) task_info_obj=new JSONObject();
			bean.task_info.types=task_info_obj.optString("types");
			list.add(bean);
		}
		
	}

}
