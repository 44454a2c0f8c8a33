/*
 * Robolectric tests for a game task's photo flows: uploading a work, viewing and deleting it,
 * marking the task done for a medal, and paging through all of the user's works. Every test logs
 * in first, then starts screens through AppDriver and follows the intents they start. It waits on
 * asynchronous replies with waitUntil and checks both the views and what the stub server kept. The
 * shared server field comes from StubServerFixture. The upload helper seeds works with the app's
 * own UploadWorks request, so a test can begin with works already stored without going through the
 * screens.
 */
package com.telnero.app.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.WrapperListAdapter;

import java.util.Arrays;

import me.maxwin.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.photo.OpenCameraOrGellaryActivity;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.telnero.app.AppDriver;
import com.telnero.app.R;
import com.telnero.app.StubServerFixture;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;
import com.telnero.app.api.uploadworks.UploadWorks;
import com.telnero.app.biz.babyworks.BabyworksActivity;
import com.telnero.app.biz.gamedetail.GameDetailActivity;
import com.telnero.app.biz.gamesetting.GameSettingActivity;
import com.telnero.app.biz.medallist.MedalListActivity;
import com.telnero.app.biz.mygamedetail.MyGamedetailActivity;
import com.telnero.app.biz.sharemedal.SharemedalActivity;
import com.telnero.app.biz.updatagame.UpdataGameActivity;

