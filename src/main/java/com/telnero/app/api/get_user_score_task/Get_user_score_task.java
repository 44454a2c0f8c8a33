/*
 * Requests a user's score and task statistics and flattens the JSON reply into three public
 * results: abList, tList and hsBean. The constructor reads the stored token from shared
 * preferences through the inherited mContext and passes it to addParam. parse then fills all three
 * results from the reply's data object. The collections are created once per instance and parse
 * only appends, so parsing a second reply on the same instance adds a second copy of every entry.
 */
package com.telnero.app.api.get_user_score_task;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.get_user_score_task.model.AbilityScoreBean;
import com.telnero.app.api.get_user_score_task.model.HappyScoreBean;
import com.telnero.app.api.get_user_score_task.model.ScoreInfoBean;
import com.telnero.app.api.get_user_score_task.model.TaskLoadingBean;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Get_user_score_task extends HSApi {

	
	public ArrayList<AbilityScoreBean> abList = new ArrayList<AbilityScoreBean>(); 
	public ArrayList<TaskLoadingBean> tList = new ArrayList<TaskLoadingBean>(); 
	public HappyScoreBean hsBean = new HappyScoreBean();
	
	public Get_user_score_task() {
		String token = SharedPreferencesUtil.getStringValue(mContext,"token");
		addParam("token", token);
	}

	@Override
	protected void parse(JSONObject jsonObject) {
		JSONObject data = jsonObject.optJSONObject("data");
		
		// A missing or empty ability_score array adds nothing; optInt yields 0 and optString an
		// empty string for absent keys in each entry.
		JSONArray ability_score = data.optJSONArray("ability_score");
		if(ability_score!=null&&ability_score.length()>0)
		for (int i = 0; i < ability_score.length(); i++) {
			JSONObject ability_score_obj = ability_score.optJSONObject(i);
			AbilityScoreBean ab = new AbilityScoreBean();
			ab.ability_ratio = ability_score_obj.optInt("ability_ratio");
			ab.ability_score = ability_score_obj.optInt("ability_score");
			ab.title = ability_score_obj.optString("title");
			
			abList.add(ab);
		}
		
		// Each task_loading entry pairs a date with its counts, which sit one level deeper in the
		// nested rs object.
		JSONArray task_loading = data.optJSONArray("task_loading");
		if(task_loading!=null&&task_loading.length()>0)
		for (int i = 0; i < task_loading.length(); i++) {
			JSONObject task_loading_obj = task_loading.optJSONObject(i);
			TaskLoadingBean tb = new TaskLoadingBean();
			tb.date = task_loading_obj.optString("date"); 
			JSONObject rs = task_loading_obj.optJSONObject("rs"); 
			tb.ability_task = rs.optInt("ability_task");
			tb.father_task = rs.optInt("father_task");
			tb.mother_task = rs.optInt("mother_task");
			tb.baby_task = rs.optInt("baby_task");
			tList.add(tb);
		}
		
		// happy_score holds two parts: the score_info list, which goes into hsBean.scoreList, and
		// user_done, which fills hsBean's four count fields.
		JSONObject happy_score = data.optJSONObject("happy_score"); 
		
		JSONArray  score_info = happy_score.optJSONArray("score_info"); 
		if(score_info!=null&&score_info.length()>0)
		for (int i = 0; i < score_info.length(); i++) {
			JSONObject score_info_obj = score_info.optJSONObject(i);
			ScoreInfoBean sb = new ScoreInfoBean();
			sb.date = score_info_obj.optString("date");
			sb.week = score_info_obj.optInt("week");
			sb.user_score = score_info_obj.optInt("user_score");
			hsBean.scoreList.add(sb);
		}
		
		// These four counts are read with optString, so they stay strings here, unlike the int
		// counts read from task_loading.
		JSONObject user_done = happy_score.optJSONObject("user_done"); 
		hsBean.ability_task = user_done.optString("ability_task");
		hsBean.father_task = user_done.optString("father_task");
		hsBean.mother_task = user_done.optString("mother_task");
		hsBean.baby_task = user_done.optString("baby_task");
		
		

	}

	@Override
	protected String getUrl() {
		// Endpoint for this request, in the users module.
		return "https://www.app-host.example/telneRo/client/index.php?mod=users&func=get_user_score_task";
	}

}
