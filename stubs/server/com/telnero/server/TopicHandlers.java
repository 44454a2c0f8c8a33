// Part of the replacement backend (the real one can't be had): topics and their comments (held for
// review), special topics, works collections, their likes, and today's recommendation cards.
package com.telnero.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.telnero.server.CatalogHandlers.obj;
import static com.telnero.server.CatalogHandlers.objects;
import static com.telnero.server.CatalogHandlers.put;

public final class TopicHandlers {

	private TopicHandlers() {
	}

	/** Called from CatalogHandlers.register. */
	static void register(StubServer s) {
		s.on("topics/get_desc_for_topic", TopicHandlers::getDescForTopic);
		s.on("topics/get_list_for_comment", TopicHandlers::getListForComment);
		s.on("topics/feedback_for_topic", TopicHandlers::feedbackForTopic);
		s.on("topics/like_topic_comment", TopicHandlers::likeTopicComment);
		s.on("topics/get_desc_for_special_topic", TopicHandlers::getDescForSpecialTopic);
		s.on("topics/get_works_list_for_collection", TopicHandlers::getWorksListForCollection);
		s.on("topics/like_work", TopicHandlers::likeWork);
		s.on("topics/like_collections", TopicHandlers::likeCollections);
	}

	/** A comment on a topic; a new one waits for review and meanwhile only its author sees it. */
	static final class Comment {
		String id;
		String topicId;
		String uid;
		String headImg;
		String content;
		String addTime;
		int seedLikes;
		boolean approved;
		final Set<String> likers = new HashSet<>();

		int likeNum() {
			return seedLikes + likers.size();
		}
	}

	/** The seeded topics, special topics and collections, with comments and likes. */
	static final class Topics {
		final Map<String, JSONObject> topics = new LinkedHashMap<>();
		final Map<String, JSONObject> specials = new LinkedHashMap<>();
		final Map<String, JSONObject> collections = new LinkedHashMap<>();
		/** works_id -> the seeded work (of a collection). */
		final Map<String, JSONObject> works = new HashMap<>();
		final List<Comment> comments = new ArrayList<>();
		int lastCommentId;
		/** works_id -> uids liking it; collection id -> uids liking it. */
		final Map<String, Set<String>> workLikes = new HashMap<>();
		final Map<String, Set<String>> collectionLikes = new HashMap<>();

		Topics(Store st) {
			for (JSONObject t : objects(st.seedArray("topics"))) {
				topics.put(t.optString("id"), t);
				for (JSONObject c : objects(t.optJSONArray("comments"))) {
					Comment m = new Comment();
					m.id = c.optString("id");
					m.topicId = t.optString("id");
					m.uid = c.optString("user_id");
					m.headImg = c.optString("head_img_url");
					m.content = c.optString("content");
					m.addTime = c.optString("add_time");
					m.seedLikes = c.optInt("like_num");
					m.approved = true;
					comments.add(m);
					lastCommentId = Math.max(lastCommentId, Progress.toInt(m.id, 0));
				}
			}
			for (JSONObject s : objects(st.seedArray("special_topics"))) {
				specials.put(s.optString("id"), s);
			}
			for (JSONObject c : objects(st.seedArray("works_collections"))) {
				collections.put(c.optString("id"), c);
				for (JSONObject w : objects(c.optJSONArray("works"))) {
					works.put(w.optString("works_id"), w);
				}
			}
		}

		static Set<String> likes(Map<String, Set<String>> m, String id) {
			return m.computeIfAbsent(id, k -> new HashSet<>());
		}
	}

	static Topics topics(Store st) {
		return st.part(Topics.class, Topics::new);
	}

	// ---- today's cards (home feed) ----

	/**
	 * One special topic, one works collection and one topic, each taken in turn by date, as the
	 * home "peekaboo_recommend" rows read them.
	 */
	static JSONArray todayCards(Request req) {
		Topics t = topics(req.store());
		User u = req.userOrNull();
		long day = req.store().today().toEpochDay();
		JSONArray cards = new JSONArray();
		JSONObject special = pick(t.specials, day);
		if (special != null) {
			cards.put(card(req, "special_topic", special, "0", ""));
		}
		JSONObject coll = pick(t.collections, day);
		if (coll != null) {
			String id = coll.optString("id");
			List<String> ids = new ArrayList<>();
			for (JSONObject w : objects(coll.optJSONArray("works"))) {
				ids.add(w.optString("works_id"));
			}
			boolean liked = u != null && Topics.likes(t.collectionLikes, id).contains(u.uid);
			cards.put(card(req, "works_1", coll, liked ? "1" : "0", String.join(",", ids)));
		}
		JSONObject topic = pick(t.topics, day);
		if (topic != null) {
			cards.put(card(req, "topic", topic, "0", ""));
		}
		return cards;
	}

