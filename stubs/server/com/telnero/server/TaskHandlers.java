// Part of the replacement backend (the real one can't be had): the home feed, do_task (the task rule
// set), the parent tasks (seed "parent_tasks") with each user's assignment per plan period, and the
// medal list.
package com.telnero.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rules of do_task (types = the task kind):
 * <ul>
 * <li>"0"/"1" game: once per plan period per game; awards the game's can_get_score.</li>
 * <li>"2"/"3" parent task: only a task of the user's current assignment; at most one mark a day and
 * need_done marks a period; each mark awards the task's can_get_score. Every "unlock_every" (8)
 * father/mother marks earn one baby-task unlock.</li>
 * <li>"4" baby owner task: the user's own, one mark a day until hold_day marks; each mark awards the
 * template's can_get_score.</li>
 * </ul>
 * Each mark goes to the completion log ({@link Progress}) and to User.score; the medal rules are
 * checked after it.
 */
public final class TaskHandlers {

	private static final String[] PARENT_TYPES = { Progress.FATHER, Progress.MOTHER };

	private TaskHandlers() {
	}

	/** One parent task in a user's current assignment. */
	static final class Slot {
		String taskId;
		/** Marks with a larger log id count for this slot (a replaced task starts again from 0). */
		int since;
		String addTime;

		Slot(String taskId, int since, String addTime) {
			this.taskId = taskId;
			this.since = since;
			this.addTime = addTime;
		}
	}

	/** A user's parent tasks for one plan period: one father and one mother task. */
	static final class Assignment {
		final String period;
		final List<Slot> slots = new ArrayList<>();

		Assignment(String period) {
			this.period = period;
		}
	}

	static final class State {
		final List<JSONObject> templates = new ArrayList<>();
		final Map<String, Assignment> assignments = new HashMap<>();

		State(Store s) {
			JSONArray a = s.seedArray("parent_tasks");
			for (int i = 0; i < a.length(); i++) {
				templates.add(a.optJSONObject(i));
			}
		}
	}

	static State state(Request req) {
		return req.store().part(State.class, State::new);
	}

	public static void register(StubServer s) {
		s.on("tasks/get_list_for_index", TaskHandlers::getListForIndex);
		s.on("tasks/do_task", TaskHandlers::doTask);
		s.on("tasks/get_parents_by_user", TaskHandlers::getParentsByUser);
		s.on("tasks/get_parents_desc", TaskHandlers::getParentsDesc);
		s.on("tasks/replace_parents_task", TaskHandlers::replaceParentsTask);
		s.on("tasks/get_medal_list_by_user", Medals::list);
	}

	// ---- parent-task state ----

	/** The parent-task template of that id, or null. */
	static JSONObject template(Request req, String id) {
		return Progress.byId(state(req).templates, id);
	}

	/** Open when the user's father+mother marks reach the template's unlock_at. */
	static boolean isUnlocked(Request req, User u, JSONObject t) {
		return Progress.of(req.store()).count(u.uid, Progress.Entry::isParent) >= t.optInt("unlock_at");
	}

	/**
	 * The user's parent tasks for the period holding today; made on first use, one task of each
	 * kind, rotating through the open templates period by period.
	 */
	static Assignment assignment(Request req, User u) {
		State st = state(req);
		LocalDate today = req.store().today();
		String key = Progress.periodKey(today);
		Assignment a = st.assignments.get(u.uid);
		if (a == null || !a.period.equals(key)) {
			a = new Assignment(key);
			int since = Progress.of(req.store()).lastId();
			for (String type : PARENT_TYPES) {
				List<JSONObject> open = new ArrayList<>();
				for (JSONObject t : st.templates) {
					if (type.equals(t.optString("task_type")) && isUnlocked(req, u, t)) {
						open.add(t);
					}
				}
				if (!open.isEmpty()) {
					JSONObject t = open.get(Progress.periodOrdinal(today) % open.size());
					a.slots.add(new Slot(t.optString("id"), since, req.store().nowText()));
				}
			}
			st.assignments.put(u.uid, a);
		}
		return a;
	}

