// Part of the replacement backend (the real one can't be had): one file part of a multipart form.
package com.telnero.server;

public final class Upload {
	public final byte[] data;

	Upload(byte[] data) {
		this.data = data;
	}
}
