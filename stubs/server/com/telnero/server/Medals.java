// Part of the replacement backend (the real one can't be had): medal definitions (seed "medals"),
// the rules that award them from the completion log, and get_medal_list_by_user.
package com.telnero.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A medal's rule counts the user's completions: "ability" game marks, "parent" father+mother marks,
 * "father" / "mother" marks of that kind, "baby" baby-task marks, "baby_done" finished baby owner
 * tasks; it is earned once the count reaches "count". Rules are checked after each do_task.
 */
public final class Medals {

	private static final String[] GROUPS = { "能力勋章", "亲密勋章", "宝宝勋章" };

	private final List<JSONObject> defs = new ArrayList<>();
	/** uid -> medal id -> date earned (yyyy-MM-dd), in earning order. */
	private final Map<String, Map<String, String>> earned = new HashMap<>();

	private Medals(Store s) {
		JSONArray a = s.seedArray("medals");
		for (int i = 0; i < a.length(); i++) {
			defs.add(a.optJSONObject(i));
		}
	}

	static Medals of(Store s) {
		return s.part(Medals.class, Medals::new);
	}

	/** The user's count for a rule. */
	static int progress(Request req, User u, String rule) {
		Progress p = Progress.of(req.store());
		switch (rule) {
			case "ability":
				return p.count(u.uid, e -> Progress.GAME.equals(e.kind));
			case "parent":
				return p.count(u.uid, Progress.Entry::isParent);
			case "father":
				return p.count(u.uid, e -> Progress.FATHER.equals(e.kind));
			case "mother":
				return p.count(u.uid, e -> Progress.MOTHER.equals(e.kind));
			case "baby":
				return p.count(u.uid, e -> Progress.BABY.equals(e.kind));
			case "baby_done":
				return BabyTaskHandlers.doneCount(req, u);
			default:
				return 0;
		}
	}

	/**
	 * Awards every medal whose rule the user now meets; returns the first one newly earned in the
	 * shape do_task sends ({medal_mean, cover_img, gray_img, title, share_url, get_condi, task_type,
	 * category_owner, id}), or null.
	 */
	static JSONObject award(Request req, User u) throws JSONException {
		Medals m = of(req.store());
		Map<String, String> mine = m.earned.computeIfAbsent(u.uid, k -> new LinkedHashMap<>());
		JSONObject first = null;
		for (JSONObject d : m.defs) {
			String id = d.optString("id");
			if (!mine.containsKey(id) && progress(req, u, d.optString("rule")) >= d.optInt("count", 1)) {
				mine.put(id, req.store().today().toString());
				if (first == null) {
					first = new JSONObject();
					first.put("id", id);
					first.put("title", d.optString("title"));
					first.put("medal_mean", group(d));
					first.put("cover_img", req.url(colorImg(d)));
					first.put("gray_img", req.url("/img/medal_gray.png"));
					first.put("share_url", shareUrl(req, id));
					first.put("get_condi", d.optString("get_condi"));
					first.put("task_type", d.optString("task_type"));
					first.put("category_owner", d.optString("category_owner"));
				}
			}
		}
		return first;
	}

	/** tasks/get_medal_list_by_user: groups 能力/亲密/宝宝 with the user's earned state. */
	static Reply list(Request req) throws Exception {
		User u = req.user();
		Medals m = of(req.store());
		Map<String, String> mine = m.earned.getOrDefault(u.uid, new HashMap<>());
		JSONArray data = new JSONArray();
		for (int g = 0; g < GROUPS.length; g++) {
			JSONArray list = new JSONArray();
			for (JSONObject d : m.defs) {
				if (Progress.toInt(d.optString("category_owner"), 0) != g) {
					continue;
				}
				String id = d.optString("id");
				String date = mine.get(id);
				int need = d.optInt("count", 1);
				int have = Math.min(need, progress(req, u, d.optString("rule")));
				JSONObject o = new JSONObject();
				o.put("id", id);
				o.put("title", d.optString("title"));
				o.put("category_owner", d.optString("category_owner"));
				o.put("task_type", d.optString("task_type"));
				o.put("sort_id", d.optString("sort_id"));
				o.put("get_condi", d.optString("get_condi"));
				o.put("done_condi", date != null ? "已达成：" + d.optString("get_condi")
						: d.optString("get_condi") + "（进度 " + have + "/" + need + "）");
				o.put("color_img", req.url(colorImg(d)));
				o.put("gray_img", req.url("/img/medal_gray.png"));
				o.put("cover_img", req.url(date != null ? colorImg(d) : "/img/medal_gray.png"));
				o.put("get_medal", date != null ? "1" : "0");
				o.put("get_medal_date", date != null ? "于 " + date + " 获得该勋章" : "");
				o.put("share_url", shareUrl(req, id));
				list.put(o);
			}
			if (list.length() > 0) {
				JSONObject group = new JSONObject();
				group.put("title", GROUPS[g]);
				group.put("list", list);
				data.put(group);
			}
		}
		return Reply.ok("获取成功", data);
	}

	private static String group(JSONObject d) {
		int g = Progress.toInt(d.optString("category_owner"), 2);
		return GROUPS[Math.max(0, Math.min(2, g))];
	}

	private static String colorImg(JSONObject d) {
		return "/img/medal_" + Math.max(0, Math.min(2, Progress.toInt(d.optString("category_owner"), 2))) + ".png";
	}

	private static String shareUrl(Request req, String id) {
		return req.url("/img/task_share.html?medal=" + id);
	}
}
