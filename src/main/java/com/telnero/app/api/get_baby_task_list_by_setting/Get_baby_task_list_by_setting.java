/*
 * Fetches the setting options for one task and copies them into bean. parse fills three flat
 * option lists, magic, hold_days and celebrate, each from at most the first six entries of its
 * array. It then walks the child array of the first tasks_list entry, again up to six, building a
 * child per entry with its nested item groups. bean is created along with the request object, and
 * a missing array just leaves the matching list empty.
 */
package com.telnero.app.api.get_baby_task_list_by_setting;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.get_baby_task_list_by_setting.model.BabyTaskListBean;
import com.telnero.app.api.get_baby_task_list_by_setting.model.Celebrate;
import com.telnero.app.api.get_baby_task_list_by_setting.model.Hold_days;
import com.telnero.app.api.get_baby_task_list_by_setting.model.Magic;
import com.telnero.app.api.get_baby_task_list_by_setting.model.child;
import com.telnero.app.api.get_baby_task_list_by_setting.model.child_1;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Get_baby_task_list_by_setting extends HSApi{
	public BabyTaskListBean bean = new BabyTaskListBean();
	
	/**
	 * Only task_id and the stored token are sent; there is no paging parameter.
	 */
	public Get_baby_task_list_by_setting(String task_id) {
		addParam("task_id", task_id);
		String token = SharedPreferencesUtil.getStringValue(mContext, "token");
		addParam("token", token);
	}

	@Override
	protected void parse(JSONObject jsonObject) {
		
		JSONObject data = jsonObject.optJSONObject("data");
		
		JSONArray magic_j = data.optJSONArray("magic");
		
		if(magic_j != null && magic_j.length() > 0){
			
			JSONObject obj;
			Magic magic;
			// The i < 6 bound caps each option list at six: an array of eight entries yields six
			// Magic objects, and the last two are dropped.
			for (int i = 0;i< magic_j.length() && i < 6; i++) {
				 obj = magic_j.optJSONObject(i);
				magic = new Magic();
				magic.id = obj.optString("id");
				magic.title = obj.optString("title");
				bean.magic.add(magic);
			}
		}
		
		JSONArray hold_days_j = data.optJSONArray("hold_days");
		if(hold_days_j != null && hold_days_j.length() > 0){
			JSONObject obj;
			Hold_days hold_days;
			// This has the same six-entry cap as magic, and only title is copied from each entry.
			for (int i = 0;i< hold_days_j.length() && i < 6; i++) {
				 obj = hold_days_j.optJSONObject(i);
				 hold_days = new Hold_days();
				 hold_days.title = obj.optString("title");
				 bean.hold_days.add(hold_days);
			}
		}
		
		JSONArray celebrate_j = data.optJSONArray("celebrate");
		if(celebrate_j != null && celebrate_j.length() > 0){
			JSONObject obj;
			Celebrate celebrate;
			for (int i = 0;i< celebrate_j.length() && i < 6; i++) {
				 obj = celebrate_j.optJSONObject(i);
				 celebrate = new Celebrate();
				 celebrate.id = obj.optString("id");
				 celebrate.title = obj.optString("title");
				 bean.celebrate.add(celebrate);
			}
		}
		
		JSONArray tasks_list_arr = data.optJSONArray("tasks_list");
		if(tasks_list_arr != null && tasks_list_arr.length() > 0){
			// Only the first tasks_list entry is read, and any further entries are ignored.
			JSONObject taskObj = tasks_list_arr.optJSONObject(0);
			JSONArray child_arr = taskObj.optJSONArray("child");
			if(child_arr != null && child_arr.length() > 0){
				JSONObject ch_o ;
				child ch;
				// At most six children are read, while the groups and items beneath them have no
				// cap.
				for (int i = 0;i< child_arr.length() && i < 6; i++) {
					ch = new child();
					ch_o = child_arr.optJSONObject(i);
					
					// bean.cover_img is overwritten on every pass, so it ends up holding the
					// cover_img of the last child read, for example the third when there are
					// three.
					bean.cover_img = ch_o.optString("cover_img");
					
					ch.cover_img = ch_o.optString("cover_img");
					ch.cover_img_url_list = ch_o.optString("cover_img_url_list");
					ch.id = ch_o.optString("id");
					ch.pid = ch_o.optString("pid");
					ch.title = ch_o.optString("title");
					ch.types = ch_o.optString("types");
					
					// "child" is an array of groups, each group an array of items
					JSONArray groups_arr = ch_o.optJSONArray("child");
					if(groups_arr != null && groups_arr.length() > 0){
						
						for (int j = 0; j < groups_arr.length(); j++) {
							// Groups that are missing, not arrays or empty fail the check below,
							// so a child array of [[a],[],[b,c]] leaves child_list with two lists,
							// [a] and [b,c].
							JSONArray group_arr = groups_arr.optJSONArray(j);
							if(group_arr != null && group_arr.length() > 0){
								ArrayList<child_1> child_array = new ArrayList<child_1>();
								
								// Items keep the order in which they appear in their group.
								for (int x = 0; x < group_arr.length(); x++) {
									JSONObject item_obj = group_arr.optJSONObject(x);
									child_1 childItem = new child_1();
									childItem.cover_img = item_obj.optString("cover_img");
									childItem.cover_img_url_list = item_obj.optString("cover_img_url_list");
									childItem.id = item_obj.optString("id");
									childItem.pid = item_obj.optString("pid");
									childItem.title = item_obj.optString("title");
									childItem.types = item_obj.optString("types");
									
									child_array.add(childItem);
								}
								// Each group keeps its own list, so child_list.get(j) can hold
								// fewer groups than groups_arr when some groups were skipped.
								ch.child_list.add(child_array);
							}
						}
					}
					
					// A child is added even when it has no groups, in which case its child_list
					// stays empty.
					bean.child.add(ch);
				}
			}
		}
		
	}

	@Override
	protected String getUrl() {
		return "https://www.app-host.example/telneRo/client/index.php?mod=tasks&func=get_baby_task_list_by_setting";
	}
}
