// Part of the replacement backend (the real one can't be had): a failure reply thrown by a handler.
package com.telnero.server;

/** Thrown from a handler; the server answers {"retcode":retcode,"retmean":message}. */
public class ApiError extends RuntimeException {

	/** Business failure (bad input, wrong password, ...). */
	public static final String FAIL = "0";
	/** Token missing, unknown or revoked: the app logs out and opens the login screen. */
	public static final String NO_LOGIN = "4002";

	public final String retcode;

	public ApiError(String retcode, String message) {
		super(message);
		this.retcode = retcode;
	}

	public static ApiError fail(String message) {
		return new ApiError(FAIL, message);
	}

	public static ApiError noLogin() {
		return new ApiError(NO_LOGIN, "登录已失效，请重新登录");
	}
}
