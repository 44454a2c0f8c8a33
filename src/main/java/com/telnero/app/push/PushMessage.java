package com.telnero.app.push;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {
	public int openType=0;
	public String openUrl;
	public String title;
	public String msg;
	
	/**
	 * Malformed JSON is caught here and returns defaults: openType 0, so MainActivity opens, with
	 * null msg, url and title. A missing "custome_arr" object throws past this catch into the
	 * catch in onReceive, and no notification is shown.
	 */
	public static PushMessage getNewMessage(String data){
		PushMessage mMessage=new PushMessage();
		try {
			JSONObject json=new JSONObject(data);
	         mMessage.msg=json.optString("msg");
	         JSONObject json2=json.optJSONObject("custome_arr");
	         // optInt gives 0 when the key is missing, and optString gives "" when the key is
	         // missing.
	         mMessage.openType=json2.optInt("openType");
	         mMessage.openUrl=json2.optString("openUrl");
	         mMessage.title= json2.optString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mMessage;
	}
	
	@Override
	public String toString() {
		return "title["+title+"] type["+openType+"] url["+openUrl+"]";
	}
}
