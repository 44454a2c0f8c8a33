// Part of the replacement backend (the real one can't be had): baby tasks - the templates (seed
// "baby_tasks") with per-user locks and the unlock allowance, the setting wizard's options, and the
// user's own baby tasks ("owner tasks") created from them.
package com.telnero.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Templates marked "free" are open to everyone; the others need one unlock each. Every
 * "unlock_every" (8) father/mother task marks in the completion log earn one unlock; the allowance
 * is what is earned minus the unlocks used. A user has at most one unfinished owner task at a time;
 * it is done when its daily marks reach hold_day. The owner-task id is the one id the app passes
 * around (get_baby_desc, do_task types 4, works task_type 4, home baby_info).
 */
public final class BabyTaskHandlers {

	private BabyTaskHandlers() {
	}

	/** One user's baby task made in the setting wizard. */
	static final class Owner {
		final String id;
		final String uid;
		final String templateId;
		final String qaId;
		final String skill;
		final String skillTitle;
		final String babySkillTitle;
		final String magic;
		final int holdDay;
		final String remind;
		final String remindTitle;
		final String celebrate;
		final String celebrateTitle;
		final String addTime;

		Owner(String id, String uid, String templateId, String qaId, String skill, String skillTitle,
				String babySkillTitle, String magic, int holdDay, String remind, String remindTitle, String celebrate,
				String celebrateTitle, String addTime) {
			this.id = id;
			this.uid = uid;
			this.templateId = templateId;
			this.qaId = qaId;
			this.skill = skill;
			this.skillTitle = skillTitle;
			this.babySkillTitle = babySkillTitle;
			this.magic = magic;
			this.holdDay = holdDay;
			this.remind = remind;
			this.remindTitle = remindTitle;
			this.celebrate = celebrate;
			this.celebrateTitle = celebrateTitle;
			this.addTime = addTime;
		}
	}

	static final class State {
		final JSONObject seed;
		final List<JSONObject> templates = new ArrayList<>();
		final int unlockEvery;
		/** uid -> template ids unlocked with the allowance. */
		final Map<String, Set<String>> unlocked = new HashMap<>();
		final List<Owner> owners = new ArrayList<>();
		int lastId;

		State(Store s) {
			seed = s.seedObject("baby_tasks");
			JSONArray a = seed.optJSONArray("templates");
			for (int i = 0; a != null && i < a.length(); i++) {
				templates.add(a.optJSONObject(i));
			}
			unlockEvery = Math.max(1, seed.optInt("unlock_every", 8));
		}
	}

	static State state(Request req) {
		return req.store().part(State.class, State::new);
	}

	public static void register(StubServer s) {
		s.on("tasks/get_baby_task_list", BabyTaskHandlers::getBabyTaskList);
		s.on("tasks/unlock_baby_task", BabyTaskHandlers::unlockBabyTask);
		s.on("tasks/get_baby_task_list_by_setting", BabyTaskHandlers::getSetting);
		s.on("tasks/create_baby_owner_task", BabyTaskHandlers::createOwnerTask);
		s.on("tasks/get_baby_desc", BabyTaskHandlers::getBabyDesc);
		s.on("tasks/get_owner_baby_task_list", BabyTaskHandlers::getOwnerList);
	}

	// ---- state queries used by the other task groups ----

	static JSONObject template(Request req, String id) {
		return Progress.byId(state(req).templates, id);
	}

	static boolean isUnlocked(Request req, User u, JSONObject t) {
		Set<String> mine = state(req).unlocked.get(u.uid);
		return t.optBoolean("free") || mine != null && mine.contains(t.optString("id"));
	}

	/** Unlocks earned from parent-task marks minus unlocks used. */
	static int allowance(Request req, User u) {
		State st = state(req);
		int earned = Progress.of(req.store()).count(u.uid, Progress.Entry::isParent) / st.unlockEvery;
		Set<String> used = st.unlocked.get(u.uid);
		return Math.max(0, earned - (used == null ? 0 : used.size()));
	}

	static int unlockEvery(Request req) {
		return state(req).unlockEvery;
	}