	private static JSONObject pick(Map<String, JSONObject> m, long day) {
		if (m.isEmpty()) {
			return null;
		}
		return new ArrayList<>(m.values()).get((int) Math.floorMod(day, (long) m.size()));
	}

	private static JSONObject card(Request req, String type, JSONObject item, String liked, String worksIds) {
		LocalDate today = req.store().today();
		return obj("id", item.optString("id"), "title", item.optString("title"),
				"cover_img", req.url(item.optString("cover_img")), "update_time", item.optString("update_time"),
				"works_ids", worksIds, "works_type", worksIds.isEmpty() ? "" : "1",
				"water_name", item.optString("water_name"), "water_icon", req.url(item.optString("water_icon")),
				"desc", item.optString("desc"), "is_like_collections", liked, "card_type", type,
				"list_type", "peekaboo_recommend", "list_title", "今日推荐",
				"list_icon", req.url("/img/icon_recommend.png"), "recommend_date", today.toString());
	}

	// ---- topics and comments ----

	static Reply getDescForTopic(Request req) {
		req.user();
		JSONObject t = topic(req);
		JSONArray content = new JSONArray();
		for (JSONObject c : objects(t.optJSONArray("content"))) {
			int type = c.optInt("type");
			JSONObject o = obj("type", type, "content", type == 2 ? req.url(c.optString("content")) : c.optString("content"));
			if (type == 2) {
				put(o, "pic_width", c.optInt("pic_width", 1));
				put(o, "pic_height", c.optInt("pic_height", 1));
			}
			content.put(o);
		}
		JSONObject data = obj("id", t.optString("id"), "title", t.optString("title"),
				"cover_img", req.url(t.optString("cover_img")), "desc", t.optString("desc"), "content", content);
		return Reply.ok("获取成功", data);
	}

	/** The topic's approved comments plus the caller's own held ones, newest first. */
	static Reply getListForComment(Request req) {
		User u = req.user();
		String topicId = topic(req).optString("id");
		List<Comment> shown = new ArrayList<>();
		for (Comment c : topics(req.store()).comments) {
			if (c.topicId.equals(topicId) && (c.approved || c.uid.equals(u.uid))) {
				shown.add(c);
			}
		}
		Collections.sort(shown, (a, b) -> {
			int byTime = b.addTime.compareTo(a.addTime);
			return byTime != 0 ? byTime : Integer.compare(Progress.toInt(b.id, 0), Progress.toInt(a.id, 0));
		});
		List<JSONObject> rows = new ArrayList<>();
		for (Comment c : shown) {
			rows.add(comment(req, c, u));
		}
		return Reply.ok("获取成功", CatalogHandlers.page(req, rows, 20));
	}

	/** A new comment, held for review (the app says so); its author sees it meanwhile. */
	static Reply feedbackForTopic(Request req) {
		User u = req.user();
		Topics t = topics(req.store());
		String topicId = topic(req).optString("id");
		String content = req.require("content");
		if (content.length() > 500) {
			throw ApiError.fail("评论不能超过500个字");
		}
		Comment c = new Comment();
		c.id = String.valueOf(++t.lastCommentId);
		c.topicId = topicId;
		c.uid = u.uid;
		c.content = content;
		c.addTime = req.store().nowText();
		c.approved = false;
		t.comments.add(c);
		return Reply.ok("提交成功，我们将对您的评论进行审核", obj("id", c.id, "status", "0"));
	}

	static Reply likeTopicComment(Request req) {
		User u = req.user();
		String id = req.require("comment_id");
		boolean like = status(req);
		Comment found = null;
		for (Comment c : topics(req.store()).comments) {
			if (c.id.equals(id) && (c.approved || c.uid.equals(u.uid))) {
				found = c;
			}
		}
		if (found == null) {
			throw ApiError.fail("这条评论不存在");
		}
		mark(found.likers, u.uid, like);
		return Reply.ok(like ? "点赞成功" : "已取消点赞",
				obj("like_num", String.valueOf(found.likeNum()), "is_like_comment", like ? "1" : "0"));
	}

	// ---- special topics ----

	/** Text (1), image (2) and game (3, the full game object) blocks in order. */
	static Reply getDescForSpecialTopic(Request req) {
		req.user();
		JSONObject s = topics(req.store()).specials.get(req.require("special_id"));
		if (s == null) {
			throw ApiError.fail("这个专题不存在");
		}
		JSONArray content = new JSONArray();
		for (JSONObject c : objects(s.optJSONArray("content"))) {
			int type = c.optInt("type");
			if (type == 3) {
				JSONObject g = CatalogHandlers.game(req, c.optString("game_id"));
				if (g != null) {
					content.put(obj("type", 3, "content", g));
				}
			} else if (type == 1 || type == 2) {
				content.put(obj("type", type, "content", type == 2 ? req.url(c.optString("content")) : c.optString("content")));
			}
		}
		JSONObject data = obj("id", s.optString("id"), "title", s.optString("title"),
				"cover_img", req.url(s.optString("cover_img")), "update_time", s.optString("update_time"),
				"water_name", s.optString("water_name"), "water_icon", req.url(s.optString("water_icon")),
				"desc", s.optString("desc"), "is_share", s.optString("is_share", "1"), "content", content);
		return Reply.ok("获取成功", data);
	}

