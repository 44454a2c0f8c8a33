/*
 * Requests one page of tasks and flattens the reply's data object into list, a single sequence of
 * display rows told apart by their type field. The constructor sets the query. parse then reads
 * the creation status and unlock count, and appends rows in a fixed order: a header, the optional
 * readme video, a second header, then one row per task. Both headers are added even when readme or
 * lists is absent, so a parse adds at least two rows.
 */
package com.telnero.app.api.get_baby_task_list;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.get_baby_task_list.model.BabyTaskBean;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Get_baby_task_list extends HSApi{
	
	public String retcode;
	public String retmean;
	public int baby_task_unlock_num;
	
	public ArrayList<BabyTaskBean> list = new ArrayList<BabyTaskBean>();
	
	/**
	 * Page size is fixed at 20, page is passed through as given, and the token is read from shared
	 * preferences under the key token.
	 */
	public Get_baby_task_list(String page) {
		String token = SharedPreferencesUtil.getStringValue(mContext, "token");
		addParam("token", token);
		addParam("page_size", "20");
		addParam("page", page);
	}

	@Override
	protected void parse(JSONObject jsonObject) {
		JSONObject data = jsonObject.optJSONObject("data");
		JSONObject is_can_create_baby_task_obj = data.optJSONObject("is_can_create_baby_task");
		// When is_can_create_baby_task is absent, retcode and retmean keep their null defaults.
		if(is_can_create_baby_task_obj != null){
			retcode = is_can_create_baby_task_obj.optString("retcode");
			retmean = is_can_create_baby_task_obj.optString("retmean");
		}
		
		// optInt yields 0 when the key is missing.
		baby_task_unlock_num = data.optInt("baby_task_unlock_num");
		
		BabyTaskBean bean;
		
		// list is never cleared here, so each parse call appends its rows after any earlier ones.
		bean = new BabyTaskBean();
		bean.type = 0;//标题
		bean.title = "玩前必看";
		list.add(bean);
		
//玩前必看
		JSONObject readme = data.optJSONObject("readme");
		if(readme != null){
			bean = new BabyTaskBean();
			bean.title = readme.optString("title");
			bean.video_url = readme.optString("video_url");
			bean.cover_img = readme.optString("cover_img");
			bean.description = readme.optString("description");
			bean.type = 1;//视频
			list.add(bean);
		}
		
		bean = new BabyTaskBean();
		bean.title = "任务列表";
		bean.type = 0;//标题
		list.add(bean);
		
		JSONArray lists = data.optJSONArray("lists");
		if(lists != null && lists.length() > 0){
			
			JSONObject task_obj;
			
			for (int i = 0; i < lists.length(); i++) {
				
				task_obj = lists.optJSONObject(i);
				
				bean = new BabyTaskBean();
				bean.pid = task_obj.optString("pid");
				bean.title = task_obj.optString("title");
				bean.cover_img  = task_obj.optString("cover_img_url_list");
				bean.types = task_obj.optString("types");
				bean.cover_img_url_list = task_obj.optString("cover_img_url_list");
				bean.id = task_obj.optString("id");
				bean.is_locked = task_obj.optString("is_locked");
				
				//处理数据
				if(bean.is_locked.equalsIgnoreCase("0")){//未锁定
					bean.type = 2;
				}else{
					bean.type = 3;
				}
				
				list.add(bean);
			}
		}
	}

	@Override
	protected String getUrl() {
		return "https://www.app-host.example/telneRo/client/index.php?mod=tasks&func=get_baby_task_list";
	}

}