	/** The user's owner task of that id; a failure reply when there is none. */
	static Owner owner(Request req, User u, String id) {
		for (Owner o : state(req).owners) {
			if (o.id.equals(id) && o.uid.equals(u.uid)) {
				return o;
			}
		}
		throw ApiError.fail("宝宝任务不存在: " + id);
	}

	static int doneNum(Request req, Owner o) {
		return Progress.of(req.store()).marks(o.uid, Progress.BABY, o.id).size();
	}

	static boolean isDone(Request req, Owner o) {
		return doneNum(req, o) >= o.holdDay;
	}

	/** The user's newest unfinished owner task, or null. */
	static Owner active(Request req, User u) {
		List<Owner> all = state(req).owners;
		for (int i = all.size() - 1; i >= 0; i--) {
			Owner o = all.get(i);
			if (o.uid.equals(u.uid) && !isDone(req, o)) {
				return o;
			}
		}
		return null;
	}

	/** How many of the user's owner tasks are finished. */
	static int doneCount(Request req, User u) {
		int n = 0;
		for (Owner o : state(req).owners) {
			if (o.uid.equals(u.uid) && isDone(req, o)) {
				n++;
			}
		}
		return n;
	}

	static int score(Request req, Owner o) {
		JSONObject t = template(req, o.templateId);
		return t == null ? 0 : t.optInt("can_get_score", 5);
	}

	static String cover(Request req, Owner o) {
		JSONObject t = template(req, o.templateId);
		return t == null ? "" : req.url(t.optString("cover_img"));
	}

	static String shareUrl(Request req, Owner o) {
		return req.url("/img/task_share.html?baby=" + o.id);
	}

	// ---- endpoints ----

	static Reply getBabyTaskList(Request req) throws Exception {
		User u = req.user();
		State st = state(req);
		JSONObject data = new JSONObject();
		data.put("baby_task_unlock_num", allowance(req, u));
		JSONObject can = new JSONObject();
		Owner active = active(req, u);
		can.put("retcode", active == null ? "1" : "0");
		can.put("retmean", active == null ? "可以创建宝宝任务"
				: "宝宝任务「" + active.babySkillTitle + "」还在进行中，完成后再来创建新的任务吧");
		data.put("is_can_create_baby_task", can);
		JSONObject readme = st.seed.optJSONObject("readme");
		if (readme != null) {
			JSONObject r = new JSONObject();
			r.put("title", readme.optString("title"));
			r.put("video_url", req.url(readme.optString("video_url")));
			r.put("cover_img", req.url(readme.optString("cover_img")));
			r.put("description", readme.optString("description"));
			data.put("readme", r);
		}
		JSONArray lists = new JSONArray();
		for (JSONObject t : Progress.page(st.templates, req, "page_size", 20)) {
			JSONObject o = new JSONObject();
			o.put("id", t.optString("id"));
			o.put("pid", t.optString("pid"));
			o.put("title", t.optString("title"));
			o.put("types", t.optString("types"));
			o.put("cover_img_url_list", req.url(t.optString("cover_img")));
			o.put("is_locked", isUnlocked(req, u, t) ? "0" : "1");
			lists.put(o);
		}
		data.put("lists", lists);
		return Reply.ok("获取成功", data);
	}

	static Reply unlockBabyTask(Request req) throws Exception {
		User u = req.user();
		JSONObject t = template(req, req.require("task_id"));
		if (t == null) {
			throw ApiError.fail("宝宝任务不存在");
		}
		if (isUnlocked(req, u, t)) {
			throw ApiError.fail("这个宝宝任务已经解锁了");
		}
		if (allowance(req, u) <= 0) {
			throw ApiError.fail("完成" + unlockEvery(req) + "个爸爸妈妈任务，才能解锁1个宝宝任务哦");
		}
		state(req).unlocked.computeIfAbsent(u.uid, k -> new HashSet<>()).add(t.optString("id"));
		JSONObject data = new JSONObject();
		data.put("baby_task_unlock_num", allowance(req, u));
		return Reply.ok("解锁成功", data);
	}

