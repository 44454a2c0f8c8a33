/*
 * Sends only the mobile number to the registration-code endpoint; unlike Register it stores
 * nothing, since parse reads nothing back.
 */
package com.telnero.app.api.sendmsgforreg;

import com.telnero.app.api.HSApi;

import org.json.JSONObject;

public class SendMsgForReg extends HSApi {

	public SendMsgForReg(String mobile) {
		addParam("mobile", mobile);
	}

	@Override
	protected void parse(JSONObject json) {

	}

	@Override
	protected String getUrl() {
		return "https://www.appserver.example/telneRo/client/index.php?mod=users&func=send_code_for_register";
	}

}
