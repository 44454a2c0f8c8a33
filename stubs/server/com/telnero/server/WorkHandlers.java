// Part of the replacement backend (the real one can't be had): task photos ("works") - upload for
// game, parent and baby tasks, the user's list and delete.
package com.telnero.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A work belongs to one user and one target: a game (task_type "0"/"1"), a parent task ("2"/"3")
 * or one of the user's baby owner tasks ("4"), named by game_id. A new upload for the same
 * (game_id, task_type) replaces the user's earlier one.
 */
public final class WorkHandlers {

	private WorkHandlers() {
	}

	static final class Work {
		final int id;
		final String uid;
		final String gameId;
		final String taskType;
		final String gameTitle;
		final String img;
		final String description;
		final String addTime;

		Work(int id, String uid, String gameId, String taskType, String gameTitle, String img, String description,
				String addTime) {
			this.id = id;
			this.uid = uid;
			this.gameId = gameId;
			this.taskType = taskType;
			this.gameTitle = gameTitle;
			this.img = img;
			this.description = description;
			this.addTime = addTime;
		}
	}

	static final class State {
		final List<Work> works = new ArrayList<>();
		int lastId;

		State(Store s) {
		}
	}

	static State state(Request req) {
		return req.store().part(State.class, State::new);
	}

	public static void register(StubServer s) {
		s.on("users/upload_works", WorkHandlers::uploadWorks);
		s.on("users/get_baby_works", WorkHandlers::getBabyWorks);
		s.on("users/del_works", WorkHandlers::delWorks);
	}

	static Reply uploadWorks(Request req) throws Exception {
		User u = req.user();
		String gameId = req.require("game_id");
		String taskType = req.param("task_type", "0").trim();
		String description = req.param("description").trim();
		if (description.length() > 140) {
			throw ApiError.fail("描述不能超过140个字");
		}
		String title = targetTitle(req, u, gameId, taskType);
		String img = req.files().saveImage(req.file("pic"));
		State st = state(req);
		Work old = find(st, u.uid, gameId, taskType);
		if (old != null) {
			st.works.remove(old);
		}
		Work w = new Work(++st.lastId, u.uid, gameId, taskType, title, img, description, req.store().nowText());
		st.works.add(w);
		return Reply.ok(old == null ? "作品上传成功" : "作品已更新", json(req, w));
	}

	/** The user's works, newest first. */
	static Reply getBabyWorks(Request req) throws Exception {
		User u = req.user();
		List<Work> mine = Progress.newestFirst(state(req).works, w -> w.uid.equals(u.uid));
		JSONArray data = new JSONArray();
		for (Work w : Progress.page(mine, req, "page_size", 21)) {
			data.put(json(req, w));
		}
		return Reply.ok("获取成功", data);
	}

	/** Only the owner deletes; task_type is not needed (and may be absent). */
	static Reply delWorks(Request req) throws Exception {
		User u = req.user();
		Work w = own(req, u);
		state(req).works.remove(w);
		return Reply.ok("作品已删除", null);
	}

	private static Work own(Request req, User u) {
		String id = req.require("works_id");
		for (Work w : state(req).works) {
			if (String.valueOf(w.id).equals(id)) {
				if (!w.uid.equals(u.uid)) {
					throw ApiError.fail("只能操作自己的作品");
				}
				return w;
			}
		}
		throw ApiError.fail("作品不存在或已删除");
	}

	/** The title of the work's target; a failure reply when it does not exist for the user. */
	private static String targetTitle(Request req, User u, String gameId, String taskType) throws JSONException {
		switch (taskType) {
			case "0":
			case "1": {
				JSONObject game = CatalogHandlers.game(req, gameId);
				if (game == null) {
					throw ApiError.fail("游戏不存在: " + gameId);
				}
				return game.optString("game_title");
			}
			case "2":
			case "3": {
				JSONObject t = TaskHandlers.template(req, gameId);
				if (t == null || !taskType.equals(t.optString("task_type"))) {
					throw ApiError.fail("亲密任务不存在: " + gameId);
				}
				return t.optString("title");
			}
			case "4": {
				BabyTaskHandlers.Owner o = BabyTaskHandlers.owner(req, u, gameId);
				return o.babySkillTitle;
			}
			default:
				throw ApiError.fail("task_type只能是0到4");
		}
	}

	private static Work find(State st, String uid, String gameId, String taskType) {
		for (Work w : st.works) {
			if (w.uid.equals(uid) && w.gameId.equals(gameId) && w.taskType.equals(taskType)) {
				return w;
			}
		}
		return null;
	}

	static JSONObject json(Request req, Work w) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("works_id", String.valueOf(w.id));
		o.put("user_id", w.uid);
		o.put("game_id", w.gameId);
		o.put("task_type", w.taskType);
		o.put("game_title", w.gameTitle);
		o.put("works_img_url", req.url(w.img));
		o.put("works_description", w.description);
		o.put("add_time", w.addTime);
		return o;
	}

	/** The user's work for a target of one of the task types, or null. */
	static JSONObject work(Request req, User u, String gameId, String... taskTypes) throws JSONException {
		State st = state(req);
		for (String t : taskTypes) {
			Work w = find(st, u.uid, gameId, t);
			if (w != null) {
				return json(req, w);
			}
		}
		return null;
	}

	/**
	 * Puts is_uploaded_works ("1"/"0") and, when there is one, works (the user's work for that
	 * target) into a detail object.
	 */
	static void putWorks(Request req, User u, JSONObject detail, String gameId, String... taskTypes)
			throws JSONException {
		JSONObject w = work(req, u, gameId, taskTypes);
		detail.put("is_uploaded_works", w == null ? "0" : "1");
		if (w != null) {
			detail.put("works", w);
		}
	}

	/**
	 * For get_game_info: the token's user's work for the game (task_type "0" or "1"), as
	 * {works_id, user_id, game_id, task_type, game_title, works_img_url, works_description,
	 * add_time}, or null (none, or no logged-in user).
	 */
	public static JSONObject gameWork(Request req, String gameId) throws JSONException {
		User u = req.userOrNull();
		return u == null || gameId == null ? null : work(req, u, gameId, "0", "1");
	}
}
