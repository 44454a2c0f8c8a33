// Part of the replacement backend (the real one can't be had): one API call as a handler sees it.
package com.telnero.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The GET query and the POST form merged (the body wins), plus uploaded files. mod and func come
 * from the query string only.
 */
public final class Request {

	private final StubServer server;
	private final String host;
	private final String mod;
	private final String func;
	private final Map<String, String> params = new LinkedHashMap<>();
	private final Map<String, Upload> files = new HashMap<>();

	Request(StubServer server, HttpExchange ex, byte[] body) {
		this.server = server;
		this.host = ex.getRequestHeaders().getFirst("Host");
		Map<String, String> query = new LinkedHashMap<>();
		FormParser.urlencoded(ex.getRequestURI().getRawQuery(), query);
		mod = query.containsKey("mod") ? query.get("mod") : "";
		func = query.containsKey("func") ? query.get("func") : "";
		params.putAll(query);
		FormParser.body(ex.getRequestHeaders().getFirst("Content-Type"), body, params, files);
	}

	public String mod() {
		return mod;
	}

	public String func() {
		return func;
	}

	/** The value sent, or "" when absent. */
	public String param(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public String param(String name, String def) {
		String v = params.get(name);
		return v == null || v.isEmpty() ? def : v;
	}

	/** Present and not empty. */
	public boolean has(String name) {
		return !param(name).isEmpty();
	}

	/** The value, trimmed; a failure reply "缺少参数: name" when absent or blank. */
	public String require(String name) {
		String v = param(name).trim();
		if (v.isEmpty()) {
			throw ApiError.fail("缺少参数: " + name);
		}
		return v;
	}

	/** def when absent; a failure reply when not a number. */
	public int intParam(String name, int def) {
		String v = param(name).trim();
		if (v.isEmpty()) {
			return def;
		}
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			throw ApiError.fail("参数 " + name + " 不是数字: " + v);
		}
	}

	/** The uploaded file part of that name, or null. */
	public Upload file(String name) {
		return files.get(name);
	}

	/** The user of the "token" parameter; retcode 4002 when missing or unknown. */
	public User user() {
		User u = store().userByToken(param("token"));
		if (u == null) {
			throw ApiError.noLogin();
		}
		return u;
	}

	/** The token's user, or null (for requests that work without login). */
	public User userOrNull() {
		return store().userByToken(param("token"));
	}

	public Store store() {
		return server.store();
	}

	public FileStore files() {
		return server.files();
	}

	/**
	 * A full address for a stored path ("/files/x.jpg", "/img/x.png") under this server, as the
	 * client reached it (its Host header); full URLs and "" are returned unchanged.
	 */
	public String url(String path) {
		if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
			return path == null ? "" : path;
		}
		String base = host == null || host.isEmpty() ? server.baseUrl() : "http://" + host;
		return base + (path.startsWith("/") ? path : "/" + path);
	}
}