	static Slot slot(Request req, User u, String taskId) {
		for (Slot s : assignment(req, u).slots) {
			if (s.taskId.equals(taskId)) {
				return s;
			}
		}
		return null;
	}

	/** The slot's marks this period (those logged after it was assigned). */
	static List<Progress.Entry> slotMarks(Request req, User u, String type, Slot s) {
		List<Progress.Entry> out = new ArrayList<>();
		for (Progress.Entry e : Progress.of(req.store()).marks(u.uid, type, s.taskId)) {
			if (e.id > s.since) {
				out.add(e);
			}
		}
		return out;
	}

	/** {done_num, types, need_done, task_type, all_done_num} of a parent task for the user. */
	static JSONObject parentTaskInfo(Request req, User u, JSONObject t) throws JSONException {
		String type = t.optString("task_type");
		Slot s = slot(req, u, t.optString("id"));
		int need = t.optInt("need_done", 1);
		int done = s == null ? 0 : Math.min(need, slotMarks(req, u, type, s).size());
		JSONObject o = new JSONObject();
		o.put("done_num", String.valueOf(done));
		o.put("need_done", String.valueOf(need));
		o.put("types", done >= need ? "1" : "0");
		o.put("task_type", type);
		o.put("all_done_num", String.valueOf(Progress.of(req.store()).marks(u.uid, type, t.optString("id")).size()));
		return o;
	}

	/** The template as the parent-task screens read it (without user state). */
	static JSONObject parentJson(Request req, JSONObject t) throws JSONException {
		String cover = req.url(t.optString("cover_img"));
		JSONObject o = new JSONObject();
		o.put("id", t.optString("id"));
		o.put("task_type", t.optString("task_type"));
		o.put("title", t.optString("title"));
		o.put("cover_img_url", cover);
		o.put("cover_img_url_list", cover);
		o.put("task_desc", t.optString("task_desc"));
		o.put("recommend_content", t.optString("recommend_content"));
		o.put("add_time", t.optString("add_time"));
		o.put("need_done", String.valueOf(t.optInt("need_done", 1)));
		o.put("can_get_score", String.valueOf(t.optInt("can_get_score")));
		o.put("share_url", req.url("/img/task_share.html?parent=" + t.optString("id")));
		return o;
	}

	// ---- home feed ----

	static Reply getListForIndex(Request req) throws Exception {
		User u = req.user();
		LocalDate today = req.store().today();
		JSONObject sections = req.store().seedObject("task_sections");
		JSONObject data = new JSONObject();
		data.put("date", today.getMonthValue() + "月第" + Progress.block(today) + "周");
		data.put("server_time", req.store().nowText());
		BabyTaskHandlers.Owner active = BabyTaskHandlers.active(req, u);
		data.put("has_baby_task", active == null ? "0" : "1");
		JSONArray babyInfo = new JSONArray();
		if (active != null) {
			babyInfo.put(new JSONObject().put("id", active.id));
		}
		data.put("baby_info", babyInfo);

		JSONArray lists = new JSONArray();
		JSONArray ability = section(req, sections, "ability", CatalogHandlers.periodGames(req));
		for (int i = 0; i < ability.length(); i++) {
			JSONObject g = ability.getJSONObject(i);
			if (g.optJSONObject("task_info") == null) {
				JSONObject info = Progress.gameTaskInfo(req, g.optString("game_id"));
				if (info != null) {
					g.put("task_info", info);
				}
			}
		}
		addSection(lists, ability);
		addSection(lists, section(req, sections, "qimin_task", qiminRows(req, u, active)));
		addSection(lists, section(req, sections, "peekaboo_recommend", TopicHandlers.todayCards(req)));
		data.put("lists", lists);
		return Reply.ok("获取成功", data);
	}

