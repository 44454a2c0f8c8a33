/*
 * Sends a picture and description for a game with task type "4", then fills bean from the
 * response's "data" object, including the returned task_type. It uses the same endpoint as
 * UploadQinmi and differs on the request side only by the fixed type.
 */
package com.telnero.app.api.uploadbaby;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;

import java.io.File;

import org.json.JSONObject;

public class UploadBaby extends HSApi {

	public BabyWorksInfo bean = new BabyWorksInfo();

	public UploadBaby(String token,String game_id,String description,File pic) {
		addParam("token", token);
		addParam("game_id", game_id);
		addParam("description", description);
		addParam("pic", pic);
		// Fixed here, so callers cannot choose another type; UploadQinmi is the variant that takes
		// it as an argument.
		addParam("task_type", "4");
		
	}

	@Override
	protected void parse(JSONObject json) {

		JSONObject dataObj = json.optJSONObject("data");
		
		bean.add_time = dataObj.optString("add_time");
		bean.works_id = dataObj.optString("works_id");
		bean.game_title = dataObj.optString("game_title");
		bean.user_id = dataObj.optString("user_id");
		bean.works_img_url = dataObj.optString("works_img_url");
		bean.works_description = dataObj.optString("works_description");
		bean.task_type = dataObj.optString("task_type");
	}

	@Override
	protected String getUrl() {
		return "https://www.appserver.example/telneRo/client/index.php?mod=users&func=upload_works";
	}

}
