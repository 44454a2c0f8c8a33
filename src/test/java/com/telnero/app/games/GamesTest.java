/*
 * Drives the games screens in Robolectric against the stub server that StubServerFixture provides.
 * Each test first logs a seed user in through logIn, then starts a tab or activity with AppDriver,
 * polls with waitUntil until the server's reply shows, and asserts on texts, adapters, toasts,
 * started intents or view shadows. Expected values are read from the server's seed where they can
 * be, so a seed change moves the expectations with it. The guide preference "guide_3" decides
 * whether guide screens queue up before anything else, so it must be set before a game page
 * starts.
 */
package com.telnero.app.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import com.bradanix.apps.broadcast.YZBroadcast;
import com.bradanix.apps.ui.activity.WebviewActivity;
import com.bradanix.apps.ui.view.BZPullToRefreshListView;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.handmark.pulltorefresh.UpDownFragment;
import com.telnero.app.AppDriver;
import com.telnero.app.R;
import com.telnero.app.StubServerFixture;
import com.telnero.app.api.getabgmeListycategory.model.GameListBean;
import com.telnero.app.biz.gamedetail.GameDetailActivity;
import com.telnero.app.biz.gamelist.GameListActivity;
import com.telnero.app.biz.gamemap.GameMapDetailActivity;
import com.telnero.app.biz.guide.GuideActivity3;
import com.telnero.app.biz.guide.GuideActivity5;
import com.telnero.app.biz.share.HSShareActivity;
import com.telnero.app.biz.tab.TabActivity;
import com.telnero.app.biz.video.MyVideoView;
import com.telnero.app.biz.video.VideoActivity;
import com.telnero.server.Store;
import com.telnero.server.StubServer;
import com.telnero.server.User;
import com.zennorix.umeng.UmengShareBean;

