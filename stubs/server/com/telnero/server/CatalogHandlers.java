// Part of the replacement backend (the real one can't be had): the games catalogue (categories,
// games, search, collections), the day card and the kindergarten-plan units and classes.
// Topics, special topics and works collections are in TopicHandlers (registered from here).
package com.telnero.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CatalogHandlers {

	/** The pseudo-category of the user's collected games. */
	static final String COLLECTION = "10";
	/** The pseudo-category of the recommended games. */
	static final String RECOMMENDED = "-1";
	/** The map of the kindergarten plan has 12 points. */
	static final int KIND_UNITS = 12;

	/** Game fields copied from the seed as they are. */
	private static final String[] GAME_TEXT = {"category_id", "game_title", "game_description", "recommend_content",
			"subject_id", "subject_title", "game_for_age", "game_for_age_big", "play_question_title",
			"expert_recommend_content", "propdesc", "can_get_score", "weeks"};
	private static final String[] CATEGORY_TEXT = {"category_id", "category_pro_title", "category_title",
			"category_abridge", "sort_id"};

	private CatalogHandlers() {
	}

	public static void register(StubServer s) {
		s.on("games/get_list_for_category", CatalogHandlers::getListForCategory);
		s.on("games/search_info", CatalogHandlers::searchInfo);
		s.on("games/get_game_info", CatalogHandlers::getGameInfo);
		s.on("games/collection_game", CatalogHandlers::collectionGame);
		s.on("games/cancel_collection_game", CatalogHandlers::cancelCollectionGame);
		s.on("users/get_day_mark", CatalogHandlers::getDayMark);
		s.on("users/get_kind_unit", CatalogHandlers::getKindUnit);
		s.on("users/get_kind_class", CatalogHandlers::getKindClass);
		TopicHandlers.register(s);
	}

	/** The catalogue as seeded, plus each user's collected games. */
	static final class Catalog {
		final Map<String, JSONObject> categories = new LinkedHashMap<>();
		final Map<String, String> tags = new HashMap<>();
		final Map<String, String> props = new HashMap<>();
		final Map<String, JSONObject> games = new LinkedHashMap<>();
		/** uid -> collected game ids, in the order collected. */
		final Map<String, LinkedHashSet<String>> collected = new HashMap<>();

		Catalog(Store st) {
			for (JSONObject c : objects(st.seedArray("game_categories"))) {
				categories.put(c.optString("category_id"), c);
			}
			for (JSONObject t : objects(st.seedArray("game_tags"))) {
				tags.put(t.optString("id"), t.optString("name"));
			}
			for (JSONObject p : objects(st.seedArray("game_props"))) {
				props.put(p.optString("id"), p.optString("name"));
			}
			for (JSONObject g : objects(st.seedArray("games"))) {
				games.put(g.optString("game_id"), g);
			}
		}

		Set<String> collectedBy(String uid) {
			return collected.computeIfAbsent(uid, k -> new LinkedHashSet<>());
		}
	}

	static Catalog catalog(Store st) {
		return st.part(Catalog.class, Catalog::new);
	}

	// ---- shared with the other groups (home feed, topics, works) ----

	/**
	 * The full game object as the lists, the home "ability" rows and get_game_info read it, with
	 * is_collection and task_info for the request's user (if any); null for an unknown id.
	 */
	public static JSONObject game(Request req, String gameId) {
		Catalog c = catalog(req.store());
		JSONObject g = gameId == null ? null : c.games.get(gameId);
		if (g == null) {
			return null;
		}
		User u = req.userOrNull();
		JSONObject o = obj("game_id", gameId);
		for (String k : GAME_TEXT) {
			put(o, k, g.optString(k));
		}
		put(o, "game_img_url", req.url(g.optString("img")));
		put(o, "game_video_url", req.url(g.optString("video")));
		put(o, "game_for_ages_string", agesText(g.optInt("game_for_age"), g.optInt("game_for_age_big")));
		put(o, "tag_ids", idNames(g.optJSONArray("tag_ids"), c.tags));
		put(o, "prop_ids", idNames(g.optJSONArray("prop_ids"), c.props));
		JSONObject cat = c.categories.get(g.optString("category_id"));
		if (cat != null) {
			put(o, "category", category(req, cat));
		}
		JSONArray material = new JSONArray();
		for (String m : strings(g.optJSONArray("material"))) {
			material.put(req.url(m));
		}
		put(o, "material", material);
		put(o, "is_collection", u != null && c.collectedBy(u.uid).contains(gameId) ? "1" : "0");
		JSONObject task;
		try {
			task = Progress.gameTaskInfo(req, gameId);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		if (task == null) {
			task = obj("id", "", "types", "0", "task_id", gameId, "weeks", g.optString("weeks"), "update_time", "",
					"add_time", "");
		}
		put(o, "task_info", task);
		return o;
	}

	/**
	 * The ability games of the current plan period (days 1-7, 8-14, 15-21, 22-end are plan weeks
	 * 1-4), each as {@link #game}.
	 */
	public static JSONArray periodGames(Request req) {
		JSONArray a = new JSONArray();
		JSONObject g = weekGame(req, Progress.block(req.store().today()));
		if (g != null) {
			a.put(g);
		}
		return a;
	}

	// ---- games ----

	/** category_id -1 = the recommended games, 10 = the user's collected games. */
	static Reply getListForCategory(Request req) {
		User u = req.user();
		Catalog c = catalog(req.store());
		String id = req.require("category_id");
		List<String> ids = new ArrayList<>();
		if (RECOMMENDED.equals(id)) {
			for (JSONObject g : c.games.values()) {
				if (g.optInt("recommend") == 1) {
					ids.add(g.optString("game_id"));
				}
			}
		} else if (COLLECTION.equals(id)) {
			ids.addAll(c.collectedBy(u.uid));
		} else {
			throw ApiError.fail("没有这个分类");
		}
		return Reply.ok("获取成功", page(req, games(req, ids), 10));
	}

	/** Games whose title, subject, description or a tag name contains the key word. */
	static Reply searchInfo(Request req) {
		req.user();
		Catalog c = catalog(req.store());
		String key = req.require("key_word").toLowerCase();
		List<String> ids = new ArrayList<>();
		for (JSONObject g : c.games.values()) {
			StringBuilder text = new StringBuilder();
			text.append(g.optString("game_title")).append('\n').append(g.optString("subject_title")).append('\n')
					.append(g.optString("game_description"));
			for (String t : strings(g.optJSONArray("tag_ids"))) {
				text.append('\n').append(c.tags.containsKey(t) ? c.tags.get(t) : "");
			}
			if (text.toString().toLowerCase().contains(key)) {
				ids.add(g.optString("game_id"));
			}
		}
		return Reply.ok("获取成功", page(req, games(req, ids), 10));
	}

	/** By game_id, or by week (1-4: the game of that plan week this month, for this user). */
	static Reply getGameInfo(Request req) throws JSONException {
		req.user();
		JSONObject g;
		if (req.has("game_id")) {
			g = game(req, req.param("game_id").trim());
		} else if (req.has("week")) {
			int week = req.intParam("week", 0);
			if (week < 1 || week > 4) {
				throw ApiError.fail("week 只能是1到4");
			}
			g = weekGame(req, week);
		} else {
			throw ApiError.fail("缺少参数: game_id");
		}
		if (g == null) {
			throw ApiError.fail("没有找到这个游戏");
		}
		// The user's own task photo for this game (kept by the works group).
		JSONObject works = WorkHandlers.gameWork(req, g.optString("game_id"));
		put(g, "is_uploaded_works", works == null ? "0" : "1");
		if (works != null) {
			put(g, "works", works);
		}
		return Reply.ok("获取成功", g);
	}

	static Reply collectionGame(Request req) {
		User u = req.user();
		String id = knownGame(req);
		if (!catalog(req.store()).collectedBy(u.uid).add(id)) {
			return Reply.ok("已经收藏过了", null);
		}
		return Reply.ok("收藏成功", null);
	}

	static Reply cancelCollectionGame(Request req) {
		User u = req.user();
		String id = knownGame(req);
		if (!catalog(req.store()).collectedBy(u.uid).remove(id)) {
			return Reply.ok("没有收藏这个游戏", null);
		}
		return Reply.ok("已取消收藏", null);
	}

	// ---- day card ----

	/** The card dated today if the seed has one, otherwise the undated cards taken in turn by date. */
	static Reply getDayMark(Request req) {
		req.user();
		LocalDate today = req.store().today();
		JSONObject mark = null;
		List<JSONObject> undated = new ArrayList<>();
		for (JSONObject m : objects(req.store().seedArray("day_marks"))) {
			if (m.optString("date").isEmpty()) {
				undated.add(m);
			} else if (m.optString("date").equals(today.toString())) {
				mark = m;
			}
		}
		if (mark == null && !undated.isEmpty()) {
			mark = undated.get((int) Math.floorMod(today.toEpochDay(), (long) undated.size()));
		}
		if (mark == null) {
			throw ApiError.fail("今天还没有每日一签");
		}
		JSONObject data = obj("title", mark.optString("title"), "content", mark.optString("content"),
				"cover_img", req.url(mark.optString("cover_img")), "author", mark.optString("author"),
				"send_day", today.toString(), "day", today.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")),
				"share_url", req.url("/img/share.html?day=" + today));
		return Reply.ok("获取成功", data);
	}

	// ---- kindergarten plan ----

	/** The 12 units of the map, bottom to top; status "1" = open for this user. */
	static Reply getKindUnit(Request req) {
		User u = req.user();
		JSONArray data = new JSONArray();
		List<JSONObject> units = objects(req.store().seedArray("kind_units"));
		for (int i = 0; i < units.size() && i < KIND_UNITS; i++) {
			JSONObject unit = units.get(i);
			data.put(obj("unit_id", unit.optString("unit_id"), "product_title", unit.optString("product_title"),
					"subject_title", unit.optString("subject_title"), "status", unitOpen(req, u, i, unit) ? "1" : "0"));
		}
		return Reply.ok("获取成功", data);
	}

	static Reply getKindClass(Request req) {
		User u = req.user();
		String unitId = req.require("unit_id");
		List<JSONObject> units = objects(req.store().seedArray("kind_units"));
		int index = -1;
		for (int i = 0; i < units.size() && i < KIND_UNITS; i++) {
			if (unitId.equals(units.get(i).optString("unit_id"))) {
				index = i;
			}
		}
		if (index < 0) {
			throw ApiError.fail("没有这个单元");
		}
		if (!unitOpen(req, u, index, units.get(index))) {
			throw ApiError.fail("这个单元还没有解锁");
		}
		JSONObject types = req.store().seedObject("kind_class_types");
		JSONArray data = new JSONArray();
		for (JSONObject k : objects(req.store().seedArray("kind_classes"))) {
			if (unitId.equals(k.optString("unit_id"))) {
				String id = k.optString("class_id");
				JSONArray labels = new JSONArray();
				for (String l : strings(k.optJSONArray("labels"))) {
					labels.put(l);
				}
				JSONObject o = obj("class_id", id, "title", k.optString("title"), "type_id", k.optInt("type_id"),
						"type_title", types.optString(String.valueOf(k.optInt("type_id"))),
						"cover_img", req.url(k.optString("cover_img")),
						"action_url", req.url("/img/kind_class.html?class_id=" + id), "labels", labels);
				data.put(o);
			}
		}
		return Reply.ok("获取成功", data);
	}

	/**
	 * Only with the plan switched on (is_open_kind 1): the first unit always, each later one once
	 * the baby is old enough (open_months, in months of age).
	 */
	private static boolean unitOpen(Request req, User u, int index, JSONObject unit) {
		if (u.isOpenKind != 1) {
			return false;
		}
		if (index == 0) {
			return true;
		}
		return !u.birthday.isEmpty() && BabyAge.months(u.birthday, req.store().today()) >= unit.optInt("open_months");
	}

	// ---- helpers ----

	/**
	 * The game of plan week N this month for the request's user: among the games seeded for that
	 * week, those fitting the baby's age if any, taken in turn by month.
	 */
	static JSONObject weekGame(Request req, int week) {
		Catalog c = catalog(req.store());
		LocalDate today = req.store().today();
		User u = req.userOrNull();
		int months = u == null || u.birthday.isEmpty() ? -1 : BabyAge.months(u.birthday, today);
		List<String> all = new ArrayList<>();
		List<String> fit = new ArrayList<>();
		for (JSONObject g : c.games.values()) {
			if (String.valueOf(week).equals(g.optString("weeks"))) {
				all.add(g.optString("game_id"));
				if (months >= g.optInt("game_for_age") && months <= g.optInt("game_for_age_big")) {
					fit.add(g.optString("game_id"));
				}
			}
		}
		List<String> pool = fit.isEmpty() ? all : fit;
		if (pool.isEmpty()) {
			return null;
		}
		int month = today.getYear() * 12 + today.getMonthValue();
		return game(req, pool.get(month % pool.size()));
	}

	/** "1岁6个月-3岁" from an age range in months ("" when none). */
	static String agesText(int from, int to) {
		if (from <= 0 && to <= 0) {
			return "";
		}
		return monthsText(from) + (to > from ? "-" + monthsText(to) : "以上");
	}

	private static String monthsText(int m) {
		if (m < 12) {
			return m + "个月";
		}
		return m / 12 + "岁" + (m % 12 > 0 ? m % 12 + "个月" : "");
	}

	static JSONObject category(Request req, JSONObject cat) {
		JSONObject o = new JSONObject();
		for (String k : CATEGORY_TEXT) {
			put(o, k, cat.optString(k));
		}
		put(o, "category_img_url", req.url(cat.optString("category_img_url")));
		return o;
	}

	private static String knownGame(Request req) {
		String id = req.require("game_id");
		if (!catalog(req.store()).games.containsKey(id)) {
			throw ApiError.fail("没有找到这个游戏");
		}
		return id;
	}

	private static List<JSONObject> games(Request req, List<String> ids) {
		List<JSONObject> list = new ArrayList<>();
		for (String id : ids) {
			JSONObject g = game(req, id);
			if (g != null) {
				list.add(g);
			}
		}
		return list;
	}

	private static JSONArray idNames(JSONArray ids, Map<String, String> names) {
		JSONArray a = new JSONArray();
		for (String id : strings(ids)) {
			if (names.containsKey(id)) {
				a.put(obj("id", id, "name", names.get(id)));
			}
		}
		return a;
	}

	/** One page of a list ("page" from 1, "page_size" def when absent) as an array. */
	static JSONArray page(Request req, List<JSONObject> items, int def) {
		return new JSONArray(Progress.page(items, req, "page_size", def));
	}

	static List<JSONObject> objects(JSONArray a) {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null) {
				list.add(o);
			}
		}
		return list;
	}

	static List<String> strings(JSONArray a) {
		List<String> list = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) {
			list.add(a.optString(i));
		}
		return list;
	}

	/** A JSON object from key, value pairs. */
	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static void put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
