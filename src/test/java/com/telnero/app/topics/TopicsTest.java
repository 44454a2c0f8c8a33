/*
 * Tests the topic discussion, special topic and works collection screens, reached from the home
 * cards or started directly, against the stub server. Each test runs with the store's clock fixed
 * and the same user logged in, so the home shows the same cards every time. Taps, typing and
 * finger gestures go through AppDriver and the helpers at the bottom, and every change on screen
 * is checked against a fresh server request. The later tests cover edge cases: likes taken back,
 * refused input, a topic that fails to load, sharing around the loading and closing of other
 * screens, and replies that arrive out of order.
 */
package com.telnero.app.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.telnero.app.AppDriver;
import com.telnero.app.R;
import com.telnero.app.StubServerFixture;
import com.telnero.app.biz.comment.CommentActivity;
import com.telnero.app.biz.sendtalk.SendTalkActivity;
import com.telnero.app.biz.share.HSShareActivity;
import com.telnero.app.biz.gamedetail.GameDetailActivity;
import com.telnero.app.biz.guide.GuideActivity4;
import com.telnero.app.biz.tab.TabActivity;
import com.telnero.app.biz.topiclist.TopicListActivity;
import com.telnero.app.biz.tuijian1.Tuijian1Activity;
import com.wenchao.cardstack.CardStack;
import com.telnero.server.User;

