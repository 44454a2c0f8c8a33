/*
 * Sends only the mobile number to the password-recovery code endpoint; parse reads nothing from
 * the response.
 */
package com.telnero.app.api.sendmfsgforindpass;

import com.telnero.app.api.HSApi;

import org.json.JSONObject;

public class SendMsgForFindPass extends HSApi {

	public SendMsgForFindPass(String mobile) {
		addParam("mobile", mobile);
	}

	@Override
	protected void parse(JSONObject json) {

	}

	@Override
	protected String getUrl() {
		return "https://www.appserver.example/telneRo/client/index.php?mod=users&func=send_code_for_find_pass";
	}

}
