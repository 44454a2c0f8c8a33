/*
 * Sends the token, game id, description and picture file as request parameters to the upload-works
 * endpoint. parse then copies the fields of the response's "data" object into the public bean.
 */
package com.telnero.app.api.uploadworks;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;

import java.io.File;

import org.json.JSONObject;

public class UploadWorks extends HSApi {

	/**
	 * Filled in place by parse, so it holds server values only after a response has been parsed.
	 */
	public BabyWorksInfo bean = new BabyWorksInfo();

	public UploadWorks(String token, String game_id, String description, File pic) {
		addParam("token", token);
		addParam("game_id", game_id);
		addParam("description", description);
		addParam("pic", pic);
	}

	@Override
	protected void parse(JSONObject object) {
		JSONObject datas = object.optJSONObject("data");
		// optString gives an empty string for any missing key, so absent fields never leave nulls
		// here.
		bean.add_time = datas.optString("add_time");
		bean.works_id = datas.optString("works_id");
		bean.game_title = datas.optString("game_title");
		bean.user_id = datas.optString("user_id");
		bean.works_img_url = datas.optString("works_img_url");
		bean.works_description = datas.optString("works_description");
		bean.task_type = datas.optString("task_type");

	}

	@Override
	protected String getUrl() {
		return "https://www.app-server.example/telneRo/client/index.php?mod=users&func=upload_works";
	}

}
