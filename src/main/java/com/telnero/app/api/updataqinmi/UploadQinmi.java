/*
 * Sends token, game id, description, task type and a picture file, then copies the returned work's
 * fields from "data" into a BabyWorksInfo. It shares its endpoint with UploadBaby but takes
 * task_type from the caller and does not read it back.
 */
package com.telnero.app.api.updataqinmi;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;

import java.io.File;

import org.json.JSONObject;

public class UploadQinmi extends HSApi {

	public BabyWorksInfo bean = new BabyWorksInfo();

	public UploadQinmi(String token,String game_id,String description,String task_type,File pic) {
		addParam("token", token);
		addParam("game_id", game_id);
		addParam("description", description);
		addParam("pic", pic);
		addParam("task_type", task_type);
		
	}

	@Override
	protected void parse(JSONObject json) {

		// Keys missing from "data" become empty strings via optString; bean.task_type stays as
		// BabyWorksInfo created it.
		JSONObject dataObj = json.optJSONObject("data");
		
		bean.add_time = dataObj.optString("add_time");
		bean.works_id = dataObj.optString("works_id");
		bean.game_title = dataObj.optString("game_title");
		bean.user_id = dataObj.optString("user_id");
		bean.works_img_url = dataObj.optString("works_img_url");
		bean.works_description = dataObj.optString("works_description");
	}

	@Override
	protected String getUrl() {
		return "https://www.appserver.example/telneRo/client/index.php?mod=users&func=upload_works";
	}

}