	/** The wizard's options for one unlocked template. */
	static Reply getSetting(Request req) throws Exception {
		User u = req.user();
		JSONObject t = unlockedTemplate(req, u, req.require("task_id"));
		State st = state(req);
		JSONObject data = new JSONObject();
		data.put("magic", copyArray(st.seed.optJSONArray("magic")));
		data.put("hold_days", copyArray(st.seed.optJSONArray("hold_days")));
		data.put("celebrate", copyArray(st.seed.optJSONArray("celebrate")));
		String cover = req.url(t.optString("cover_img"));
		JSONArray children = new JSONArray();
		JSONArray situations = t.optJSONArray("situations");
		JSONArray groups = t.optJSONArray("groups");
		for (int i = 0; situations != null && i < situations.length(); i++) {
			JSONObject s = situations.optJSONObject(i);
			JSONObject c = option(s.optString("id"), t.optString("id"), s.optString("title"), t.optString("types", "1"), cover);
			JSONArray cg = new JSONArray();
			for (int g = 0; groups != null && g < groups.length(); g++) {
				JSONArray items = groups.optJSONArray(g);
				JSONArray out = new JSONArray();
				for (int k = 0; items != null && k < items.length(); k++) {
					JSONObject it = items.optJSONObject(k);
					out.put(option(it.optString("id"), s.optString("id"), it.optString("title"), it.optString("types", "1"), cover));
				}
				cg.put(out);
			}
			c.put("child", cg);
			children.put(c);
		}
		JSONObject task = new JSONObject();
		task.put("id", t.optString("id"));
		task.put("title", t.optString("title"));
		task.put("child", children);
		data.put("tasks_list", new JSONArray().put(task));
		return Reply.ok("获取成功", data);
	}

	static Reply createOwnerTask(Request req) throws Exception {
		User u = req.user();
		JSONObject t = unlockedTemplate(req, u, req.require("task_id"));
		Owner running = active(req, u);
		if (running != null) {
			throw ApiError.fail("宝宝任务「" + running.babySkillTitle + "」还在进行中，完成后再来创建新的任务吧");
		}
		String qaId = req.require("task_qa_id");
		if (find(t.optJSONArray("situations"), qaId) == null) {
			throw ApiError.fail("请选择宝宝的情况");
		}
		JSONArray groups = t.optJSONArray("groups");
		String skill = req.require("skill");
		String skillTitle = titleOrText(groups == null ? null : groups.optJSONArray(0), skill);
		String babySkillTitle = req.require("baby_skill_title");
		if (babySkillTitle.length() > 20) {
			throw ApiError.fail("技能名字不能超过20个字");
		}
		String magic = req.param("magic").trim();
		int holdDay = Progress.toInt(req.require("hold_day"), -1);
		if (holdDay < 1 || holdDay > 100) {
			throw ApiError.fail("坚持天数应为1到100天");
		}
		String remind = req.param("remind").trim();
		String remindTitle = titleOrText(groups == null ? null : groups.optJSONArray(2), remind);
		String celebrate = req.param("celebrate").trim();
		JSONObject c = find(state(req).seed.optJSONArray("celebrate"), celebrate);
		String celebrateTitle = c == null ? celebrate : c.optString("title");
		State st = state(req);
		Owner o = new Owner(String.valueOf(++st.lastId), u.uid, t.optString("id"), qaId, skill, skillTitle,
				babySkillTitle, magic, holdDay, remind, remindTitle, celebrate, celebrateTitle, req.store().nowText());
		st.owners.add(o);
		JSONObject data = new JSONObject();
		data.put("id", o.id);
		data.put("task_id", o.id);
		data.put("share_url", shareUrl(req, o));
		return Reply.ok("宝宝任务创建成功", data);
	}

