// Part of the replacement backend (the real one can't be had): all its state, in memory, seeded from
// seed.json beside this class (loaded from the class path).
package com.telnero.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Users, tokens and SMS codes live here; another handler group keeps its own state in a part
 * (see {@link #part}) built from its section of the seed. The server calls handlers under this
 * object's lock.
 */
public final class Store {

	public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final JSONObject seed;
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<Class<?>, Object> parts = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int lastUid;
	public final SmsCodes sms = new SmsCodes();
	/** The server's time; a test may set a fixed clock. */
	public Clock clock = Clock.systemDefaultZone();

	/** Seeded from com/telnero/server/seed.json on the class path. */
	public Store() {
		this(loadSeed());
	}

	public Store(JSONObject seed) {
		this.seed = seed;
		JSONArray list = seedArray("users");
		for (int i = 0; i < list.length(); i++) {
			addSeedUser(list.optJSONObject(i));
		}
	}

	private static JSONObject loadSeed() {
		try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
			if (in == null) {
				throw new IllegalStateException("seed.json not on the class path (com/telnero/server/seed.json)");
			}
			return new JSONObject(new String(StubServer.readAll(in), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read seed.json: " + e, e);
		}
	}

	private void addSeedUser(JSONObject o) {
		User u = new User(o.optString("uid"), o.optString("mobile"));
		u.setPassword(o.optString("password"));
		u.nickname = o.optString("nickname");
		u.mobilePriv = o.optString("mobile_priv", "0");
		u.lastLoginTime = o.optString("last_login_time");
		u.score = o.optInt("score");
		u.isOpenKind = o.optInt("is_open_kind");
		JSONObject baby = o.optJSONObject("baby");
		if (baby != null) {
			u.babyNickname = baby.optString("nickname");
			u.babySex = baby.optString("sex", "0");
			u.birthday = baby.optString("birthday");
			u.headImg = baby.optString("head_img_url");
			u.babyUpdateTime = baby.optString("update_time");
		}
		put(u);
	}

	private void put(User u) {
		if (u.uid.isEmpty() || u.mobile.isEmpty() || users.containsKey(u.uid) || userByMobile(u.mobile) != null) {
			throw new IllegalStateException("bad or duplicate seed user " + u.uid + "/" + u.mobile);
		}
		users.put(u.uid, u);
		try {
			lastUid = Math.max(lastUid, Integer.parseInt(u.uid));
		} catch (NumberFormatException ignored) {
		}
	}

	/** The whole seed (read only, please: copy what you keep into your own state). */
	public JSONObject seed() {
		return seed;
	}

	/** A top-level array of the seed, or an empty one. */
	public JSONArray seedArray(String key) {
		JSONArray a = seed.optJSONArray(key);
		return a == null ? new JSONArray() : a;
	}

	/** A top-level object of the seed, or an empty one. */
	public JSONObject seedObject(String key) {
		JSONObject o = seed.optJSONObject(key);
		return o == null ? new JSONObject() : o;
	}

	/**
	 * A handler group's own state, made once by init (e.g. from seedArray("games")):
	 * store.part(GamesState.class, GamesState::new).
	 */
	public synchronized <T> T part(Class<T> type, Function<Store, T> init) {
		Object p = parts.get(type);
		if (p == null) {
			p = init.apply(this);
			parts.put(type, p);
		}
		return type.cast(p);
	}

	public synchronized User userByUid(String uid) {
		return users.get(uid);
	}

	public synchronized User userByMobile(String mobile) {
		for (User u : users.values()) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User userByToken(String token) {
		String uid = token == null || token.isEmpty() ? null : tokens.get(token);
		return uid == null ? null : users.get(uid);
	}

	/** A new account with the next uid. */
	public synchronized User addUser(String mobile, String password) {
		User u = new User(String.valueOf(++lastUid), mobile);
		u.setPassword(password);
		JSONObject defaults = seedObject("new_user");
		u.score = defaults.optInt("score");
		u.isOpenKind = defaults.optInt("is_open_kind");
		u.headImg = defaults.optString("head_img_url");
		put(u);
		return u;
	}

	/** A fresh token for the user; the earlier one stops working. */
	public synchronized String issueToken(User u) {
		revokeToken(u);
		byte[] b = new byte[16];
		random.nextBytes(b);
		u.token = User.hex(b);
		tokens.put(u.token, u.uid);
		return u.token;
	}

	public synchronized void revokeToken(User u) {
		if (u.token != null) {
			tokens.remove(u.token);
			u.token = null;
		}
	}

	public LocalDateTime now() {
		return LocalDateTime.now(clock);
	}

	public LocalDate today() {
		return LocalDate.now(clock);
	}

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public String nowText() {
		return now().format(TIME);
	}

	public long nowMillis() {
		return clock.millis();
	}
}
