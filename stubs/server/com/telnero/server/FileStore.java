// Part of the replacement backend (the real one can't be had): keeps uploaded files in memory and
// serves them under /files/, and the seed's images (class path com/telnero/server/img/) under /img/.
package com.telnero.server;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class FileStore {

	/** A file as served: bytes and content type. */
	public static final class Stored {
		public final String contentType;
		public final byte[] data;

		Stored(String contentType, byte[] data) {
			this.contentType = contentType;
			this.data = data;
		}
	}

	private final Map<String, Stored> uploads = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	/**
	 * Keeps an uploaded image (JPEG, PNG, GIF, WebP or BMP, told by its content) and returns its
	 * path, e.g. "/files/3f9a0c12d4e5.jpg" (turn it into an address with Request.url). A missing,
	 * empty or non-image upload is a failure reply.
	 */
	public synchronized String saveImage(Upload up) {
		if (up == null || up.data.length == 0) {
			throw ApiError.fail("请选择要上传的图片");
		}
		String ext = imageType(up.data);
		if (ext == null) {
			throw ApiError.fail("只能上传图片文件(jpg/png/gif/webp)");
		}
		String name = Long.toHexString(random.nextLong() & 0xffffffffffffL) + "." + ext;
		uploads.put(name, new Stored(contentType(ext), up.data));
		return "/files/" + name;
	}

	/** The file behind a path "/files/name" or "/img/name", or null. */
	public synchronized Stored find(String path) {
		if (path.startsWith("/files/")) {
			return uploads.get(path.substring("/files/".length()));
		}
		if (path.startsWith("/img/")) {
			String name = path.substring("/img/".length());
			if (name.isEmpty() || name.contains("/") || name.contains("..")) {
				return null;
			}
			InputStream in = FileStore.class.getResourceAsStream("img/" + name);
			if (in == null) {
				return null;
			}
			try {
				return new Stored(contentType(name.substring(name.lastIndexOf('.') + 1)), StubServer.readAll(in));
			} catch (IOException e) {
				return null;
			}
		}
		return null;
	}

	static String imageType(byte[] d) {
		if (d.length >= 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
			return "png";
		}
		if (d.length >= 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8 && (d[2] & 0xff) == 0xff) {
			return "jpg";
		}
		if (d.length >= 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F' && d[3] == '8') {
			return "gif";
		}
		if (d.length >= 12 && d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F'
				&& d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P') {
			return "webp";
		}
		if (d.length >= 2 && d[0] == 'B' && d[1] == 'M') {
			return "bmp";
		}
		return null;
	}

	static String contentType(String ext) {
		switch (ext.toLowerCase()) {
			case "png":
				return "image/png";
			case "jpg":
			case "jpeg":
				return "image/jpeg";
			case "gif":
				return "image/gif";
			case "webp":
				return "image/webp";
			case "bmp":
				return "image/bmp";
			case "mp4":
				return "video/mp4";
			case "html":
				return "text/html; charset=UTF-8";
			default:
				return "application/octet-stream";
		}
	}
}