	static Reply getBabyDesc(Request req) throws Exception {
		User u = req.user();
		Owner o = owner(req, u, req.require("task_id"));
		JSONObject t = template(req, o.templateId);
		int done = doneNum(req, o);
		String types = done >= o.holdDay ? "1" : "0";
		JSONObject d = new JSONObject();
		d.put("id", o.id);
		d.put("task_id", o.id);
		d.put("user_id", o.uid);
		d.put("baby_task_id", o.templateId);
		d.put("task_qa_id", o.qaId);
		d.put("skill", o.skill);
		d.put("skill_title", o.skillTitle);
		d.put("baby_skill_title", o.babySkillTitle);
		d.put("magic", o.magic);
		d.put("hold_day", String.valueOf(o.holdDay));
		d.put("remind", o.remind);
		d.put("remind_title", o.remindTitle);
		d.put("celebrate", o.celebrate);
		d.put("celebrate_title", o.celebrateTitle);
		d.put("add_time", o.addTime);
		d.put("can_get_score", String.valueOf(score(req, o)));
		d.put("task_type", Progress.BABY);
		d.put("types", types);
		d.put("share_url", shareUrl(req, o));
		WorkHandlers.putWorks(req, u, d, o.id, Progress.BABY);
		d.put("baby_task_info", templateInfo(req, t));
		JSONObject info = new JSONObject();
		info.put("done_num", String.valueOf(Math.min(done, o.holdDay)));
		info.put("hold_day", String.valueOf(o.holdDay));
		info.put("types", types);
		d.put("task_info", info);
		return Reply.ok("获取成功", d);
	}

	/** The user's owner tasks, newest first; the page size comes as "size". */
	static Reply getOwnerList(Request req) throws Exception {
		User u = req.user();
		List<Owner> mine = Progress.newestFirst(state(req).owners, o -> o.uid.equals(u.uid));
		JSONArray data = new JSONArray();
		for (Owner o : Progress.page(mine, req, "size", 20)) {
			int done = doneNum(req, o);
			JSONObject info = new JSONObject();
			info.put("done_num", String.valueOf(Math.min(done, o.holdDay)));
			info.put("hold_day", String.valueOf(o.holdDay));
			info.put("types", done >= o.holdDay ? "1" : "0");
			JSONObject uti = new JSONObject();
			uti.put("baby_skill_title", o.babySkillTitle);
			uti.put("baby_task_id", o.templateId);
			uti.put("baby_task_info", templateInfo(req, template(req, o.templateId)));
			uti.put("task_info", info);
			JSONObject item = new JSONObject();
			item.put("id", o.id);
			item.put("task_id", o.id);
			item.put("add_time", o.addTime);
			item.put("user_task_info", uti);
			data.put(item);
		}
		return Reply.ok("获取成功", data);
	}

	// ---- helpers ----

	private static JSONObject unlockedTemplate(Request req, User u, String id) {
		JSONObject t = template(req, id);
		if (t == null) {
			throw ApiError.fail("宝宝任务不存在");
		}
		if (!isUnlocked(req, u, t)) {
			throw ApiError.fail("这个宝宝任务还没有解锁");
		}
		return t;
	}

	static JSONObject templateInfo(Request req, JSONObject t) throws JSONException {
		JSONObject o = new JSONObject();
		String cover = t == null ? "" : req.url(t.optString("cover_img"));
		o.put("id", t == null ? "" : t.optString("id"));
		o.put("pid", t == null ? "" : t.optString("pid"));
		o.put("title", t == null ? "" : t.optString("title"));
		o.put("cover_img", cover);
		o.put("cover_img_url_list", cover);
		return o;
	}

	private static JSONObject option(String id, String pid, String title, String types, String cover)
			throws JSONException {
		JSONObject o = new JSONObject();
		o.put("id", id);
		o.put("pid", pid);
		o.put("title", title);
		o.put("types", types);
		o.put("cover_img", cover);
		o.put("cover_img_url_list", cover);
		return o;
	}

	private static JSONObject find(JSONArray a, String id) {
		return Progress.byId(CatalogHandlers.objects(a), id);
	}

	/** The option's title when value is an option id, else the typed text itself. */
	private static String titleOrText(JSONArray options, String value) {
		JSONObject o = find(options, value);
		return o == null ? value : o.optString("title");
	}

	private static JSONArray copyArray(JSONArray a) throws JSONException {
		return a == null ? new JSONArray() : new JSONArray(a.toString());
	}
}