	/** Copies the rows, each with list_type and (unless set) the section's list_title/list_icon. */
	private static JSONArray section(Request req, JSONObject sections, String type, JSONArray rows)
			throws JSONException {
		JSONObject sec = sections.optJSONObject(type);
		JSONArray out = new JSONArray();
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONObject r = rows.optJSONObject(i);
			if (r == null) {
				continue;
			}
			r = new JSONObject(r.toString());
			r.put("list_type", type);
			if (r.optString("list_title").isEmpty()) {
				r.put("list_title", sec == null ? "" : sec.optString("title"));
			}
			if (r.optString("list_icon").isEmpty()) {
				r.put("list_icon", sec == null ? "" : req.url(sec.optString("icon")));
			}
			out.put(r);
		}
		return out;
	}

	private static void addSection(JSONArray lists, JSONArray rows) {
		if (rows.length() > 0) {
			lists.put(rows);
		}
	}

	/** The user's parent tasks of this period with progress, then the baby-task entry. */
	private static JSONArray qiminRows(Request req, User u, BabyTaskHandlers.Owner active) throws JSONException {
		String week = String.valueOf(Progress.block(req.store().today()));
		JSONArray rows = new JSONArray();
		for (Slot s : assignment(req, u).slots) {
			JSONObject t = template(req, s.taskId);
			if (t == null) {
				continue;
			}
			String type = t.optString("task_type");
			JSONObject info = parentTaskInfo(req, u, t);
			List<Progress.Entry> marks = slotMarks(req, u, type, s);
			JSONObject task = parentJson(req, t);
			task.put("types", info.optString("types"));
			task.put("task_info", info);
			WorkHandlers.putWorks(req, u, task, s.taskId, type);
			JSONObject r = new JSONObject();
			r.put("id", s.taskId);
			r.put("task_id", s.taskId);
			r.put("types", info.optString("types"));
			r.put("weeks", week);
			r.put("task_type", type);
			r.put("need_done", info.optString("need_done"));
			r.put("add_time", s.addTime);
			r.put("update_time", marks.isEmpty() ? s.addTime : marks.get(marks.size() - 1).time);
			r.put("tag_type", Progress.FATHER.equals(type) ? "father_task" : "mother_task");
			r.put("tag_title", Progress.FATHER.equals(type) ? "爸爸任务" : "妈妈任务");
			r.put("task", task);
			rows.put(r);
		}
		rows.put(babyRow(req, u, active, week));
		return rows;
	}

	/** The active baby task, or an invitation to pick one (with the unlock state). */
	private static JSONObject babyRow(Request req, User u, BabyTaskHandlers.Owner active, String week)
			throws JSONException {
		JSONObject task = new JSONObject();
		JSONObject info = new JSONObject();
		JSONObject r = new JSONObject();
		if (active != null) {
			int done = BabyTaskHandlers.doneNum(req, active);
			String types = done >= active.holdDay ? "1" : "0";
			task.put("id", active.id);
			task.put("title", active.babySkillTitle);
			task.put("cover_img_url", BabyTaskHandlers.cover(req, active));
			task.put("task_desc", active.skillTitle);
			task.put("add_time", active.addTime);
			task.put("need_done", String.valueOf(active.holdDay));
			task.put("can_get_score", String.valueOf(BabyTaskHandlers.score(req, active)));
			task.put("types", types);
			WorkHandlers.putWorks(req, u, task, active.id, Progress.BABY);
			info.put("done_num", String.valueOf(done));
			info.put("need_done", String.valueOf(active.holdDay));
			info.put("types", types);
			info.put("all_done_num", String.valueOf(done));
			r.put("id", active.id);
			r.put("task_id", active.id);
			r.put("types", types);
			r.put("need_done", String.valueOf(active.holdDay));
			r.put("add_time", active.addTime);
			r.put("update_time", active.addTime);
		} else {
			int left = BabyTaskHandlers.allowance(req, u);
			int every = BabyTaskHandlers.unlockEvery(req);
			int parentMarks = Progress.of(req.store()).count(u.uid, Progress.Entry::isParent);
			JSONObject readme = req.store().seedObject("baby_tasks").optJSONObject("readme");
			task.put("id", "");
			task.put("title", "去选择一个宝宝任务吧" + (left > 0 ? "（可解锁" + left + "个新任务）"
					: "（再完成" + (every - parentMarks % every) + "个爸爸妈妈任务可解锁新任务）"));
			task.put("cover_img_url", readme == null ? "" : req.url(readme.optString("cover_img")));
			task.put("task_desc", readme == null ? "" : readme.optString("description"));
			task.put("types", "0");
			task.put("is_uploaded_works", "0");
			info.put("done_num", "0");
			r.put("id", "");
			r.put("task_id", "");
			r.put("types", "0");
		}
		task.put("task_type", Progress.BABY);
		task.put("task_info", info);
		r.put("weeks", week);
		r.put("task_type", Progress.BABY);
		r.put("tag_type", "baby_task");
		r.put("tag_title", "宝宝任务");
		r.put("task", task);
		return r;
	}

	// ---- do_task ----

	static Reply doTask(Request req) throws Exception {
		User u = req.user();
		String types = req.require("types");
		String taskId = req.require("task_id");
		Progress log = Progress.of(req.store());
		LocalDate today = req.store().today();
		String kind;
		int score;
		int need;
		String category = "";
		switch (types) {
			case "0":
			case "1": {
				JSONObject game = CatalogHandlers.game(req, taskId);
				if (game == null) {
					throw ApiError.fail("游戏不存在: " + taskId);
				}
				if (log.gameMarkThisPeriod(u.uid, taskId, today) != null) {
					throw ApiError.fail("本周已经完成过这个游戏任务啦");
				}
				kind = Progress.GAME;
				score = Progress.toInt(game.optString("can_get_score"), 0);
				need = 1;
				JSONObject cat = game.optJSONObject("category");
				category = cat != null ? cat.optString("category_id") : game.optString("category_id");
				break;
			}
			case "2":
			case "3": {
				JSONObject t = template(req, taskId);
				if (t == null || !types.equals(t.optString("task_type"))) {
					throw ApiError.fail("亲密任务不存在: " + taskId);
				}
				Slot s = slot(req, u, taskId);
				if (s == null) {
					throw ApiError.fail("这个任务不在本周的亲密任务里，请先更换任务");
				}
				List<Progress.Entry> marks = slotMarks(req, u, types, s);
				need = t.optInt("need_done", 1);
				if (marks.size() >= need) {
					throw ApiError.fail("本周的这个任务已经完成啦");
				}
				if (!marks.isEmpty() && marks.get(marks.size() - 1).date.equals(today)) {
					throw ApiError.fail("今天已经标记过了，明天再来吧");
				}
				kind = types;
				score = t.optInt("can_get_score");
				break;
			}
			case "4": {
				BabyTaskHandlers.Owner o = BabyTaskHandlers.owner(req, u, taskId);
				List<Progress.Entry> marks = log.marks(u.uid, Progress.BABY, o.id);
				need = o.holdDay;
				if (marks.size() >= need) {
					throw ApiError.fail("这个宝宝任务已经完成啦");
				}
				if (!marks.isEmpty() && marks.get(marks.size() - 1).date.equals(today)) {
					throw ApiError.fail("今天已经打过卡了，明天再来吧");
				}
				kind = Progress.BABY;
				score = BabyTaskHandlers.score(req, o);
				break;
			}
			default:
				throw ApiError.fail("types只能是0到4");
		}
		int before = BabyTaskHandlers.allowance(req, u);
		log.add(req.store(), u, kind, taskId, score, category);
		// Crossing a multiple of unlock_every parent marks earns one more unlock.
		boolean canLock = BabyTaskHandlers.allowance(req, u) > before;

		int done;
		if (Progress.GAME.equals(kind)) {
			done = 1;
		} else if (Progress.BABY.equals(kind)) {
			done = log.marks(u.uid, kind, taskId).size();
		} else {
			done = slotMarks(req, u, kind, slot(req, u, taskId)).size();
		}
		boolean taskDone = done >= need;
		JSONObject medal = Medals.award(req, u);

		JSONObject data = new JSONObject();
		data.put("award_score", String.valueOf(score));
		data.put("award_medal", medal == null ? "0" : "1");
		if (medal != null) {
			data.put("medal", medal);
		}
		data.put("task_done", taskDone ? "1" : "0");
		data.put("can_lock_baby_task", canLock ? "1" : "0");
		data.put("all_done_num", String.valueOf(log.marks(u.uid, kind, taskId).size()));
		data.put("baby_task_unlock_num", String.valueOf(BabyTaskHandlers.allowance(req, u)));
		data.put("score", String.valueOf(u.score));
		JSONObject info = new JSONObject();
		info.put("done_num", String.valueOf(done));
		info.put("need_done", String.valueOf(need));
		info.put("types", taskDone ? "1" : "0");
		data.put("task_info", info);
		String msg = (taskDone ? "任务完成！" : "标记成功！") + (score > 0 ? "快乐值+" + score : "");
		return Reply.ok(msg, data);
	}

	// ---- parent tasks ----

	/** The parent tasks of one kind, with the user's lock state and lifetime marks. */
	static Reply getParentsByUser(Request req) throws Exception {
		User u = req.user();
		String type = req.require("task_type");
		if (!Progress.FATHER.equals(type) && !Progress.MOTHER.equals(type)) {
			throw ApiError.fail("task_type只能是2或3");
		}
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject t : state(req).templates) {
			if (type.equals(t.optString("task_type"))) {
				list.add(t);
			}
		}
		JSONArray data = new JSONArray();
		for (JSONObject t : Progress.page(list, req, "page_size", 20)) {
			JSONObject o = new JSONObject();
			o.put("id", t.optString("id"));
			o.put("task_type", type);
			o.put("title", t.optString("title"));
			o.put("cover_img_url_list", req.url(t.optString("cover_img")));
			o.put("recommend_content", t.optString("recommend_content"));
			o.put("is_locked", isUnlocked(req, u, t) ? "0" : "1");
			o.put("user_task_info", new JSONObject().put("all_done_num",
					String.valueOf(Progress.of(req.store()).marks(u.uid, type, t.optString("id")).size())));
			data.put(o);
		}
		return Reply.ok("获取成功", data);
	}

	static Reply getParentsDesc(Request req) throws Exception {
		User u = req.user();
		JSONObject t = template(req, req.require("task_id"));
		if (t == null) {
			throw ApiError.fail("亲密任务不存在");
		}
		JSONObject d = parentJson(req, t);
		JSONObject info = parentTaskInfo(req, u, t);
		d.put("types", info.optString("types"));
		d.put("task_info", info);
		d.put("is_assigned", slot(req, u, t.optString("id")) == null ? "0" : "1");
		WorkHandlers.putWorks(req, u, d, t.optString("id"), t.optString("task_type"));
		return Reply.ok("获取成功", d);
	}

	/** Swaps a task of this period's assignment for another open task of the same kind. */
	static Reply replaceParentsTask(Request req) throws Exception {
		User u = req.user();
		String newId = req.require("task_id");
		String oldId = req.require("old_task_id");
		JSONObject t = template(req, newId);
		if (t == null) {
			throw ApiError.fail("亲密任务不存在");
		}
		if (!isUnlocked(req, u, t)) {
			throw ApiError.fail("这个任务还没有解锁");
		}
		Slot old = slot(req, u, oldId);
		if (old == null) {
			throw ApiError.fail("要更换的任务不在本周的亲密任务里");
		}
		JSONObject oldT = template(req, oldId);
		if (oldT == null || !oldT.optString("task_type").equals(t.optString("task_type"))) {
			throw ApiError.fail("只能更换为同类的任务");
		}
		if (newId.equals(oldId)) {
			throw ApiError.fail("这已经是你本周的任务了");
		}
		if (slot(req, u, newId) != null) {
			throw ApiError.fail("这个任务已经在本周的任务里了");
		}
		old.taskId = newId;
		old.since = Progress.of(req.store()).lastId();
		old.addTime = req.store().nowText();
		return Reply.ok("任务已更换", null);
	}
}
