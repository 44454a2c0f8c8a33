// Plain stand-in for the Umeng social SDK's SocializeException.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SocializeException(String message) {
		super(message);
	}
}