/** Topic discussion, special topics and works collections, reached from the home cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class TopicsTest extends StubServerFixture {

	private User user;

	@Before
	public void logInOnAnEvenDay() {
		// An even day: the home shows the first seeded topic, special topic and collection.
		server.store().clock = Clock.fixed(LocalDate.of(2016, 3, 2).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant(),
				ZoneId.systemDefault());
		user = AppDriver.logIn(server, "13800000001");
	}

	@Test
	public void topicFromItsHomeCardShowsCommentsTakesLikesAndNewComments() throws Exception {
		// The card tap must start the comment screen for topic 1, with its title passed as an
		// extra.
		Intent open = openFromHome("宝宝不爱吃饭怎么办？");
		assertEquals(CommentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("id"));
		assertEquals("话题讨论", open.getStringExtra("title"));

		final Activity topic = AppDriver.start(CommentActivity.class, open);
		// Waits for both the quoted title and a comment row, so the checks below see the topic and
		// its list loaded.
		AppDriver.waitUntil("the topic and its comments", () -> AppDriver.findText(topic, "“ 宝宝不爱吃饭怎么办？ ”") != null
				&& AppDriver.findText(topic, "饭前一小时不给零食。") != null);
		assertEquals("══  话题讨论  ══", AppDriver.textOf(topic, R.id.tv_title));
		assertTrue(AppDriver.texts(topic.getWindow().getDecorView()).containsAll(Arrays.asList(
				"吃饭难是很多家庭的烦恼。你试过哪些办法？", "我们家用小盘子分餐，效果不错。", "让宝宝自己用勺子，吃得多了。")));

		// Like a comment: the count follows and the server keeps it for this user.
		final View row = AppDriver.row(topic, "饭前一小时不给零食。");
		// This comment starts with one like; after the tap the row must read 2.
		assertEquals("1", AppDriver.textOf(row, R.id.num));
		row.findViewById(R.id.like).performClick();
		AppDriver.waitUntil("the like", () -> "2".equals(AppDriver.textOf(AppDriver.row(topic, "饭前一小时不给零食。"), R.id.num)));
		// Comment id "2" is the one whose row was tapped, and the server now records both the
		// user's like and the new count.
		JSONObject liked = comment(AppDriver.askServer(server, user, "topics/get_list_for_comment", "topic_id=1&page=1&page_size=20"), "2");
		assertEquals("1", liked.getString("is_like_comment"));
		assertEquals("2", liked.getString("like_num"));

		// Write a comment: the screen refuses an empty one, then sends it; the server keeps it.
		AppDriver.click(topic, R.id.send_btn);
		// The send button only starts the editor; the test checks that intent, then starts the
		// editor itself.
		Intent write = AppDriver.nextIntent();
		assertEquals(SendTalkActivity.class.getName(), write.getComponent().getClassName());
		assertEquals("1", write.getStringExtra("id"));
		final Activity talk = AppDriver.start(SendTalkActivity.class, write);
		// Sending with an empty field only shows a toast and leaves the editor open.
		AppDriver.click(talk, R.id.btn_right);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(talk.isFinishing());
		AppDriver.type(talk, R.id.ed, "我们一起做饭，宝宝吃得香。");
		AppDriver.click(talk, R.id.btn_right);
		AppDriver.waitUntil("the comment to be sent", () -> talk.isFinishing());
		assertEquals("提交成功，我们将对您的评论进行审核", ShadowToast.getTextOfLatestToast());
		JSONArray mine = AppDriver.askServer(server, user, "topics/get_list_for_comment", "topic_id=1&page=1&page_size=20").getJSONArray("data");
		// The new comment comes first in the server's list, at index 0.
		assertEquals("我们一起做饭，宝宝吃得香。", mine.getJSONObject(0).getString("content"));
	}

	@Test
	public void specialTopicFromItsHomeCardShowsTheArticleAndOpensItsGames() throws Exception {
		Intent open = openFromHome("在家也能玩的感统游戏");
		assertEquals(Tuijian1Activity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("id"));
		assertEquals("专题精选", open.getStringExtra("title"));

		final Activity article = AppDriver.start(Tuijian1Activity.class, open);
		AppDriver.waitUntil("the article", () -> AppDriver.findText(article, "积木高楼") != null);
		assertEquals("══  专题精选  ══", AppDriver.textOf(article, R.id.tv_title));
		List<String> texts = AppDriver.texts(article.getWindow().getDecorView());
		// The nine texts that follow the quoted title are, in order: the intro, then for each game
		// its label, name and tags, with the second section's lead-in between the two games.
		int at = texts.indexOf("“在家也能玩的感统游戏”");
		assertEquals(Arrays.asList("“在家也能玩的感统游戏”", "感统训练不一定要去机构，家里的纸箱、皮球都是好道具。",
				"Motor", "踢球进门", "大动作 | 户外", "搭积木也能锻炼手眼协调：", "Motor", "积木高楼", "精细动作 | 数数"),
				texts.subList(at, at + 9));

		AppDriver.row(article, "踢球进门").performClick();
		Intent game = AppDriver.nextIntent();
		assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
		// Tapping a game row starts its detail screen with that game's id.
		assertEquals("4", game.getStringExtra("id"));
	}

	@Test
	public void worksCollectionFromItsHomeCardSwipesAndTakesLikes() throws Exception {
		// The collection is liked from its home card (TabsTest); here it is opened from there.
		final TabActivity home = AppDriver.start(TabActivity.class);
		AppDriver.waitUntil("the collection card", () -> AppDriver.findText(home, "宝宝的拼贴画") != null);
		AppDriver.dropStartedScreens(); // the day's mood card the home opens first
		AppDriver.row(home, "宝宝的拼贴画").performClick();
		Intent open = AppDriver.nextIntent();
		assertEquals(TopicListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("id"));
		// The title extra already carries the decorated form that the screen shows as it is.
		assertEquals("══  作品集  ══", open.getStringExtra("title"));

		// The first time, the guide comes over the cards; a tap puts it away for good.
		final Activity cards = AppDriver.start(TopicListActivity.class, open);
		// On the first open, the cards screen starts the guide over itself; the test starts it and
		// taps it away.
		Intent guide = AppDriver.nextIntent();
		assertEquals(GuideActivity4.class.getName(), guide.getComponent().getClassName());
		Activity shownGuide = AppDriver.start(GuideActivity4.class, guide);
		AppDriver.click(shownGuide, R.id.layout1);
		assertTrue(shownGuide.isFinishing());

		// The cards are ready once tmp_layout is visible.
		AppDriver.waitUntil("the cards", () -> cards.findViewById(R.id.tmp_layout).getVisibility() == View.VISIBLE);
		assertEquals("══  作品集  ══", AppDriver.textOf(cards, R.id.tv_title));
		final CardStack stack = (CardStack) cards.findViewById(R.id.container);
		assertEquals("小米贴的彩虹。", AppDriver.textOf(top(stack), R.id.msg));
		assertEquals("小米妈", AppDriver.textOf(top(stack), R.id.name));
		assertEquals("彩色拼贴画", AppDriver.textOf(top(stack), R.id.msg3));

		// Like the top work: the heart fills and the server keeps it.
		assertEquals(R.drawable.card_like1, AppDriver.backgroundResource(top(stack).findViewById(R.id.like)));
		top(stack).findViewById(R.id.like).performClick();
		AppDriver.waitUntil("the work liked", () -> AppDriver.backgroundResource(top(stack).findViewById(R.id.like)) == R.drawable.card_like2);
		JSONArray works = AppDriver.askServer(server, user, "topics/get_works_list_for_collection", "collection_id=1").getJSONObject("data").getJSONArray("works");
		// Only the first work is liked on the server; the second is left as it was.
		assertEquals("1", works.getJSONObject(0).getString("is_like_work"));
		assertEquals("0", works.getJSONObject(1).getString("is_like_work"));

		// Swipe: the next work comes up; the user's own work has no heart.
		swipe(cards, stack);
		assertEquals("一条会游泳的鱼。", AppDriver.textOf(top(stack), R.id.msg));
		swipe(cards, stack);
		assertEquals("豆豆找到的红色。", AppDriver.textOf(top(stack), R.id.msg));
		assertEquals(View.INVISIBLE, top(stack).findViewById(R.id.like).getVisibility());

		// Opened again, the guide stays away.
		AppDriver.start(TopicListActivity.class, open);
		// No intent on the second open: the guide was put away for good by the tap.
		assertNull(AppDriver.nextIntent());
	}

	@Test
	public void likesAreTakenBackAndARefusedCommentStaysInItsEditor() throws Exception {
		final Activity topic = AppDriver.start(CommentActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
				.putExtra("id", "1").putExtra("title", "话题讨论"));
		AppDriver.waitUntil("the topic and its comments", () -> AppDriver.findText(topic, "“ 宝宝不爱吃饭怎么办？ ”") != null
				&& AppDriver.findText(topic, "让宝宝自己用勺子，吃得多了。") != null);
		AppDriver.row(topic, "让宝宝自己用勺子，吃得多了。").findViewById(R.id.like).performClick();
		// This comment goes from three likes to four, and back to three when tapped again, with
		// its icon reset to not liked.
		AppDriver.waitUntil("the like", () -> "4".equals(AppDriver.textOf(AppDriver.row(topic, "让宝宝自己用勺子，吃得多了。"), R.id.num)));
		AppDriver.row(topic, "让宝宝自己用勺子，吃得多了。").findViewById(R.id.like).performClick();
		AppDriver.waitUntil("the like taken back", () -> "3".equals(AppDriver.textOf(AppDriver.row(topic, "让宝宝自己用勺子，吃得多了。"), R.id.num)));
		assertEquals(R.drawable.ic_dislike_nor1, AppDriver.backgroundResource(AppDriver.row(topic, "让宝宝自己用勺子，吃得多了。").findViewById(R.id.like)));
		// Comment id "1" is the one tapped twice, so on the server it is unliked with three likes.
		JSONObject first = comment(AppDriver.askServer(server, user, "topics/get_list_for_comment", "topic_id=1&page=1&page_size=20"), "1");
		assertEquals("0", first.getString("is_like_comment"));
		assertEquals("3", first.getString("like_num"));

		// Too long for the server: the editor stays open with the text, nothing is stored.
		AppDriver.click(topic, R.id.send);
		final Activity talk = AppDriver.follow();
		// 501 copies of one character, one more than the 500 the server accepts.
		String tooLong = new String(new char[501]).replace('\0', '好');
		AppDriver.type(talk, R.id.ed, tooLong);
		AppDriver.click(talk, R.id.btn_right);
		AppDriver.waitUntil("the refusal", () -> "评论不能超过500个字".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(talk.isFinishing());
		assertEquals(tooLong, AppDriver.textOf(talk, R.id.ed));
		// Still three comments on the server, so the refused text was not stored.
		assertEquals(3, AppDriver.askServer(server, user, "topics/get_list_for_comment", "topic_id=1&page=1&page_size=20").getJSONArray("data").length());

		// A liked work taken back.
		final Activity cards = AppDriver.start(TopicListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class)
				.putExtra("id", "2").putExtra("title", "══  作品集  ══"));
		AppDriver.waitUntil("the cards", () -> cards.findViewById(R.id.tmp_layout).getVisibility() == View.VISIBLE);
		final CardStack stack = (CardStack) cards.findViewById(R.id.container);
		top(stack).findViewById(R.id.like).performClick();
		AppDriver.waitUntil("the work liked", () -> AppDriver.backgroundResource(top(stack).findViewById(R.id.like)) == R.drawable.card_like2);
		top(stack).findViewById(R.id.like).performClick();
		AppDriver.waitUntil("the like taken back", () -> AppDriver.backgroundResource(top(stack).findViewById(R.id.like)) == R.drawable.card_like1);
		// The first work of collection 2 is back to not liked on the server.
		assertEquals("0", AppDriver.askServer(server, user, "topics/get_works_list_for_collection", "collection_id=2").getJSONObject("data")
				.getJSONArray("works").getJSONObject(0).getString("is_like_work"));
	}

	@Test
	public void aSpecialTopicThatDidNotLoadHasNothingToShare() throws Exception {
		// Topic id 99 does not exist, so loading fails with the server's message.
		final Activity article = AppDriver.start(Tuijian1Activity.class, new Intent(RuntimeEnvironment.getApplication(), Tuijian1Activity.class)
				.putExtra("id", "99").putExtra("title", "专题精选"));
		AppDriver.waitUntil("the refusal", () -> "这个专题不存在".equals(ShadowToast.getTextOfLatestToast()));
		// With nothing loaded, share starts no screen and the article stays open.
		AppDriver.click(article, R.id.btn_right);
		assertNull(AppDriver.nextIntent());
		assertFalse(article.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps: a recycled one can't be drawn on
	public void aTopicSharesOnlyOnceLoadedAndAgainAfterAnotherTopicClosed() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("id", "1").putExtra("title", "话题讨论");
		final Activity topic;
		// The server holds its replies back while the user taps share.
		synchronized (server.store()) {
			// The topic is built directly, so the share tap happens while the monitor is held,
			// before any reply has been taken.
			topic = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
			AppDriver.click(topic, R.id.btn_right);
			assertNull(AppDriver.nextIntent());
		}
		// Once the topic has loaded, share starts the share screen.
		AppDriver.waitUntil("the topic", () -> AppDriver.findText(topic, "“ 宝宝不爱吃饭怎么办？ ”") != null);
		AppDriver.click(topic, R.id.btn_right);
		assertEquals(HSShareActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());

		// Another topic opens over it and is left without sharing.
		Robolectric.buildActivity(CommentActivity.class, new Intent(open).putExtra("id", "2")).setup().pause().stop().destroy();
		AppDriver.click(topic, R.id.btn_right);
		// Sharing from the first topic must still start a share screen that comes up without
		// failing, which the native graphics mode checks with real bitmaps.
		AppDriver.start(HSShareActivity.class, AppDriver.nextIntent());
	}

	@Test
	public void aLikeAnsweredAfterARefreshMarksTheCommentThatWasTapped() throws Exception {
		final Activity topic = AppDriver.start(CommentActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
				.putExtra("id", "1").putExtra("title", "话题讨论"));
		AppDriver.waitUntil("the comments", () -> AppDriver.findText(topic, "我们家用小盘子分餐，效果不错。") != null);
		// A new comment comes first in the list, above the one about to be liked.
		AppDriver.askServer(server, user, "topics/feedback_for_topic", "topic_id=1&content=我们一起做饭。");
		// A pull, then a like at once: the server answers both before the screen takes either.
		pull(topic.findViewById(R.id.pull_refresh_list));
		AppDriver.letRequestsFinish();
		AppDriver.row(topic, "我们家用小盘子分餐，效果不错。").findViewById(R.id.like).performClick();
		AppDriver.letRequestsFinish();
		AppDriver.waitUntil("the new comment", () -> AppDriver.findText(topic, "我们一起做饭。") != null);
		View added = AppDriver.row(topic, "我们一起做饭。");
		// The new comment, which now sits where the liked one was, must show no likes and an
		// unliked icon: the like belongs to the comment that was tapped.
		assertEquals("0", AppDriver.textOf(added, R.id.num));
		assertEquals(R.drawable.ic_dislike_nor1, AppDriver.backgroundResource(added.findViewById(R.id.like)));
	}

	// ---- helpers ----

	/** A finger drags across the cards from right to left and lets go. */
	private static void swipe(Activity activity, View stack) {
		// The gesture runs at one third of the stack's height, from 80% of its width leftward; at
		// 360 px wide it starts at 288 and moves 25.2 px every 30 ms.
		int[] at = new int[2];
		stack.getLocationInWindow(at);
		float y = at[1] + stack.getHeight() / 3f;
		float x0 = at[0] + stack.getWidth() * 0.8f;
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		for (int i = 1; i <= 10; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x0 - i * stack.getWidth() * 0.07f, y, 0));
		}
		// The finger lifts at 330 ms, 70% of the width to the left, the same point as the last
		// move.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x0 - stack.getWidth() * 0.7f, y, 0));
		// Lets the card animation and the rebinding of the next card finish before the caller
		// reads the top card.
		AppDriver.idle();
	}

	/** A finger pulls the list down from its top and lets go. */
	private static void pull(View view) {
		float x = view.getWidth() / 2f;
		// The pull starts 20 px from the top and moves 40 px every 20 ms, lifting at y 420 after
		// 240 ms; it does not idle, so the caller decides when the refresh request goes through.
		float y = 20;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y + 400, 0));
	}

	private static View top(ViewGroup stack) {
		// The last child is drawn last, so it is the card on top.
		return stack.getChildAt(stack.getChildCount() - 1);
	}

	/** Starts the home, taps the card with this title, and returns the screen it asked for. */
	private Intent openFromHome(String title) throws Exception {
		final TabActivity home = AppDriver.start(TabActivity.class);
		AppDriver.waitUntil("the card " + title, () -> AppDriver.findText(home, title) != null);
		// Clears the screens the home started on its own, so the next intent below is the one the
		// card tap started.
		AppDriver.dropStartedScreens(); // the day's mood card the home opens first
		AppDriver.row(home, title).performClick();
		AppDriver.idle();
		Intent next = AppDriver.nextIntent();
		// Fails here if the card started nothing.
		assertNotNull(next);
		return next;
	}

	/**
	 * Searches the reply's data array for the comment with this id; if it is missing, the
	 * AssertionError names that id.
	 */
	private static JSONObject comment(JSONObject reply, String id) throws Exception {
		JSONArray list = reply.getJSONArray("data");
		for (int i = 0; i < list.length(); i++) {
			if (id.equals(list.getJSONObject(i).getString("id"))) {
				return list.getJSONObject(i);
			}
		}
		throw new AssertionError("no comment " + id);
	}
}