	// ---- works collections ----

	/** The collection with its works; is_like_work per caller ("" on the caller's own works). */
	static Reply getWorksListForCollection(Request req) {
		User u = req.user();
		Topics t = topics(req.store());
		JSONObject coll = collection(req);
		JSONArray works = new JSONArray();
		for (JSONObject w : objects(coll.optJSONArray("works"))) {
			String wid = w.optString("works_id");
			String uid = w.optString("user_id");
			User author = req.store().userByUid(uid);
			String nickname = w.optString("nickname");
			String head = w.optString("head_img_url");
			if (author != null) {
				nickname = author.nickname.isEmpty() ? author.babyNickname : author.nickname;
				head = author.headImg;
			}
			JSONObject g = CatalogHandlers.catalog(req.store()).games.get(w.optString("game_id"));
			String like = uid.equals(u.uid) ? "" : Topics.likes(t.workLikes, wid).contains(u.uid) ? "1" : "0";
			works.put(obj("title", coll.optString("title"), "works_id", wid, "user_id", uid,
					"game_id", w.optString("game_id"), "works_img_url", req.url(w.optString("works_img_url")),
					"works_description", w.optString("works_description"), "add_time", w.optString("add_time"),
					"is_like_work", like, "head_img_url", req.url(head), "nickname", nickname,
					"game_title", g == null ? "" : g.optString("game_title"),
					"like_num", String.valueOf(Topics.likes(t.workLikes, wid).size())));
		}
		boolean liked = Topics.likes(t.collectionLikes, coll.optString("id")).contains(u.uid);
		JSONObject data = obj("id", coll.optString("id"), "is_share", coll.optString("is_share", "1"),
				"title", coll.optString("title"), "cover_img", req.url(coll.optString("cover_img")),
				"desc", coll.optString("desc"), "is_like_collections", liked ? "1" : "0", "works", works);
		return Reply.ok("获取成功", data);
	}

	/** status "1" like / "0" unlike (the state wanted; repeating it changes nothing). */
	static Reply likeWork(Request req) {
		User u = req.user();
		Topics t = topics(req.store());
		String id = req.require("work_id");
		boolean like = status(req);
		JSONObject w = t.works.get(id);
		if (w == null) {
			throw ApiError.fail("这个作品不存在");
		}
		if (u.uid.equals(w.optString("user_id"))) {
			throw ApiError.fail("不能给自己的作品点赞");
		}
		Set<String> s = Topics.likes(t.workLikes, id);
		mark(s, u.uid, like);
		return Reply.ok(like ? "点赞成功" : "已取消点赞", obj("like_num", String.valueOf(s.size()), "is_like_work", like ? "1" : "0"));
	}

	static Reply likeCollections(Request req) {
		User u = req.user();
		Topics t = topics(req.store());
		String id = collection(req).optString("id");
		boolean like = status(req);
		mark(Topics.likes(t.collectionLikes, id), u.uid, like);
		return Reply.ok(like ? "已喜欢" : "已取消喜欢", obj("is_like_collections", like ? "1" : "0"));
	}

	// ---- helpers ----

	private static JSONObject topic(Request req) {
		JSONObject t = topics(req.store()).topics.get(req.require("topic_id"));
		if (t == null) {
			throw ApiError.fail("这个话题不存在");
		}
		return t;
	}

	private static JSONObject collection(Request req) {
		JSONObject c = topics(req.store()).collections.get(req.require("collection_id"));
		if (c == null) {
			throw ApiError.fail("这个作品集不存在");
		}
		return c;
	}

	private static JSONObject comment(Request req, Comment c, User viewer) {
		User author = req.store().userByUid(c.uid);
		String head = author != null ? author.headImg : c.headImg;
		return obj("id", c.id, "topic_id", c.topicId, "user_id", c.uid, "content", c.content, "add_time", c.addTime,
				"head_img_url", req.url(head), "like_num", String.valueOf(c.likeNum()),
				"is_like_comment", c.likers.contains(viewer.uid) ? "1" : "0");
	}

	/** Adds the user to the likers, or takes them out. */
	private static void mark(Set<String> likers, String uid, boolean like) {
		if (like) {
			likers.add(uid);
		} else {
			likers.remove(uid);
		}
	}

	/** The "status" parameter: "1" or "0". */
	private static boolean status(Request req) {
		String s = req.require("status");
		if (!"1".equals(s) && !"0".equals(s)) {
			throw ApiError.fail("status 只能是0或1");
		}
		return "1".equals(s);
	}
}
