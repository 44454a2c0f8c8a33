/*
 * Fetches the home-screen recommendation feed and flattens it into one list for display. The
 * response's "data" is an array of groups, and each group is an array of game objects. parse walks
 * the groups in order and the games within each group, turning every game into a GameListBean of
 * type 0 with its prop, tag and category details. Before the first game of every group except the
 * first, it inserts an extra bean of type 1 that carries only that game's recommend_date, so a
 * consumer can render date separators between groups.
 */
package com.telnero.app.api.getlistforindex;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.getabgmeListycategory.model.GameListBean;
import com.telnero.app.api.getabgmeListycategory.model.Ids;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页的条目列表
 * 
 */
public class GetListForIndex extends HSApi {

	/**
	 * Holds parsed rows in response order and is never cleared here, so parsing a second response
	 * appends to the earlier rows.
	 */
	public ArrayList<GameListBean> list = new ArrayList<GameListBean>();

	/**
	 * The token is the only request parameter, so this endpoint takes no paging values.
	 */
	public GetListForIndex(String token) {
		addParam("token", token);
	}

	@Override
	protected String getUrl() {
		return "https://www.app-server.example/telneRo/client/index.php?mod=games&func=get_recommend_list_last";
	}

	@Override
	protected void parse(JSONObject jsonObject) {
		JSONArray dataGroups = jsonObject.optJSONArray("data");
		if (dataGroups!=null&&dataGroups.length()>0) {
			for (int j = 0; j < dataGroups.length(); j++) {
				JSONArray data = dataGroups.optJSONArray(j);
				if (data!=null&&data.length()>0) {
				for (int y = 0; y < data.length(); y++) {
					GameListBean bean = new GameListBean();
					JSONObject obj = data.optJSONObject(y);
					bean.game_id = obj.optString("game_id");
					bean.category_id = obj.optString("category_id");
					bean.game_title = obj.optString("game_title");
					bean.game_img_url = obj.optString("game_img_url");
					bean.game_video_url = obj.optString("game_video_url");
					bean.game_description = obj.optString("game_description");
					bean.recommend_content = obj.optString("recommend_content");					
					bean.recommend_date = obj.optString("recommend_date");


						// 添加日期条目
						bean.type = 0;
					// Date rows go before the first item of every group after the first. With
					// groups [[a,b],[c]] the list becomes a, b, date(c), c, and the first group
					// gets no header row.
					if (j!=0&&y==0) {
						GameListBean date_row = new GameListBean();
						date_row.type = 1;
						date_row.recommend_date = obj.optString("recommend_date");
						list.add(date_row);
						System.out.println(">>>>>>"+date_row.recommend_date);
						}


					
					
					
					
					
					
					// Props and tags each become Ids entries with id and name; a missing or empty
					// array leaves the bean's list as it was created.
					JSONArray prop_ids_js = obj.optJSONArray("prop_ids");
					if (prop_ids_js !=null&&prop_ids_js.length()>0) {
						for (int x = 0; x < prop_ids_js.length(); x++) {
							Ids ids_b = new Ids();
							JSONObject ids_obj = prop_ids_js.optJSONObject(x);
							ids_b.id = ids_obj.optString("id");
							ids_b.name = ids_obj.optString("name");
							bean.prop_ids.add(ids_b);
						}
					}
					
					JSONArray tag_ids_js = obj.optJSONArray("tag_ids");
					if (tag_ids_js !=null&&tag_ids_js.length()>0) {
						for (int x = 0; x < tag_ids_js.length(); x++) {
							Ids ids_b = new Ids();
							JSONObject ids_obj = tag_ids_js.optJSONObject(x);
							ids_b.id = ids_obj.optString("id");
							ids_b.name = ids_obj.optString("name");
							bean.tag_ids.add(ids_b);
						}
					}
					// Category fields are filled only when a "category" object is present;
					// otherwise categoryBean keeps its defaults.
					JSONObject categoryObj=obj.optJSONObject("category");
					if (categoryObj!=null) {
						bean.categoryBean.category_id=categoryObj.optString("category_id");
						bean.categoryBean.category_pro_title=categoryObj.optString("category_pro_title");
						bean.categoryBean.category_title=categoryObj.optString("category_title");
						bean.categoryBean.category_img_url=categoryObj.optString("category_img_url");
						bean.categoryBean.category_abridge=categoryObj.optString("category_abridge");
						bean.categoryBean.sort_id=categoryObj.optString("sort_id");
					}
					
					
					
					
					
					list.add(bean);
				}
				}
			}

		}

	}

}