/** The games: discover, game detail with favourites, materials and video, categories, the kindergarten plan. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: the map's icons are told apart by colour
public class GamesTest extends StubServerFixture {

	/**
	 * The Robolectric application, shared by the helpers for preferences, resources and the
	 * external pictures directory.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Pages are checked against the seed in seed order, so the adapter must keep the server's
	 * order: the first page equals the first 20 recommended titles, and after the footer click the
	 * whole list (20 + 2 = 22) and the footer reads as exhausted.
	 */
	@Test
	public void discoverListsTheRecommendedGamesAndPagesOnLoadMore() throws Exception {
		// 22 recommended games (copies of game 1 added): a first page of 20, then 2 more.
		server = AppDriver.startServerWithMoreGames(server, 100, 115);
		// Read after the server was replaced, so the added games are included.
		JSONArray games = server.store().seed().getJSONArray("games");
		List<String> recommended = new ArrayList<String>();
		for (int i = 0; i < games.length(); i++) {
			// optInt yields 0 for a game without "recommend", so such games are never expected.
			if (games.getJSONObject(i).optInt("recommend") == 1) {
				recommended.add(games.getJSONObject(i).getString("game_title"));
			}
		}
		logIn("13800000002");
		TabActivity tabs = AppDriver.start(TabActivity.class);
		// Tab index 1 holds discover for this user; in the plan test the same index holds the
		// plan, so the screen there follows the user logged in.
		final UpDownFragment found = (UpDownFragment) AppDriver.openTab(tabs, 1);
		assertTrue(AppDriver.texts(found.getView()).contains("发现"));
		BZPullToRefreshListView pull = (BZPullToRefreshListView) found.getView().findViewById(R.id.pull_refresh_list);
		ListView list = pull.getRefreshableView();
		// Without this wait the adapter is still empty and the page comparison would fail on an
		// empty list.
		AppDriver.waitUntil("the first page", () -> found.mAdapter.getCount() > 0);
		assertEquals(recommended.subList(0, 20), titles(found));
		assertTrue(AppDriver.texts(list).containsAll(Arrays.asList("语言能力", "小小传声筒", "亲子互动 | 语言")));

		View footer = pull.getLoadMoreLayout();
		assertEquals(Arrays.asList("点击加载更多"), AppDriver.texts(footer));
		footer.performClick();
		AppDriver.waitUntil("the second page", () -> found.mAdapter.getCount() > 20);
		assertEquals(recommended, titles(found));
		assertEquals(Arrays.asList("没有更多数据了"), AppDriver.texts(footer));

		// ListView children start at the first visible position and header views come first, so
		// this picks the first data row: with one header and position 0 visible it is child 1.
		list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).performClick();
		// nextIntent yields the next activity the app started, or null when there was none, as
		// other tests assert.
		Intent detail = AppDriver.nextIntent();
		assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("id"));
	}

	/**
	 * The same button both collects and uncollects; each reply is told apart by its toast, and the
	 * favourites list is read back through Mine so the server's state is checked, not only the
	 * page.
	 */
	@Test
	public void gameDetailShowsTheGameCollectsAndUncollectsAndFavouritesFollow() throws Exception {
		logIn("13800000001");
		Activity detail = openGame("2");
		assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("彩色拼贴画",
				"把彩纸撕成小片，贴到打印好的图案里，一边贴一边说出颜色的名字。", "彩纸  蜡笔", "2岁-4岁", "+5 快乐值", "标记任务完成")));

		AppDriver.click(detail, R.id.shoucang);
		AppDriver.waitUntil("the collect reply", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// favourites() starts a fresh TabActivity and waits for the server's list, so this
		// reflects the stored collection.
		assertEquals(Arrays.asList("彩色拼贴画"), favourites());

		AppDriver.click(detail, R.id.shoucang);
		AppDriver.waitUntil("the uncollect reply", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList(), favourites());

		AppDriver.click(detail, R.id.share);
		Intent share = AppDriver.nextIntent();
		assertEquals(HSShareActivity.class.getName(), share.getComponent().getClassName());
		UmengShareBean bean = (UmengShareBean) share.getSerializableExtra("bean");
		assertEquals("彩色拼贴画", bean.title);
		// The share picture is the game's image path on the stub server, prefixed with its base
		// URL.
		assertEquals(server.baseUrl() + "/img/game_2.png", bean.imageUrl);
		assertTrue(bean.webUrl.endsWith("?game_id=2"));
	}

	/**
	 * A game opened as a discover row cannot be marked here: the tap only shows a toast and starts
	 * no screen.
	 */
	@Test
	public void markDoneOnAGameFromDiscoverOnlyPointsToTheHomePage() throws Exception {
		logIn("13800000001");
		Activity found = openGame("1");
		AppDriver.click(found, R.id.upload3);
		assertEquals("请到首页标记", ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.nextIntent());
		// Nothing was marked: the game still reads as not done.
		assertTrue(AppDriver.texts(openGame("1").getWindow().getDecorView()).contains("标记任务完成"));
	}

	/**
	 * The seed gives game 2 two materials; the pictures directory must start empty so exactly one
	 * new file proves the save.
	 */
	@Test
	public void aMaterialPictureIsSavedToThePhone() throws Exception {
		logIn("13800000001");
		Activity detail = openGame("2");
		ListView materials = (ListView) detail.findViewById(R.id.listview_s);
		assertEquals(2, materials.getAdapter().getCount());
		File pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		assertEquals(0, pictures.listFiles().length);

		materials.getChildAt(0).findViewById(R.id.down).performClick();
		// File.listFiles returns null when the path is not a readable directory, hence the null
		// check while polling.
		AppDriver.waitUntil("the picture to be saved", () -> pictures.listFiles() != null && pictures.listFiles().length == 1);
		assertEquals("图片已保存到本地", ShadowToast.getTextOfLatestToast());
		File saved = pictures.listFiles()[0];
		assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);
	}

	/**
	 * The play tap hands the video URL to VideoActivity in an extra; the activity is then started
	 * with that same intent so the URL flows through unchanged.
	 */
	@Test
	public void theGamesVideoPlays() throws Exception {
		logIn("13800000001");
		Activity detail = openGame("1");
		AppDriver.click(detail, R.id.play);
		Intent intent = AppDriver.nextIntent();
		String url = server.baseUrl() + "/img/game_video.mp4";
		assertEquals(url, intent.getStringExtra("url"));

		VideoActivity player = AppDriver.start(VideoActivity.class, intent);
		MyVideoView view = (MyVideoView) player.findViewById(R.id.video);
		// The shadow of the inner video view records the URI given to it and its play state.
		ShadowVideoView device = shadowOf(view.videoView);
		assertEquals(url, device.getVideoURIString());
		assertEquals(ShadowVideoView.START, device.getCurrentVideoState());

		// The device's player has the video ready: the controller bar shows with the title.
		device.getOnPreparedListener().onPrepared(new MediaPlayer());
		AppDriver.idle();
		assertTrue(AppDriver.texts(view).contains("小小传声筒"));
		// The video was in START, so this tap toggles it to PAUSE.
		player.findViewById(R.id.video_start).performClick();
		assertEquals(ShadowVideoView.PAUSE, device.getCurrentVideoState());
		player.findViewById(R.id.back).performClick();
		assertTrue(player.isFinishing());
	}

	/**
	 * With a duration of 120000 ms and a seek bar whose max the asserted progress implies is 100,
	 * a tap at 25% of the track gives progress 25 and a position of 120000 * 0.25 = 30000 ms.
	 */
	@Test
	public void aTapOnTheVideosSeekBarSeeksThere() throws Exception {
		logIn("13800000001");
		Activity detail = openGame("1");
		AppDriver.click(detail, R.id.play);
		VideoActivity player = AppDriver.start(VideoActivity.class, AppDriver.nextIntent());
		MyVideoView view = (MyVideoView) player.findViewById(R.id.video);
		ShadowVideoView device = shadowOf(view.videoView);
		device.setDuration(120000);
		device.getOnPreparedListener().onPrepared(new MediaPlayer());
		AppDriver.idle();

		// No buffering update has come: a tap at a quarter of the bar goes to a quarter of the two minutes.
		SeekBar bar = (SeekBar) player.findViewById(R.id.video_seekbar);
		// The track excludes both paddings, so x is left padding plus a quarter of the track
		// width.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.25f;
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point 50 ms apart make a tap, not a drag.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
		assertEquals(25, bar.getProgress());
		assertEquals(30000, view.getCurrentPosition());
	}

	@Test
	public void theKindergartenPlanShowsItsUnitsClassesAndAClassPage() throws Exception {
		// The baby (born 2024-6-1) is 27 months old: units 1 to 4 are open.
		server.store().clock = Clock.fixed(Instant.parse("2026-09-15T10:00:00Z"), ZoneId.of("UTC"));
		logIn("13800000001");
		TabActivity tabs = AppDriver.start(TabActivity.class);
		Fragment plan = AppDriver.openTab(tabs, 1);
		// For this user the tab's label reads as the plan.
		assertEquals("入园计划", AppDriver.textOf(tabs, R.id.faxian_));
		assertTrue(AppDriver.texts(plan.getView()).contains("入园计划"));
		// The children of this layout are the unit icons in order: child 0 is unit 1, child 4 is
		// unit 5.
		ViewGroup map = (ViewGroup) plan.getView().findViewById(R.id.layout_);
		final ImageView unit1 = (ImageView) map.getChildAt(0);
		// Unit 1 is the current one, 2 to 4 are open, 5 to 12 still locked.
		AppDriver.waitUntil("unit 1 as current", () -> shows(unit1, R.drawable.dq_0_0));
		AppDriver.waitUntil("unit 4 as open", () -> shows((ImageView) map.getChildAt(3), R.drawable.dq_3_1));
		assertTrue(shows((ImageView) map.getChildAt(4), R.drawable.dq_wen));

		// A locked unit's tap starts nothing.
		map.getChildAt(4).performClick();
		assertNull(AppDriver.nextIntent());
		unit1.performClick();
		final Activity classes = AppDriver.follow(GameMapDetailActivity.class);
		AppDriver.waitUntil("the unit's classes", () -> AppDriver.texts(classes.getWindow().getDecorView())
				.containsAll(Arrays.asList("Unit 1", "亲子游戏", "参观幼儿园", "适应|亲子", "绘本故事", "我的幼儿园绘本")));

		ListView rows = ((BZPullToRefreshListView) classes.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Same first-data-row arithmetic as on discover: header count minus first visible
		// position.
		rows.getChildAt(rows.getHeaderViewsCount() - rows.getFirstVisiblePosition()).performClick();
		Activity page = AppDriver.follow(WebviewActivity.class);
		assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("参观幼儿园"));
		WebView web = (WebView) page.findViewById(com.bradanix.apps.R.id.fragment_webview);
		// The class page loads the server's page for class 1.
		assertEquals(server.baseUrl() + "/img/kind_class.html?class_id=1", shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * On the first game page with "guide_3" unset, GuideActivity3 and then GuideActivity5 queue
	 * up; each closes on its button, the flag is stored, and the same intent later starts no
	 * guide.
	 */
	@Test
	public void theGuidesShowOnTheFirstGameOnly() throws Exception {
		logIn("13800000001");
		// Not openGame, which would set the guide flag and skip the guides.
		Intent intent = gameIntent("1");
		AppDriver.start(GameDetailActivity.class, intent);
		Activity guide3 = AppDriver.follow(GuideActivity3.class);
		AppDriver.click(guide3, R.id.btn);
		assertTrue(guide3.isFinishing());
		Activity guide5 = AppDriver.follow(GuideActivity5.class);
		AppDriver.click(guide5, R.id.btn);
		assertTrue(guide5.isFinishing());
		assertTrue(SharedPreferencesUtil.getBooleanValue(app, "guide_3"));

		AppDriver.start(GameDetailActivity.class, intent);
		assertNull(AppDriver.nextIntent());
	}

	@Test
	public void aGamePageSharesAgainAfterAnotherGamePageClosed() throws Exception {
		logIn("13800000001");
		Activity first = openGame("2");
		AppDriver.click(first, R.id.share);
		// Drops the share screen queued by the first click, so the next intent read is the second
		// click's.
		AppDriver.dropStartedScreens();
		// Another game's page opens over it and is left without a snapshot of its own.
		Robolectric.buildActivity(GameDetailActivity.class, gameIntent("1")).setup().pause().stop().destroy();

		AppDriver.click(first, R.id.share);
		HSShareActivity share = AppDriver.start(HSShareActivity.class, AppDriver.nextIntent());
		assertEquals("彩色拼贴画", ((UmengShareBean) share.getIntent().getSerializableExtra("bean")).title);
	}

	/**
	 * The test has no assertion: it passes if the taps and the broadcast, handled before any reply
	 * arrives, throw nothing.
	 */
	@Test
	public void theMapAndAGamePageIgnoreTapsAndPhotoNewsBeforeTheirDataArrives() throws Exception {
		logIn("13800000001");
		SharedPreferencesUtil.setValue(app, "guide_3", true);
		TabActivity tabs = AppDriver.start(TabActivity.class);
		// The server holds its replies back while the user taps.
		synchronized (server.store()) {
			Fragment plan = AppDriver.openTab(tabs, 1);
			((ViewGroup) plan.getView().findViewById(R.id.layout_)).getChildAt(0).performClick();
			assertNull(AppDriver.nextIntent());

			// "guide_3" was set above, so this page starts no guide.
			Robolectric.buildActivity(GameDetailActivity.class, gameIntent("2")).setup();
			// A photo is deleted meanwhile from its menu, which tells every open game page.
			YZBroadcast.sendBroadcast(app, new Intent().putExtra("close", true), "change_games");
			AppDriver.idle();
		}
		// Only after the lock is released may the held requests complete; the idle then runs their
		// callbacks.
		AppDriver.letRequestsFinish();
		AppDriver.idle();
	}

	@Test
	public void aUnitWithMoreThanFiveClassesShowsThemAll() throws Exception {
		// Parsing the seed's text gives a separate copy, so the added classes never touch the
		// running store's seed.
		JSONObject seed = new JSONObject(server.store().seed().toString());
		JSONArray classes = seed.getJSONArray("kind_classes");
		// Adds six classes, ids 100 to 105, all in unit 1.
		for (int id = 100; id < 106; id++) {
			classes.put(new JSONObject().put("class_id", String.valueOf(id)).put("unit_id", "1").put("type_id", 1)
					.put("title", "课" + id).put("cover_img", "/img/kind_1.png").put("labels", new JSONArray()));
		}
		server.stop();
		// A new server with the extended store; the system property points the app's API base at
		// its URL, which changes with each start.
		server = new StubServer(0, new Store(seed)).start();
		System.setProperty("hs.api.base", server.baseUrl());
		logIn("13800000001");
		Activity classesPage = AppDriver.start(GameMapDetailActivity.class,
				new Intent(app, GameMapDetailActivity.class).putExtra("id", "1").putExtra("title", "Unit 1"));
		ListView rows = ((BZPullToRefreshListView) classesPage.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		AppDriver.waitUntil("the classes", () -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + 7);
		// ListView creates child views only for the rows on screen, so the last row is selected
		// and laid out before its text is read.
		rows.setSelection(rows.getAdapter().getCount() - 1);
		AppDriver.idle();
		assertTrue(AppDriver.texts(rows).contains("“ 课105 ”"));
	}

	// ---- helpers ----

	/** Logged in as a seed user, with the uid and kindergarten flag AppLogin saves beside the token. */
	private void logIn(String mobile) {
		// The uid and the kindergarten flag decide which tab content and data the app shows, so
		// they are stored before any screen starts.
		User u = AppDriver.logIn(server, mobile);
		SharedPreferencesUtil.setValue(app, "uid", u.uid);
		SharedPreferencesUtil.setValue(app, "is_open_kind", u.isOpenKind);
	}

	/** As a discover row opens a game. */
	private Intent gameIntent(String id) {
		// The extras of a discover row's intent: "show" true and an empty "dlg".
		return new Intent(app, GameDetailActivity.class).putExtra("id", id).putExtra("show", true).putExtra("dlg", "");
	}

	/** Opens a game's page (guides already seen) and waits for it. */
	private Activity openGame(String id) throws Exception {
		// Set before starting, or the guide screens would come first in the started intents.
		SharedPreferencesUtil.setValue(app, "guide_3", true);
		final Activity detail = AppDriver.start(GameDetailActivity.class, gameIntent(id));
		// The main layout turns visible once the game is loaded.
		AppDriver.waitUntil("the game", () -> detail.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** The favourites as Mine's "收藏" opens them. */
	private List<String> favourites() throws Exception {
		// Tab 3 is Mine; its layout10 row opens the favourites list.
		TabActivity tabs = AppDriver.start(TabActivity.class);
		AppDriver.openTab(tabs, 3);
		AppDriver.click(tabs, R.id.layout10);
		final Activity list = AppDriver.follow(GameListActivity.class);
		final UpDownFragment fragment = (UpDownFragment) ((FragmentActivity) list)
				.getSupportFragmentManager().getFragments().get(0);
		// An empty favourites list never gets a row, so the empty text also ends the wait.
		AppDriver.waitUntil("the favourites", () -> fragment.mAdapter.getCount() > 0
				|| AppDriver.texts(list.getWindow().getDecorView()).contains("暂时没有数据"));
		assertTrue(AppDriver.texts(list.getWindow().getDecorView()).contains("收藏"));
		return titles(fragment);
	}

	/**
	 * Titles in adapter order; each item must be a GameListBean or the cast fails.
	 */
	private static List<String> titles(UpDownFragment list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.mAdapter.getCount(); i++) {
			out.add(((GameListBean) list.mAdapter.getItem(i)).game_title);
		}
		return out;
	}

	/** Whether the view shows that drawable (the icons are plain colours: compare the middle pixel). */
	private boolean shows(ImageView view, int drawable) {
		Drawable d = view.getDrawable();
		// Anything but a bitmap drawable counts as not showing the icon.
		if (!(d instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap shown = ((BitmapDrawable) d).getBitmap();
		Bitmap wanted = BitmapFactory.decodeResource(app.getResources(), drawable);
		// Each bitmap is sampled at its own centre, since the decoded resource and the shown
		// bitmap may differ in size.
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == wanted.getPixel(wanted.getWidth() / 2,
				wanted.getHeight() / 2);
	}
}
