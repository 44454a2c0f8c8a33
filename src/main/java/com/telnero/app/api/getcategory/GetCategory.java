/*
 * Requests the game categories for a token and turns each element of the response's "data" array
 * into a CategoryBean in the server's order; sort_id is stored but not used to reorder.
 */
package com.telnero.app.api.getcategory;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.getcategory.model.CategoryBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCategory extends HSApi {
	public ArrayList<CategoryBean> list = new ArrayList<CategoryBean>();
	public GetCategory(String token) {
		addParam("token", token);
	}

	@Override
	protected void parse(JSONObject result) {
		JSONArray data = result.optJSONArray("data");
		// A missing or empty "data" array leaves list empty rather than failing; list is only
		// appended to, never cleared.
		if(null != data && data.length() > 0){
			for(int i = 0 ; i <data.length();i++){
				JSONObject obj = data.optJSONObject(i);
				CategoryBean bean = new CategoryBean();
				
				bean.is_locked = obj.optString("is_locked");
				bean.category_id= obj.optString("category_id");
				bean.category_pro_title= obj.optString("category_pro_title");
				bean.category_title= obj.optString("category_title");
				bean.category_img_url= obj.optString("category_img_url");
				bean.category_abridge= obj.optString("category_abridge");
				bean.sort_id= obj.optString("sort_id");
				
				list.add(bean);
			}
		}
		
	}

	@Override
	protected String getUrl() {
		return "https://www.kids-games.example/telneRo/client/index.php?mod=games&func=get_category";
	}

}
