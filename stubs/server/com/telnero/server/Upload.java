// Part of the replacement backend (the real one can't be had): one file part of a multipart form.
package com.telnero.server;

public final class Upload {
	/** The form field name (e.g. head_img, pic). */
	public final String name;
	/** The file name the client gave. */
	public final String filename;
	public final String contentType;
	public final byte[] data;

	Upload(String name, String filename, String contentType, byte[] data) {
		this.name = name;
		this.filename = filename;
		this.contentType = contentType;
		this.data = data;
	}
}
