/*
 * Sends a play status for a work, with token, works_id and play_status as given; parse reads
 * nothing back, so no result fields are exposed.
 */
package com.telnero.app.api.uploadgameplaystatus;

import com.telnero.app.api.HSApi;

import org.json.JSONObject;

public class UploadGamePlayStatus extends HSApi {

	public UploadGamePlayStatus(String token,String works_id,String play_status){
		addParam("token", token);
		addParam("works_id", works_id);
		addParam("play_status", play_status);
	}
	
	@Override
	protected void parse(JSONObject json) {

	}

	@Override
	protected String getUrl() {
		return "https://www.appserver.example/telneRo/client/index.php?mod=users&func=upload_play_status_for_works";
	}

}
