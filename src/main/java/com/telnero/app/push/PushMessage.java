/*
 * Holds the fields of one push payload, parsed from its JSON text by getNewMessage.
 */
package com.telnero.app.push;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {
	public int openType=0;
	public String openUrl;
	public String title;
	public String msg;
	
	public static PushMessage getNewMessage(String data){
		PushMessage message=new PushMessage();
		try {
			JSONObject json=new JSONObject(data);
	         message.msg=json.optString("msg");
	         // Only "msg" is top level; open type, URL and title come from the nested
	         // "custome_arr" object. Absent keys yield 0 or an empty string, so a missing openType
	         // opens MainActivity.
	         JSONObject custom=json.optJSONObject("custome_arr");
	         message.openType=custom.optInt("openType");
	         message.openUrl=custom.optString("openUrl");
	         message.title= custom.optString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}
	
	@Override
	public String toString() {
		return "title["+title+"] type["+openType+"] url["+openUrl+"]";
	}
}
