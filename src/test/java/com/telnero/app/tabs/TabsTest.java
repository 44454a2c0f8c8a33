/*
 * Robolectric tests for the main tab screen and what the home feed opens directly. They cover
 * switching tabs and restoring them after recreation, the home rows and their targets, liking a
 * works card, the once-a-day daily card, and the month plan. The very tall h3000dp screen lets
 * lists lay out all their rows as children, which the loops over getChildCount rely on. The call
 * helper asks the stub server directly as the logged-in user, so a test can compare the screens
 * with what the server computes, or change server state behind the app's back.
 */
package com.telnero.app.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.bradanix.apps.ui.view.BZPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telnero.app.AppDriver;
import com.telnero.app.R;
import com.telnero.app.StubServerFixture;
import com.telnero.app.api.getgameinfo.GetGameInfo;
import com.telnero.app.biz.babydata.BabyDataFragment;
import com.telnero.app.biz.babylist.BabyListAcitivty;
import com.telnero.app.biz.comment.CommentActivity;
import com.telnero.app.biz.daymark.DayMarkActivity;
import com.telnero.app.biz.found.FoundFragment2;
import com.telnero.app.biz.gamedetail.GameDetailActivity;
import com.telnero.app.biz.mine.MineFragment;
import com.telnero.app.biz.newhome.NewHome;
import com.telnero.app.biz.qinmidetail.QinmiDetailActivity;
import com.telnero.app.biz.share.HSShareActivity;
import com.telnero.app.biz.tab.TabActivity;
import com.telnero.app.biz.topiclist.TopicListActivity;
import com.telnero.app.biz.tuijian1.Tuijian1Activity;
import com.telnero.app.biz.week.WeekActivity;
import com.telnero.server.User;

