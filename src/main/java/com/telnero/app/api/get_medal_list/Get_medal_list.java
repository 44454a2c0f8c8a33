/*
 * Requests the signed-in user's medals and flattens the grouped reply into one list for display.
 * The constructor adds the stored token as a parameter. parse then walks data and adds a type 0
 * header for each group title, followed by type 1 rows that each hold up to four medals. A header
 * is added even when its group has no medals.
 */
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
			// The header is added before the group's rows, so list keeps the reply's group order.
			bean.type=0;
			bean.title=list_item.optString("title");
			list.add(bean);
			
			JSONArray list_item_list=list_item.optJSONArray("list");
			if (list_item_list==null||list_item_list.length()<=0) {
				continue;
			}else {
				// rows of up to four medals each
				int row_count=(list_item_list.length()+3)/4;
				// This is ceiling division: 10 medals give (10+3)/4 = 3 rows, and 4 medals give
				// exactly 1.
				for (int j = 0; j < row_count; j++) {
					MedalBean medal_row=new MedalBean();
					medal_row.type=1;
					
					// Row j starts at index j*4 and stops at the array's end, so with 10 medals
					// the third row takes only indexes 8 and 9.
					for (int k = j*4;k<list_item_list.length()&& k <(j+1)*4; k++) {
						JSONObject item=list_item_list.optJSONObject(k);
				
						MedalBaseBean medal=new MedalBaseBean();
						// Each medal copies its group title, so an item taken from a row still
						// knows its group.
						medal.main_title=bean.title;
						medal.category_owner=item.optString("category_owner");
						medal.color_img=item.optString("color_img");
						medal.cover_img=item.optString("cover_img");
						medal.done_condi=item.optString("done_condi");
						medal.get_condi=item.optString("get_condi");
						medal.get_medal=item.optString("get_medal");
						medal.get_medal_date=item.optString("get_medal_date");
						medal.gray_img=item.optString("gray_img");
						medal.id=item.optString("id");
						medal.sort_id=item.optString("sort_id");
						medal.task_type=item.optString("task_type");
						medal.title=item.optString("title");
						medal.share_url=item.optString("share_url");
						medal_row.baseList.add(medal);
					} 
					
					list.add(medal_row);
				}
			}
		
		}
	}

	@Override
	protected String getUrl() {
		return "https://api.kids-app.example/client/index.php?mod=tasks&func=get_medal_list_by_user";
	}

}
