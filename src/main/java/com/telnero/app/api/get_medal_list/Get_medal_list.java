package com.telnero.app.api.get_medal_list;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.get_medal_list.model.MedalBaseBean;
import com.telnero.app.api.get_medal_list.model.MedalBean;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Get_medal_list  extends HSApi{

	public ArrayList<MedalBean> list=new ArrayList<MedalBean>();
	
	public Get_medal_list(){
		String token=SharedPreferencesUtil.getStringValue(mContext,"token");
		addParam("token",token);
	}
	@Override
	protected void parse(JSONObject jsonObject) {
		JSONArray data=jsonObject.optJSONArray("data");
		if (data==null||data.length()<=0) {
			return;
		}
		for (int i = 0; i < data.length(); i++) {
			JSONObject list_item=data.optJSONObject(i);	
			MedalBean bean=new MedalBean();
			bean.type=0;
			bean.title=list_item.optString("title");
			list.add(bean);
			
			JSONArray list_item_list=list_item.optJSONArray("list");
			if (list_item_list==null||list_item_list.length()<=0) {
				continue;
			}else {
				// rows of up to four medals each
				int line=(list_item_list.length()+3)/4;
				for (int j = 0; j < line; j++) {
					MedalBean bean_beanse=new MedalBean();
					bean_beanse.type=1;
					
					for (int k = j*4;k<list_item_list.length()&& k <(j+1)*4; k++) {
						JSONObject item=list_item_list.optJSONObject(k);
				
						MedalBaseBean tmp=new MedalBaseBean();
						tmp.main_title=bean.title;
						tmp.category_owner=item.optString("category_owner");
						tmp.color_img=item.optString("color_img");
						tmp.cover_img=item.optString("cover_img");
						tmp.done_condi=item.optString("done_condi");
						tmp.get_condi=item.optString("get_condi");
						tmp.get_medal=item.optString("get_medal");
						tmp.get_medal_date=item.optString("get_medal_date");
						tmp.gray_img=item.optString("gray_img");
						tmp.id=item.optString("id");
						tmp.sort_id=item.optString("sort_id");
						tmp.task_type=item.optString("task_type");
						tmp.title=item.optString("title");
						tmp.share_url=item.optString("share_url");
						bean_beanse.baseList.add(tmp);
					} 
					
					list.add(bean_beanse);
				}
			}
		
		}
	}

	@Override
	protected String getUrl() {
		return "https://api.kids-app.example/client/index.php?mod=tasks&func=get_medal_list_by_user";
	}

}