/** The main tabs, the home feed and what it opens directly: daily card and month plan. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class TabsTest extends StubServerFixture {

	private User user;

	@Before
	public void logIn() {
		// The logged-in user is kept so the call helper can send server requests as that user.
		user = AppDriver.logIn(server, "13800000001");
	}

	@Test
	public void switchesAmongTheFourTabsAndBackTwiceExits() throws Exception {
		TabActivity tabs = AppDriver.start(TabActivity.class);
		ViewGroup bar = (ViewGroup) tabs.findViewById(R.id.fragment_sailfishbar);
		Class<?>[] shown = { NewHome.class, FoundFragment2.class, BabyDataFragment.class, MineFragment.class };
		// Visiting 1, 2, 3 and then 0 makes every tab both gain and lose the selection, ending
		// back on home.
		for (int i : new int[] { 1, 2, 3, 0 }) {
			bar.getChildAt(i).performClick();
			// This condition holds at once. It is used only to let queued main-thread work, such
			// as the fragment switch, run before the checks.
			AppDriver.waitUntil("the tab's fragment", () -> true);
			for (int j = 0; j < 4; j++) {
				// Each tab's fragment is looked up by the tag "TAB" plus its index.
				Fragment f = tabs.getSupportFragmentManager().findFragmentByTag("TAB" + j);
				assertEquals("tab " + j + " selected", i == j, bar.getChildAt(j).isSelected());
				if (i == j) {
					assertTrue(shown[j].isInstance(f));
					assertTrue(f.isVisible() && f.getView().isShown());
				} else {
					// A tab never opened may have no fragment at all. Otherwise its fragment must
					// be hidden.
					assertTrue(f == null || !f.isVisible());
				}
			}
		}

		// A recreated screen comes back on the tab it showed, and that tab still loads.
		ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).setup();
		AppDriver.openTab(controller.get(), 2);
		controller.recreate();
		TabActivity after = controller.get();
		assertTrue(((ViewGroup) after.findViewById(R.id.fragment_sailfishbar)).getChildAt(2).isSelected());
		Fragment growth = after.getSupportFragmentManager().findFragmentByTag("TAB2");
		assertTrue(growth.isVisible());
		AppDriver.waitUntil("the growth record's data",
				() -> AppDriver.textOf(growth.getView(), R.id.t_baba).endsWith("个"));

		// Back is sent straight to onKeyDown. The first press only warns with a toast.
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(tabs.isFinishing());
		// A second press right after the first closes the screen.
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void aRecreatedScreenComesBackOnTheTabChosenAfterAnEarlierRecreation() throws Exception {
		ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).setup();
		AppDriver.openTab(controller.get(), 2);
		controller.recreate();
		AppDriver.openTab(controller.get(), 0);
		// The second recreation must save tab 0, chosen after the first one, and not the tab 2
		// state the first recreation restored.
		controller.recreate();
		ViewGroup bar = (ViewGroup) controller.get().findViewById(R.id.fragment_sailfishbar);
		assertTrue(bar.getChildAt(0).isSelected());
		assertFalse(bar.getChildAt(2).isSelected());
	}

	@Test
	public void homeListsTheServersRowsReloadsOnPullAndOpensEachRow() throws Exception {
		TabActivity tabs = AppDriver.start(TabActivity.class);
		ListView list = (ListView) tabs.findViewById(android.R.id.list);
		// The server's own reply gives the expected rows. Its date text appearing on screen means
		// the feed has loaded.
		JSONObject data = call("tasks/get_list_for_index", "").getJSONObject("data");
		AppDriver.waitUntil("the home rows", () -> AppDriver.texts(tabs.getWindow().getDecorView()).contains(data.optString("date")));
		List<String> texts = AppDriver.texts(tabs.getWindow().getDecorView());
		assertTrue(texts.contains("距离任务结束还"));
		JSONObject father = null;
		JSONArray lists = data.getJSONArray("lists");
		for (int i = 0; i < lists.length(); i++) {
			JSONArray section = lists.getJSONArray(i);
			assertTrue(texts.contains(section.getJSONObject(0).getString("list_title")));
			for (int j = 0; j < section.length(); j++) {
				JSONObject row = section.getJSONObject(j);
				// A row's title comes from game_title, else task.title, else title. This mirrors
				// the different kinds of rows in one section.
				String title = row.has("game_title") ? row.getString("game_title")
						: row.has("task") ? row.getJSONObject("task").getString("title") : row.getString("title");
				assertTrue(title, texts.contains(title));
				if ("father_task".equals(row.optString("tag_type"))) {
					father = row;
				}
			}
		}
		String need = father.getString("need_done");
		// The father task starts with no marks, so its progress reads 0 out of need_done.
		assertTrue(texts.contains("进度： 0/" + need));

		// The father task is marked elsewhere; a pull on the list brings the new progress.
		call("tasks/do_task", "task_id=" + father.getString("task_id") + "&types=" + father.getString("task_type"));
		PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) tabs.findViewById(R.id.pull_refresh_list);
		pull(ptr);
		// The pull starts a refresh synchronously, before the reply comes back.
		assertTrue(ptr.isRefreshing());
		AppDriver.waitUntil("the reloaded rows",
				() -> AppDriver.texts(tabs.getWindow().getDecorView()).contains("进度： 1/" + need));

		// The home feed is one page: a tap on the footer brings no second copy of the rows.
		int rows = list.getAdapter().getCount();
		View footer = ((BZPullToRefreshListView) ptr).getLoadMoreLayout();
		footer.performClick();
		// The footer stops showing the loading-more text once its request has ended. Only then is
		// the row count compared.
		AppDriver.waitUntil("the footer", () -> !AppDriver.texts(footer).contains(tabs.getString(R.string.loading_more)));
		assertEquals(rows, list.getAdapter().getCount());

		// Each row opens its screen.
		AppDriver.dropStartedScreens();
		List<String> opened = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			list.getChildAt(i).performClick();
			Intent next = AppDriver.nextIntent();
			// Rows that open nothing, such as section titles, add no entry, so opened lines up
			// with the server's rows in order.
			if (next != null) {
				opened.add(next.getComponent().getShortClassName() + " " + next.getStringExtra("id"));
			}
		}
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < lists.length(); i++) {
			JSONArray section = lists.getJSONArray(i);
			for (int j = 0; j < section.length(); j++) {
				JSONObject row = section.getJSONObject(j);
				if (row.has("game_id")) {
					expected.add(short_(GameDetailActivity.class) + " " + row.getString("game_id"));
				} else if ("baby_task".equals(row.optString("tag_type"))) {
					// Baby task rows open the list without an id extra. String concatenation turns
					// the missing extra into "null".
					expected.add(short_(BabyListAcitivty.class) + " null");
				} else if (row.has("tag_type")) {
					expected.add(short_(QinmiDetailActivity.class) + " " + row.getString("task_id"));
				} else {
					String type = row.getString("card_type");
					Class<?> cls = type.equals("special_topic") ? Tuijian1Activity.class
							: type.equals("works_1") ? TopicListActivity.class : CommentActivity.class;
					expected.add(short_(cls) + " " + row.getString("id"));
				}
			}
		}
		assertEquals(expected, opened);
	}

	@Test
	public void likeAndUnlikeAWorksCollectionCard() throws Exception {
		TabActivity tabs = AppDriver.start(TabActivity.class);
		ListView list = (ListView) tabs.findViewById(android.R.id.list);
		AppDriver.waitUntil("the home rows", () -> list.getCount() > 0);
		AppDriver.waitUntil("the works-collection card", () -> heartOf(list) != null);
		View heart = heartOf(list);
		// The server reports the card as not liked at first, and the heart shows the grey
		// drawable.
		assertEquals("0", worksCard().getString("is_like_collections"));
		assertEquals(R.drawable.card_cell_dislike, AppDriver.backgroundResource(heart));

		heart.performClick();
		AppDriver.waitUntil("the like", () -> "1".equals(worksCard().optString("is_like_collections")));
		// The heart is looked up again on each poll because the list may rebuild its rows after
		// the like. The array carries the latest view out of the lambda.
		final View[] shown = { heart };
		AppDriver.waitUntil("the red heart", () -> {
			shown[0] = heartOf(list);
			return R.drawable.card_cell_like == AppDriver.backgroundResource(shown[0]);
		});

		shown[0].performClick();
		AppDriver.waitUntil("the unlike", () -> "0".equals(worksCard().optString("is_like_collections")));
		AppDriver.waitUntil("the grey heart",
				() -> R.drawable.card_cell_dislike == AppDriver.backgroundResource(heartOf(list)));
	}

	@Test
	public void theDailyCardOpensOnceADay() throws Exception {
		TabActivity tabs = AppDriver.start(TabActivity.class);
		// The first start of the tab screen on a day queues the daily card.
		Intent next = AppDriver.nextIntent();
		assertEquals(DayMarkActivity.class.getName(), next.getComponent().getClassName());
		Activity card = AppDriver.start(DayMarkActivity.class, next);
		// The v view going away is the sign that the card finished loading.
		AppDriver.waitUntil("the card's picture", () -> card.findViewById(R.id.v).getVisibility() == View.GONE);
		JSONObject mark = call("users/get_day_mark", "").getJSONObject("data");
		assertEquals(mark.getString("title"), AppDriver.textOf(card, R.id.title));
		assertEquals(mark.getString("content"), AppDriver.textOf(card, R.id.content));
		// The author is shown after a dash prefix.
		assertEquals("——" + mark.getString("author"), AppDriver.textOf(card, R.id.author));

		// Share renders the card and opens the share chooser with the saved picture.
		AppDriver.click(card, R.id.share);
		Intent share = AppDriver.nextIntent();
		assertEquals(HSShareActivity.class.getName(), share.getComponent().getClassName());

		// Back does not close it; a swipe up does, for the rest of the day.
		card.onBackPressed();
		assertFalse(card.isFinishing());
		View btn = card.findViewById(R.id.btn);
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 400 and lifts at y 100 within 100 ms, a 300-pixel upward
		// swipe.
		btn.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		btn.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
		assertTrue(card.isFinishing());

		tabs.finish();
		AppDriver.start(TabActivity.class);
		// Having been swiped away today, the card is not queued again.
		assertNull(AppDriver.nextIntent());
	}

	@Test
	public void theMonthPlanShowsTheDaysAndOpensAWeeksGame() throws Exception {
		TabActivity tabs = AppDriver.start(TabActivity.class);
		// The daily card's intent is taken out of the queue so the next one is the month plan's.
		AppDriver.nextIntent();
		tabs.getSupportFragmentManager().findFragmentByTag("TAB0").getView().findViewById(R.id.btn_right).performClick();
		Intent next = AppDriver.nextIntent();
		assertEquals(WeekActivity.class.getName(), next.getComponent().getClassName());
		Activity plan = AppDriver.start(WeekActivity.class, next);

		Calendar now = Calendar.getInstance();
		int today = now.get(Calendar.DAY_OF_MONTH);
		int days = now.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= 31; d++) {
			// Day cells are found by the resource names wk1 to wk31. Only days up to the month's
			// length are shown, so in a 30-day month wk31 is hidden.
			assertEquals("day " + d, d <= days, plan.findViewById(plan.getResources().getIdentifier("wk" + d, "id", plan.getPackageName())).isShown());
		}
		TextView num = (TextView) plan.findViewById(R.id.main_num);
		assertEquals(String.valueOf(today), num.getText().toString());
		View cell = plan.findViewById(plan.getResources().getIdentifier("wk" + today, "id", plan.getPackageName()));
		AppDriver.waitUntil("today's marker on its day", () -> {
			int[] a = new int[2];
			int[] b = new int[2];
			num.getLocationOnScreen(a);
			cell.getLocationOnScreen(b);
			// The today marker sits 15 px right of its day cell's left and 10 px above its top.
			// One pixel of vertical slack is allowed.
			return a[0] == b[0] + 15 && Math.abs(a[1] - (b[1] - 10)) <= 1;
		});

		AppDriver.click(plan, R.id.layout2);
		Activity game = AppDriver.follow();
		// The second week's game, as the server picks it, gives the title the opened screen must
		// show.
		JSONObject week2 = call("games/get_game_info", "week=2").getJSONObject("data");
		AppDriver.waitUntil("the week's game", () -> AppDriver.texts(game.getWindow().getDecorView()).contains(week2.optString("game_title")));

		// Given an id as well as the week, the request asks for that game.
		String other = "1".equals(week2.optString("game_id")) ? "2" : "1";
		GetGameInfo byId = new GetGameInfo(AppDriver.preference("token"), other, "2");
		byId.get(game, false, false, null);
		AppDriver.waitUntil("the game of that id", () -> other.equals(byId.gameBean.game_id));
	}

	// ---- helpers ----

	private static String short_(Class<?> cls) {
		// This strips the package prefix and keeps the leading dot, the same form
		// getShortClassName gives. For example, GameDetailActivity becomes
		// .biz.gamedetail.GameDetailActivity.
		return cls.getName().substring("com.telnero.app".length());
	}

	/** The works-collection card of the home feed as the server now computes it for this user. */
	private JSONObject worksCard() {
		try {
			// Asks the server again on every call, so callers polling it see the like flag change.
			JSONArray lists = call("tasks/get_list_for_index", "").getJSONObject("data").getJSONArray("lists");
			for (int i = 0; i < lists.length(); i++) {
				JSONArray section = lists.getJSONArray(i);
				for (int j = 0; j < section.length(); j++) {
					if ("works_1".equals(section.getJSONObject(j).optString("card_type"))) {
						return section.getJSONObject(j);
					}
				}
			}
			// A missing card and any JSON or request exception both become AssertionErrors. That
			// lets the method run inside waitUntil lambdas, which cannot throw checked exceptions.
			throw new AssertionError("no works card");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static View heartOf(ListView list) {
		// Returns the first visible heart among the laid-out rows, or null while no works card is
		// on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			View xin = list.getChildAt(i).findViewById(R.id.xin);
			if (xin != null && xin.getVisibility() == View.VISIBLE) {
				return xin;
			}
		}
		return null;
	}

	/** A finger pulls the list down from its top and lets go. */
	private static void pull(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		float x = view.getWidth() / 2f;
		// Coordinates are relative to the view. The finger goes down 20 px from its top, moves 40
		// px further every 20 ms ten times, and lifts at 420 px, 400 px lower, after 240 ms.
		float y = 20;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y + 400, 0));
	}

	/** The server's answer to this user's request, which it must grant. */
	private JSONObject call(String modFunc, String query) throws Exception {
		JSONObject reply = AppDriver.askServer(server, user, modFunc, query);
		// A retcode other than "1" fails with the whole reply as the message.
		assertEquals(reply.toString(), "1", reply.optString("retcode"));
		return reply;
	}
}
