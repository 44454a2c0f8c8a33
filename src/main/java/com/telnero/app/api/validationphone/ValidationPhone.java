/*
 * Sends a mobile number and its verification code to the server's code-check endpoint.
 */
package com.telnero.app.api.validationphone;

import com.telnero.app.api.HSApi;

import org.json.JSONObject;

public class ValidationPhone extends HSApi {

	public ValidationPhone(String mobile,String mobile_code) {
		addParam("mobile", mobile);
		addParam("mobile_code", mobile_code);

	}

	/**
	 * Left empty, so nothing from the response body is stored.
	 */
	@Override
	protected void parse(JSONObject object) {

	}

	@Override
	protected String getUrl() {
		return "https://www.app-server.example/telneRo/client/index.php?mod=users&func=check_mobile_code";
	}

}
