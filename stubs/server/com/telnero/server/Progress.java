// Part of the replacement backend (the real one can't be had): the completion log of every user
// (task marks and other score awards) and the plan periods of the month.
package com.telnero.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/**
 * One entry per do_task mark (kind "0" game, "2" father, "3" mother, "4" baby task) or other score
 * award (kind "qa"). done_num, all_done_num, the statistics, the medal rules and the baby-task unlock
 * allowance are all counted from here. Plan periods are the 1-7, 8-14, 15-21 and 22-end blocks of
 * a month; block N is plan week N ("weeks").
 */
public final class Progress {

	public static final String GAME = "0";
	public static final String FATHER = "2";
	public static final String MOTHER = "3";
	public static final String BABY = "4";
	public static final String QA = "qa";

	/** One completion mark or score award. */
	public static final class Entry {
		/** Increasing from 1 in the order of logging. */
		public final int id;
		public final String uid;
		public final String kind;
		public final String taskId;
		public final LocalDate date;
		/** yyyy-MM-dd HH:mm:ss */
		public final String time;
		public final int score;
		/** For game marks: the game's category title (the ability statistics group by it). */
		public final String category;

		Entry(int id, String uid, String kind, String taskId, LocalDate date, String time, int score, String category) {
			this.id = id;
			this.uid = uid;
			this.kind = kind;
			this.taskId = taskId;
			this.date = date;
			this.time = time;
			this.score = score;
			this.category = category;
		}

		public boolean isParent() {
			return FATHER.equals(kind) || MOTHER.equals(kind);
		}
	}

	private final List<Entry> log = new ArrayList<>();

	private Progress(Store store) {
	}

	public static Progress of(Store store) {
		return store.part(Progress.class, Progress::new);
	}

	/** Logs a mark or award dated now and adds the score to the user. */
	public Entry add(Store store, User u, String kind, String taskId, int score, String category) {
		Entry e = new Entry(log.size() + 1, u.uid, kind, taskId, store.today(), store.nowText(), score,
				category == null ? "" : category);
		log.add(e);
		u.score += score;
		return e;
	}

	/** The id of the newest entry (0 when the log is empty); later entries have larger ids. */
	public int lastId() {
		return log.size();
	}

	/** The user's entries, oldest first. */
	public List<Entry> entries(String uid) {
		return entries(uid, e -> true);
	}

	/** The user's entries that pass the test, oldest first. */
	public List<Entry> entries(String uid, Predicate<Entry> test) {
		List<Entry> out = new ArrayList<>();
		for (Entry e : log) {
			if (e.uid.equals(uid) && test.test(e)) {
				out.add(e);
			}
		}
		return out;
	}

	/** All marks of one task by the user, oldest first. */
	public List<Entry> marks(String uid, String kind, String taskId) {
		return entries(uid, e -> e.kind.equals(kind) && e.taskId.equals(taskId));
	}

	public int count(String uid, Predicate<Entry> test) {
		return entries(uid, test).size();
	}

	/** The user's mark of a game in the period holding today, or null. */
	public Entry gameMarkThisPeriod(String uid, String gameId, LocalDate today) {
		for (Entry e : marks(uid, GAME, gameId)) {
			if (samePeriod(e.date, today)) {
				return e;
			}
		}
		return null;
	}

	// ---- plan periods ----

	/** 1..4: the block of the month holding the day (22-end is block 4). */
	public static int block(LocalDate d) {
		return Math.min(4, (d.getDayOfMonth() - 1) / 7 + 1);
	}

	public static LocalDate periodStart(LocalDate d) {
		return blockStart(d, block(d));
	}

	public static LocalDate periodEnd(LocalDate d) {
		return block(d) == 4 ? d.withDayOfMonth(d.lengthOfMonth()) : periodStart(d).plusDays(6);
	}

	/** The start of block N (1..4) of the month holding the day. */
	public static LocalDate blockStart(LocalDate d, int block) {
		return d.withDayOfMonth((block - 1) * 7 + 1);
	}

	public static boolean samePeriod(LocalDate a, LocalDate b) {
		return a.getYear() == b.getYear() && a.getMonthValue() == b.getMonthValue() && block(a) == block(b);
	}

	/** "2016-03#2": names the period holding the day. */
	public static String periodKey(LocalDate d) {
		return d.getYear() + "-" + d.getMonthValue() + "#" + block(d);
	}

	/** Periods counted since year 0 (for rotating choices). */
	public static int periodOrdinal(LocalDate d) {
		return (d.getYear() * 12 + d.getMonthValue() - 1) * 4 + block(d) - 1;
	}

	// ---- shared with CatalogHandlers ----

	/**
	 * The game's task state for the token's user in this period, as the home "ability" rows and
	 * get_game_info carry it: {id, types, task_id, weeks, update_time, add_time}; types "1" when the
	 * game was marked done this period ("0" otherwise, with id and times ""), weeks the plan week
	 * (1..4) of today. Null without a logged-in user.
	 */
	public static JSONObject gameTaskInfo(Request req, String gameId) throws JSONException {
		User u = req.userOrNull();
		if (u == null || gameId == null) {
			return null;
		}
		LocalDate today = req.store().today();
		Entry e = of(req.store()).gameMarkThisPeriod(u.uid, gameId, today);
		JSONObject o = new JSONObject();
		o.put("id", e == null ? "" : String.valueOf(e.id));
		o.put("types", e == null ? "0" : "1");
		o.put("task_id", gameId);
		o.put("weeks", String.valueOf(block(today)));
		o.put("update_time", e == null ? "" : e.time);
		o.put("add_time", e == null ? "" : e.time);
		return o;
	}

	// ---- small helpers shared by the handler groups ----

	/** One page (1-based "page", size from sizeParam or def) of a list; past the end an empty list. */
	static <T> List<T> page(List<T> all, Request req, String sizeParam, int def) {
		int page = Math.max(1, req.intParam("page", 1));
		int size = req.intParam(sizeParam, def);
		if (size <= 0) {
			size = def;
		}
		long from = (long) (page - 1) * size;
		if (from >= all.size()) {
			return Collections.emptyList();
		}
		return all.subList((int) from, (int) Math.min(all.size(), from + size));
	}

	/** The items that pass the test, the last added first. */
	static <T> List<T> newestFirst(List<T> all, Predicate<T> test) {
		List<T> out = new ArrayList<>();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (test.test(all.get(i))) {
				out.add(all.get(i));
			}
		}
		return out;
	}

	/** The object whose "id" is id, or null. */
	static JSONObject byId(List<JSONObject> list, String id) {
		for (JSONObject o : list) {
			if (o.optString("id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}
}
