// Part of the replacement backend (the real one can't be had): reads query strings and POST forms
// (application/x-www-form-urlencoded and multipart/form-data as async-http sends them).
package com.telnero.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FormParser {

	private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");
	private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");

	private FormParser() {
	}

	/** a=1&b=%E4%BD%A0 into the map (UTF-8). */
	static void urlencoded(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	/** A POST body: fields into params, file parts into files. */
	static void body(String contentType, byte[] body, Map<String, String> params, Map<String, Upload> files) {
		if (body.length == 0) {
			return;
		}
		String type = contentType == null ? "" : contentType.toLowerCase();
		if (type.startsWith("multipart/form-data")) {
			Matcher m = BOUNDARY.matcher(contentType);
			if (!m.find()) {
				throw ApiError.fail("multipart 缺少 boundary");
			}
			multipart(m.group(1), body, params, files);
		} else {
			urlencoded(new String(body, StandardCharsets.UTF_8), params);
		}
	}

	private static void multipart(String boundary, byte[] body, Map<String, String> params, Map<String, Upload> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			pos += delim.length;
			if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
				return; // closing delimiter
			}
			int headStart = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos) + 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			if (headStart < 2 || headEnd < 0) {
				throw ApiError.fail("multipart 格式错误");
			}
			int end = indexOf(body, next, headEnd + 4);
			if (end < 0) {
				throw ApiError.fail("multipart 格式错误");
			}
			String disposition = "";
			for (String line : new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8).split("\r\n")) {
				int colon = line.indexOf(':');
				if (colon >= 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
					disposition = line.substring(colon + 1).trim();
				}
			}
			Matcher name = NAME.matcher(disposition);
			if (name.find()) {
				byte[] data = new byte[end - (headEnd + 4)];
				System.arraycopy(body, headEnd + 4, data, 0, data.length);
				if (FILENAME.matcher(disposition).find()) {
					files.put(name.group(1), new Upload(data));
				} else {
					params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = end + 2;
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}
}
