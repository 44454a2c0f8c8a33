/*
 * Requests the details of one task by id and copies the reply's data object into a single
 * TastBean, mbean. The constructor sends the stored token and task_id. parse fills mbean's
 * top-level fields, its nested task_info progress fields and, when the reply has one, its works
 * record. A repeated parse overwrites the same bean rather than making a new one.
 */
package com.telnero.app.api.get_parents_desc;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.get_parents_desc.model.TastBean;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class Get_parents_desc extends HSApi{
	
	public TastBean mbean=new TastBean();
	
	public Get_parents_desc(String task_id){
		String token=SharedPreferencesUtil.getStringValue(mContext,"token");
		addParam("token",token);
		addParam("task_id",task_id);
	}
	
	@Override
	protected String getUrl() {
		return "https://api.kids-app.example/client/index.php?mod=tasks&func=get_parents_desc";
	}

	@Override
	protected void parse(JSONObject jsonObject) {
	   JSONObject data=jsonObject.optJSONObject("data");
	   // optString gives "" for a missing key, so absent fields become empty strings, not null.
	   mbean.id=data.optString("id");
	   mbean.task_type=data.optString("task_type");
	   mbean.title=data.optString("title");
	   mbean.cover_img_url=data.optString("cover_img_url");
	   mbean.task_desc=data.optString("task_desc");
	   mbean.recommend_content=data.optString("recommend_content");
	   mbean.add_time=data.optString("add_time");
	   mbean.need_done=data.optString("need_done");
	   // Both the single cover URL and the cover_img_url_list string are kept, in separate fields.
	   mbean.cover_img_url_list=data.optString("cover_img_url_list");
	   JSONObject task_info_obj=data.optJSONObject("task_info");
	   // A reply without task_info leaves its fields "", as for a missing key.
	   if (task_info_obj==null) task_info_obj=new JSONObject();
	   mbean.task_info.done_num=task_info_obj.optString("done_num");
	   mbean.task_info.types=task_info_obj.optString("types");
	   mbean.task_info.need_done=task_info_obj.optString("need_done");
	   mbean.task_info.task_type=task_info_obj.optString("task_type");
	   mbean.task_info.all_done_num=task_info_obj.optString("all_done_num");
	   mbean.is_uploaded_works=data.optString("is_uploaded_works");
	   mbean.can_get_score=data.optString("can_get_score");
	   mbean.types=data.optString("types");
	   mbean.share_url=data.optString("share_url");
	   
	  JSONObject works_obj=data.optJSONObject("works");
	  // Without a works object, the works fields are not touched and keep whatever mbean.works
	  // held before.
	  if (works_obj!=null) {
		  mbean.works.works_id=works_obj.optString("works_id");
		  mbean.works.user_id=works_obj.optString("user_id");
		  mbean.works.game_id=works_obj.optString("game_id");
		  mbean.works.task_type=works_obj.optString("task_type");
		  mbean.works.works_img_url=works_obj.optString("works_img_url");
		  mbean.works.works_description=works_obj.optString("works_description");
		  mbean.works.add_time=works_obj.optString("add_time");
	  }
	}

}