/** Task photos: upload for a game, my work, delete, mark done and medals, all my photos. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest extends StubServerFixture {

	@Before
	public void logInWithTheGameGuideSeen() {
		// Runs before every test, so each one starts logged in and with the guide_3 flag already
		// true when its first screen reads preferences.
		AppDriver.logIn(server, "13800000001");
		SharedPreferencesUtil.setValue(RuntimeEnvironment.getApplication(), "guide_3", true);
	}

	private GameDetailActivity gameDetail(String id) throws Exception {
		// The id extra picks the game and show is passed as false, the same extras the tests
		// always use for this screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
				.putExtra("id", id).putExtra("show", false);
		final GameDetailActivity detail = AppDriver.start(GameDetailActivity.class, intent);
		// A visible main layout is the sign that the game's reply has arrived, so callers click on
		// views that already hold data.
		AppDriver.waitUntil("the game to load", () -> detail.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void uploadAPhotoForAGameTaskThenMyWorkShowsIt() throws Exception {
		GameDetailActivity detail = gameDetail("1");
		// With no work yet for game 1, msg_1 leads to the camera-or-gallery chooser that follow
		// picks up next.
		AppDriver.click(detail, R.id.msg_1);
		// The user picks a picture in the gallery app (played here) and confirms the square.
		Intent asked = AppDriver.pickFromGallery(AppDriver.follow(OpenCameraOrGellaryActivity.class), AppDriver.png("pick.png", 0xff3366));
		// pickFromGallery returns the intent the chooser sent, so this confirms it asked the
		// gallery rather than the camera.
		assertEquals(Intent.ACTION_PICK, asked.getAction());

		Activity upload = AppDriver.follow(UpdataGameActivity.class);
		AppDriver.type(upload, R.id.message, "宝宝学会了说你好");
		AppDriver.click(upload, R.id.btn_right);
		// The upload screen only finishes after the server replies, so waiting on isFinishing
		// waits for the stored work.
		AppDriver.waitUntil("the upload", () -> upload.isFinishing());

		Activity mine = AppDriver.follow(MyGamedetailActivity.class);
		assertTrue(AppDriver.texts(mine.getWindow().getDecorView()).containsAll(Arrays.asList("小小传声筒", "宝宝学会了说你好")));
		// The picture shown is the one the server now keeps: the confirmed square, as a JPEG.
		String img = ((BabyWorksInfo) mine.getIntent().getSerializableExtra("bean")).works_img_url;
		byte[] kept = server.files().find(Uri.parse(img).getPath()).data;
		// A JPEG file starts with the bytes FF D8, while a PNG's second byte is 0x50. So 0xD8 here
		// shows the picked PNG was sent on as a JPEG.
		assertEquals(0xd8, kept[1] & 0xff);
	}

	@Test
	public void deleteTheWorkFromItsMoreMenuThenAllMyPhotosHasNone() throws Exception {
		// Seeding through the helper means game 1 already has a work, so msg_1 carries the update
		// label checked below.
		upload("1", "传声筒");
		GameDetailActivity detail = gameDetail("1");
		assertEquals("更新任务照片", AppDriver.textOf(detail, R.id.msg_1));
		AppDriver.click(detail, R.id.pic_two);
		Activity mine = AppDriver.follow(MyGamedetailActivity.class);
		AppDriver.click(mine, R.id.btn_right);
		// Peeking leaves the started request in place for follow on the next line. The request
		// intent is kept because the menu's result has to be routed back to it by hand.
		Intent menuIntent = shadowOf(mine).peekNextStartedActivityForResult().intent;
		Activity menu = AppDriver.follow(GameSettingActivity.class);
		AppDriver.click(menu, R.id.menu_2);
		AppDriver.waitUntil("the delete", () -> menu.isFinishing());
		// Robolectric does not hand a finished screen's result to its caller by itself. This
		// delivers the menu's result code to the work screen, which then finishes on it.
		shadowOf(mine).receiveResult(menuIntent, shadowOf(menu).getResultCode(), null);
		assertTrue(mine.isFinishing());
		// The detail screen, which stayed open throughout, switches its label back to upload once
		// the work is gone.
		assertEquals("上传任务照片", AppDriver.textOf(detail, R.id.msg_1));

		Activity all = AppDriver.start(BabyworksActivity.class);
		// With the only work deleted, the all-works screen shows its empty-list text.
		AppDriver.waitUntil("the works", () -> AppDriver.texts(all.getWindow().getDecorView()).contains("你还没有上传宝宝的作品哦~"));
	}

	@Test
	public void markATaskDoneOpensTheMedalCardAndTheMedalListShowsItEarned() throws Exception {
		GameDetailActivity detail = gameDetail("1");
		AppDriver.click(detail, R.id.upload3);
		// The button's own text turning into the done label is the sign that the server accepted
		// the mark.
		AppDriver.waitUntil("the mark", () -> "任务已完成".equals(AppDriver.textOf(detail, R.id.upload3)));
		Activity card = AppDriver.follow(SharemedalActivity.class);
		// The medal card opens right after the mark and names the medal earned.
		assertTrue(AppDriver.texts(card.getWindow().getDecorView()).containsAll(Arrays.asList("能力勋章", "初次挑战")));
		assertTrue(card.findViewById(R.id.view_share).isShown());

		// Once a period per game: a second mark is refused and opens nothing.
		AppDriver.click(detail, R.id.upload3);
		AppDriver.waitUntil("the refusal", () -> "本周已经完成过这个游戏任务啦".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal is only a toast, so no further screen is queued.
		assertNull(AppDriver.nextIntent());

		Activity medals = AppDriver.start(MedalListActivity.class);
		// The earned medal's title shows in the list only once its reply is in.
		AppDriver.waitUntil("the medals", () -> AppDriver.texts(medals.getWindow().getDecorView()).contains("初次挑战"));
		// shown is used instead of findViewById because the latter returns the first view with
		// that id even when it is hidden.
		shown(medals.getWindow().getDecorView(), R.id.img1).performClick();
		Activity earned = AppDriver.follow(SharemedalActivity.class);
		assertTrue(AppDriver.texts(earned.getWindow().getDecorView()).contains("初次挑战"));
		assertTrue(earned.findViewById(R.id.view_share).isShown());
	}

	@Test
	public void allMyPhotosListsPagesAndDeletesOne() throws Exception {
		// More games than one page of works (21): copies of game 1 as games 9 to 22.
		server = AppDriver.startServerWithMoreGames(server, 9, 22);
		// The login in the @Before method went to the earlier server, so it is repeated against
		// the one just returned.
		AppDriver.logIn(server, "13800000001");
		// Works go up in game order, 1 first. The list shows the newest first, so item 0 is work
		// 22 and, after the second page, item 21 is work 1.
		for (int i = 1; i <= 22; i++) {
			upload(String.valueOf(i), "作品" + i);
		}
		BabyworksActivity all = AppDriver.start(BabyworksActivity.class);
		XListView list = (XListView) all.findViewById(R.id.list);
		// The outer adapter counts header and footer entries too, so more than two entries means
		// data rows have arrived.
		AppDriver.waitUntil("the first page", () -> list.getAdapter().getCount() > 2);
		// There are three layers of adapters. The XListView's header adapter wraps a row adapter,
		// which wraps the BZBaseAdapter that holds one item per work. 21 is therefore the size of
		// one page of works, not a row count.
		WrapperListAdapter rows = (WrapperListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		BZBaseAdapter<?> works = (BZBaseAdapter<?>) rows.getWrappedAdapter();
		assertEquals(21, works.getCount());
		// Three photos side by side in each row.
		ViewGroup firstRow = (ViewGroup) list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		assertEquals(3, firstRow.getChildCount());
		// Each photo ends at or before the next one's left edge, so the three sit side by side
		// without overlapping.
		assertTrue(firstRow.getChildAt(0).getRight() <= firstRow.getChildAt(1).getLeft());
		assertTrue(firstRow.getChildAt(1).getRight() <= firstRow.getChildAt(2).getLeft());
		assertEquals("作品22", ((BabyWorksInfo) works.getItem(0)).works_description);

		// The footer loads the next page. Only work 1 is left, so the count goes from 21 to 22.
		footer(list).performClick();
		AppDriver.waitUntil("the second page", () -> works.getCount() == 22);
		assertEquals("作品1", ((BabyWorksInfo) works.getItem(21)).works_description);

		((ViewGroup) list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition())).getChildAt(1).findViewById(R.id.news_pic).performClick();
		Activity mine = AppDriver.follow();
		AppDriver.click(mine, R.id.btn_right);
		Activity menu = AppDriver.follow();
		AppDriver.click(menu, R.id.menu_2);
		// The count falls back to 21 without reopening the screen, so the list refreshes where it
		// is after the delete.
		AppDriver.waitUntil("the delete", () -> works.getCount() == 21);
		assertEquals("作品22", ((BabyWorksInfo) works.getItem(0)).works_description);
		assertEquals("作品20", ((BabyWorksInfo) works.getItem(1)).works_description);
	}

	/** The load-more row under the list. */
	private static View footer(XListView list) {
		// The XListView keeps its load-more footer at the last adapter position. Asking the
		// adapter for that position with no view to reuse returns the footer view.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/**
	 * Depth-first search in child order for the first view with the id that is actually shown,
	 * meaning it and all its ancestors are visible. It returns null when there is none.
	 */
	private static View shown(View view, int id) {
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shown(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A work uploaded earlier for a game (with this app's upload request). */
	private void upload(String gameId, String description) throws Exception {
		// A one-element array is used because the listener can only change a captured variable
		// through a holder.
		final boolean[] done = new boolean[1];
		Context ctx = RuntimeEnvironment.getApplication();
		// The token is read from the stored preferences, so this helper only works after a login
		// has saved it.
		new UploadWorks(SharedPreferencesUtil.getStringValue(ctx, "token"), gameId, description, AppDriver.png("w.png", 0xff3366))
				.post(ctx, false, false, new ApiListener() {
					@Override
					public void success(ApiBase api) {
						done[0] = true;
					}

					@Override
					public void failure(ApiBase api) {
						// The server's status message becomes an AssertionError, so a refused
						// upload is never taken for success.
						throw new AssertionError(api.getStatusMessage());
					}
				});
		// The request answers asynchronously, so this polls the flag until the success callback
		// sets it.
		AppDriver.waitUntil("the upload", () -> done[0]);
	}
}
