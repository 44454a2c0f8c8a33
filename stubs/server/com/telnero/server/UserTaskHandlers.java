// Part of the replacement backend (the real one can't be had): the statistics screen
// (get_user_score_task, counted from the completion log) and onboarding (goals and interests, the
// first questionnaire whose "yes" answers award happy points).
package com.telnero.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UserTaskHandlers {

	private UserTaskHandlers() {
	}

	static final class State {
		/** uid -> chosen goal codes / interest codes. */
		final Map<String, List<String>> goals = new HashMap<>();
		final Map<String, List<String>> interests = new HashMap<>();
		/** uid -> subject_id -> "0"/"1". */
		final Map<String, Map<String, String>> answers = new HashMap<>();

		State(Store s) {
		}
	}

	static State state(Request req) {
		return req.store().part(State.class, State::new);
	}

	public static void register(StubServer s) {
		s.on("users/get_user_score_task", UserTaskHandlers::getUserScoreTask);
		s.on("users/set_task_interest", UserTaskHandlers::setTaskInterest);
		s.on("users/get_init_qa_for_user", UserTaskHandlers::getInitQa);
		s.on("users/set_user_point_by_qa", UserTaskHandlers::setUserPointByQa);
	}

	/**
	 * ability_score: the user's game-mark scores split by the seed's "task_stats" groups (身体运动
	 * and the rest); task_loading: marks per kind on each day of the current plan week;
	 * happy_score: points earned in each plan week of this month, and lifetime marks per kind.
	 */
	static Reply getUserScoreTask(Request req) throws Exception {
		User u = req.user();
		LocalDate today = req.store().today();
		List<Progress.Entry> mine = Progress.of(req.store()).entries(u.uid);
		JSONObject data = new JSONObject();

		JSONArray groups = req.store().seedObject("task_stats").optJSONArray("groups");
		int n = groups == null ? 0 : groups.length();
		int[] sums = new int[n];
		int total = 0;
		for (Progress.Entry e : mine) {
			if (Progress.GAME.equals(e.kind) && n > 0) {
				sums[group(groups, e.category)] += e.score;
				total += e.score;
			}
		}
		JSONArray ability = new JSONArray();
		for (int i = 0; i < n; i++) {
			JSONObject a = new JSONObject();
			a.put("title", groups.optJSONObject(i).optString("title"));
			a.put("ability_score", sums[i]);
			a.put("ability_ratio", total == 0 ? 0 : Math.round(100f * sums[i] / total));
			ability.put(a);
		}
		data.put("ability_score", ability);

		JSONArray loading = new JSONArray();
		for (LocalDate d = Progress.periodStart(today); !d.isAfter(Progress.periodEnd(today)); d = d.plusDays(1)) {
			JSONObject rs = new JSONObject();
			rs.put("ability_task", count(mine, d, Progress.GAME));
			rs.put("father_task", count(mine, d, Progress.FATHER));
			rs.put("mother_task", count(mine, d, Progress.MOTHER));
			rs.put("baby_task", count(mine, d, Progress.BABY));
			loading.put(new JSONObject().put("date", d.toString()).put("rs", rs));
		}
		data.put("task_loading", loading);

		JSONArray scoreInfo = new JSONArray();
		for (int w = 1; w <= 4; w++) {
			LocalDate start = Progress.blockStart(today, w);
			int sum = 0;
			for (Progress.Entry e : mine) {
				if (Progress.samePeriod(e.date, start)) {
					sum += e.score;
				}
			}
			scoreInfo.put(new JSONObject().put("date", start.toString()).put("week", w).put("user_score", sum));
		}
		JSONObject done = new JSONObject();
		done.put("ability_task", String.valueOf(count(mine, null, Progress.GAME)));
		done.put("father_task", String.valueOf(count(mine, null, Progress.FATHER)));
		done.put("mother_task", String.valueOf(count(mine, null, Progress.MOTHER)));
		done.put("baby_task", String.valueOf(count(mine, null, Progress.BABY)));
		data.put("happy_score", new JSONObject().put("score_info", scoreInfo).put("user_done", done));
		data.put("score", String.valueOf(u.score));
		return Reply.ok("获取成功", data);
	}

	/** The first group listing the category, else the first group listing none (the rest). */
	private static int group(JSONArray groups, String categoryId) {
		int rest = groups.length() - 1;
		for (int i = groups.length() - 1; i >= 0; i--) {
			JSONArray ids = groups.optJSONObject(i).optJSONArray("category_ids");
			if (ids == null || ids.length() == 0) {
				rest = i;
			}
		}
		for (int i = 0; i < groups.length(); i++) {
			JSONArray ids = groups.optJSONObject(i).optJSONArray("category_ids");
			for (int k = 0; ids != null && k < ids.length(); k++) {
				if (ids.optString(k).equals(categoryId)) {
					return i;
				}
			}
		}
		return rest;
	}

	/** Marks of a kind on a day (any day when null). */
	private static int count(List<Progress.Entry> entries, LocalDate day, String kind) {
		int c = 0;
		for (Progress.Entry e : entries) {
			if (e.kind.equals(kind) && (day == null || e.date.equals(day))) {
				c++;
			}
		}
		return c;
	}

	/** What the user chose in onboarding: {"task":[codes],"interest":[codes],"answers":{subject_id:"0"|"1"}}. */
	public static JSONObject onboarding(Store store, String uid) throws JSONException {
		State st = store.part(State.class, State::new);
		JSONObject o = new JSONObject();
		o.put("task", new JSONArray(st.goals.getOrDefault(uid, new ArrayList<>())));
		o.put("interest", new JSONArray(st.interests.getOrDefault(uid, new ArrayList<>())));
		o.put("answers", new JSONObject(st.answers.getOrDefault(uid, new HashMap<>())));
		return o;
	}

	/** task and interest: comma lists of the codes in the seed's "task_interests". */
	static Reply setTaskInterest(Request req) throws Exception {
		User u = req.user();
		JSONObject names = req.store().seedObject("task_interests");
		List<String> goals = codes(req.require("task"), names.optJSONObject("task"), "目标");
		List<String> interests = codes(req.require("interest"), names.optJSONObject("interest"), "兴趣");
		State st = state(req);
		st.goals.put(u.uid, goals);
		st.interests.put(u.uid, interests);
		JSONObject data = new JSONObject();
		data.put("task", new JSONArray(titles(goals, names.optJSONObject("task"))));
		data.put("interest", new JSONArray(titles(interests, names.optJSONObject("interest"))));
		return Reply.ok("设置成功", data);
	}

	private static List<String> codes(String text, JSONObject known, String what) {
		List<String> out = new ArrayList<>();
		for (String c : text.split(",")) {
			c = c.trim();
			if (c.isEmpty()) {
				continue;
			}
			if (known == null || !known.has(c)) {
				throw ApiError.fail("未知的" + what + ": " + c);
			}
			if (!out.contains(c)) {
				out.add(c);
			}
		}
		if (out.isEmpty()) {
			throw ApiError.fail("请至少选择一个" + what);
		}
		return out;
	}

	private static List<String> titles(List<String> codes, JSONObject names) {
		List<String> out = new ArrayList<>();
		for (String c : codes) {
			out.add(names.optString(c));
		}
		return out;
	}

	/** The questions whose month range holds the baby's age (all of them without a birthday). */
	static Reply getInitQa(Request req) throws Exception {
		User u = req.user();
		int months = BabyAge.months(u.birthday, req.store().today());
		boolean noBirthday = u.birthday.isEmpty();
		JSONArray all = req.store().seedArray("qa_questions");
		JSONArray data = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject q = all.optJSONObject(i);
			if (noBirthday || months >= q.optInt("min_month") && months <= q.optInt("max_month", Integer.MAX_VALUE)) {
				JSONObject o = new JSONObject();
				o.put("subject_id", q.optString("subject_id"));
				o.put("title", q.optString("title"));
				o.put("add_time", q.optString("add_time"));
				data.put(o);
			}
		}
		return Reply.ok("获取成功", data);
	}

	/**
	 * qa_arr = {"subject_id":"0"|"1", ...}. Each question answered "1" for the first time awards its
	 * score (logged as kind "qa"); the answers are kept (a later call overwrites them).
	 */
	static Reply setUserPointByQa(Request req) throws Exception {
		User u = req.user();
		JSONObject answers;
		try {
			answers = new JSONObject(req.require("qa_arr"));
		} catch (JSONException e) {
			throw ApiError.fail("qa_arr格式不正确");
		}
		if (answers.length() == 0) {
			throw ApiError.fail("请先回答问题");
		}
		Map<String, JSONObject> questions = new LinkedHashMap<>();
		JSONArray all = req.store().seedArray("qa_questions");
		for (int i = 0; i < all.length(); i++) {
			questions.put(all.optJSONObject(i).optString("subject_id"), all.optJSONObject(i));
		}
		Map<String, String> checked = new LinkedHashMap<>();
		for (Iterator<String> it = answers.keys(); it.hasNext();) {
			String id = it.next();
			String v = answers.optString(id);
			if (!questions.containsKey(id)) {
				throw ApiError.fail("未知的问题: " + id);
			}
			if (!Arrays.asList("0", "1").contains(v)) {
				throw ApiError.fail("答案只能是0或1: " + id);
			}
			checked.put(id, v);
		}
		Map<String, String> mine = state(req).answers.computeIfAbsent(u.uid, k -> new HashMap<>());
		int award = 0;
		for (Map.Entry<String, String> a : checked.entrySet()) {
			boolean rewarded = Progress.of(req.store()).count(u.uid,
					e -> Progress.QA.equals(e.kind) && e.taskId.equals(a.getKey())) > 0;
			if ("1".equals(a.getValue()) && !rewarded) {
				int s = questions.get(a.getKey()).optInt("score");
				Progress.of(req.store()).add(req.store(), u, Progress.QA, a.getKey(), s, "");
				award += s;
			}
			mine.put(a.getKey(), a.getValue());
		}
		JSONObject data = new JSONObject();
		data.put("award_score", String.valueOf(award));
		data.put("score", String.valueOf(u.score));
		return Reply.ok(award > 0 ? "回答已提交，获得" + award + "快乐值" : "回答已提交", data);
	}
}
