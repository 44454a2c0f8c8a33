// Part of the replacement backend (the real one can't be had): stands in for the SMS gateway. A code
// is random, kept per phone and purpose, printed on the console, and good once for its own phone.
package com.telnero.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class SmsCodes {

	public static final String REGISTER = "register";
	public static final String FIND_PASS = "find_pass";

	/** A code lives 10 minutes and allows 5 wrong tries. */
	static final long TTL_MS = 10 * 60 * 1000L;
	static final int MAX_TRIES = 5;

	private static final class Code {
		final String code;
		final long expires;
		int wrong;

		Code(String code, long expires) {
			this.code = code;
			this.expires = expires;
		}
	}

	private final Map<String, Code> codes = new HashMap<>();
	private final Map<String, String> last = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	/** Makes a new 6-digit code (replacing an earlier one for the same phone and purpose). */
	public String send(String mobile, String purpose, long nowMs) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(purpose + ":" + mobile, new Code(code, nowMs + TTL_MS));
		last.put(mobile, code);
		System.out.println("SMS to " + mobile + ": " + code);
		return code;
	}

	/** True when the code matches the live one for this phone and purpose; it stays usable. */
	public boolean check(String mobile, String purpose, String code, long nowMs) {
		String key = purpose + ":" + mobile;
		Code c = codes.get(key);
		if (c == null || nowMs > c.expires) {
			codes.remove(key);
			return false;
		}
		if (!c.code.equals(code)) {
			if (++c.wrong >= MAX_TRIES) {
				codes.remove(key);
			}
			return false;
		}
		return true;
	}

	/** Like check, and a matching code is used up. */
	public boolean consume(String mobile, String purpose, String code, long nowMs) {
		if (!check(mobile, purpose, code, nowMs)) {
			return false;
		}
		codes.remove(purpose + ":" + mobile);
		return true;
	}

	/** The last code sent to this phone, or null. */
	public String last(String mobile) {
		return last.get(mobile);
	}
}
