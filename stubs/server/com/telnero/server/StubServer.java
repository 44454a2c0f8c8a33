// Replacement for the app's backend (which can't be had): a loopback HTTP server that answers every
// ".../client/index.php?mod=..&func=.." request from in-memory state seeded by seed.json.
package com.telnero.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes each request whose path ends in /client/index.php on its query parameters mod and func
 * to the handler registered under "mod/func", and serves stored files under /files/ and the seed's
 * images under /img/. Every API reply is HTTP 200 with {"retcode":"1","retmean":..,"data":..}
 * (see {@link Reply}; a raw failure body has its own status); handlers run one at a time (under
 * the store's lock).
 *
 * Adding a group of endpoints: write a class with
 *   public static void register(StubServer s) { s.on("mod/func", XxxHandlers::name); ... }
 * where each handler is "static Reply name(Request req) throws Exception", and add one line
 * "XxxHandlers.register(this);" to the constructor below. Inside a handler: req.param/require/
 * intParam/file for the merged GET query and POST form, req.user() for the token's user (4002 if
 * none), req.store() for state (its part(...) keeps a group's own state), req.files() to keep an
 * upload, req.url(path) for a full address; return Reply.ok(msg, data) or throw ApiError.fail(msg).
 */
public class StubServer {

	public static final String API_PATH = "/client/index.php";

	private final HttpServer http;
	private final Store store;
	private final FileStore files = new FileStore();
	private final Map<String, Handler> handlers = new HashMap<>();
	/** Prints one line per API call on the console (set by main). */
	public boolean verbose;

	public StubServer() throws IOException {
		this(0);
	}

	public StubServer(int port) throws IOException {
		this(port, new Store());
	}

	public StubServer(int port, Store store) throws IOException {
		this.store = store;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		// One line per handler group (CatalogHandlers registers TopicHandlers):
		UserHandlers.register(this);
		CatalogHandlers.register(this);
		WorkHandlers.register(this);
		TaskHandlers.register(this);
		BabyTaskHandlers.register(this);
		UserTaskHandlers.register(this);
	}

	/** Registers a handler under "mod/func", e.g. "users/login". */
	public void on(String modFunc, Handler handler) {
		if (handlers.put(modFunc, handler) != null) {
			throw new IllegalStateException("handler registered twice: " + modFunc);
		}
	}

	public StubServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** e.g. http://127.0.0.1:8086 (no trailing slash). */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public Store store() {
		return store;
	}

	public FileStore files() {
		return files;
	}

	/** The last SMS code "sent" to this phone (any purpose), or null. */
	public String lastCode(String phone) {
		synchronized (store) {
			return store.sms.last(phone);
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			if (path.endsWith(API_PATH)) {
				api(ex);
			} else {
				FileStore.Stored f = files.find(path);
				if (f == null) {
					send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, f.contentType, f.data);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void api(HttpExchange ex) throws IOException {
		Request req = new Request(this, ex, readAll(ex.getRequestBody()));
		String key = req.mod() + "/" + req.func();
		Handler handler = handlers.get(key);
		Reply reply;
		if (handler == null) {
			reply = Reply.fail("404", "未知接口: " + key);
		} else {
			synchronized (store) {
				try {
					reply = handler.handle(req);
				} catch (ApiError e) {
					reply = Reply.fail(e.retcode, e.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					reply = Reply.fail("500", "服务器内部错误: " + e);
				}
			}
		}
		if (verbose) {
			System.out.println("[server] " + ex.getRequestMethod() + " " + key + " -> " + reply.body.optString("retcode")
					+ " " + reply.body.optString("retmean"));
		}
		send(ex, reply.status, "application/json; charset=UTF-8", reply.body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(data);
			out.close();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** Starts the server on the port given (default 8086) and keeps running. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
		StubServer server = new StubServer(port);
		server.verbose = true;
		server.start();
		System.out.println("Stub server running at " + server.baseUrl()
				+ " (start the app with -Dhs.api.base=" + server.baseUrl() + ")");
	}
}
