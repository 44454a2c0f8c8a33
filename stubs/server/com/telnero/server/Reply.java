// Part of the replacement backend (the real one can't be had): the JSON reply envelope.
package com.telnero.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"retcode":"1","retmean":..,"data":..} as HSApi reads it: retcode compared as a string, "1" is
 * success, "4002" means the token is missing or unknown, anything else is a failure whose retmean
 * the app toasts.
 */
public final class Reply {

	public static final String OK = "1";

	final JSONObject body;
	/** The HTTP status it is sent with: 200, but for a raw body that tells a failure. */
	int status = 200;

	private Reply(JSONObject body) {
		this.body = body;
	}

	/** Success; data is a JSONObject, a JSONArray or null (then no "data" key). */
	public static Reply ok(String retmean, Object data) {
		return envelope(OK, retmean, data);
	}

	/** Failure with another retcode and a message the app shows. */
	public static Reply fail(String retcode, String retmean) {
		return envelope(retcode, retmean, null);
	}

	/**
	 * A body sent as it is, with its HTTP status (for the one request that reads "error" instead
	 * of retcode).
	 */
	public static Reply raw(JSONObject body, int status) {
		Reply reply = new Reply(body);
		reply.status = status;
		return reply;
	}

	private static Reply envelope(String retcode, String retmean, Object data) {
		try {
			JSONObject o = new JSONObject();
			o.put("retcode", retcode);
			o.put("retmean", retmean == null ? "" : retmean);
			if (data != null) {
				o.put("data", data);
			}
			return new Reply(o);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
