/*
 * Exercises the Mine tab, settings, baby profile, growth charts, the daily card, push and feedback
 * against the stub server. Tests log in through the real login screen, then start the screens the
 * app asks for from the recorded intents and check texts, stored preferences, the server's User
 * objects, charts, notifications and dialogs. Because login returns the server's own User, fields
 * the app changes through the server can be asserted on it directly. startNext consumes every
 * pending intent, so it must come after the tap that queues the screen.
 */
package com.telnero.app.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.ui.photo.OpenCameraOrGellaryActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.telnero.app.AppDriver;
import com.telnero.app.R;
import com.telnero.app.StubServerFixture;
import com.telnero.app.biz.babysetting.BabySettingActivity;
import com.telnero.app.biz.daymark.DayMarkActivity;
import com.telnero.app.biz.gamedetail.GameDetailActivity;
import com.telnero.app.biz.login.LoginActivity;
import com.telnero.app.biz.registerlogin.RegistLoginActivity;
import com.telnero.app.biz.setting.SettingActivity;
import com.telnero.app.biz.share.HSShareActivity;
import com.telnero.app.biz.tab.TabActivity;
import com.telnero.server.User;
import com.umeng.fb.ConversationActivity;

/** The me tab, settings, baby profile, growth tab, sharing, push and feedback against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MeTest extends StubServerFixture {

	/** Logs in through the login screen. */
	private User login(String mobile, String password) throws Exception {
		// Types into the two fields and waits for the login screen to finish, then returns the
		// server's user for that mobile.
		final Activity login = AppDriver.start(LoginActivity.class);
		AppDriver.type(login, R.id.editText1, mobile);
		AppDriver.type(login, R.id.editText2, password);
		AppDriver.click(login, R.id.login);
		AppDriver.waitUntil("the login", () -> login.isFinishing());
		return server.store().userByMobile(mobile);
	}

	/** Starts the screen of this class the app asked for last (skipping others it asked for before). */
	private static <T extends Activity> T startNext(Class<T> cls) throws Exception {
		Intent found = null;
		// Drains every started intent and keeps the last of the wanted class, so earlier intents
		// of any class are dropped; implicit intents have no component and are skipped.
		for (Intent next = AppDriver.nextIntent(); next != null; next = AppDriver.nextIntent()) {
			if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
				found = next;
			}
		}
		if (found == null) {
			throw new AssertionError("no " + cls.getSimpleName() + " was started");
		}
		return AppDriver.start(cls, found);
	}

	/**
	 * Draws the drawable into a bitmap the size of the view and returns the centre colour; an
	 * empty or unlaid view gives 0, whose red part is 0, so a colour wait keeps polling.
	 */
	private static int centre(ImageView view) {
		Drawable d = view.getDrawable();
		if (d == null || view.getWidth() == 0) {
			return 0;
		}
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, b.getWidth(), b.getHeight());
		d.draw(new Canvas(b));
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the avatar's pixels are looked at
	public void meShowsTheProfileAndANewAvatarIsUploadedAndShown() throws Exception {
		User user = login("13800000001", "123456");
		TabActivity tabs = AppDriver.start(TabActivity.class);
		AppDriver.openTab(tabs, 3);
		assertEquals("豆豆", AppDriver.textOf(tabs, R.id.name));
		assertEquals("120", AppDriver.textOf(tabs, R.id.xunzhang));
		assertEquals(AppDriver.preference("age"), AppDriver.textOf(tabs, R.id.age));
		assertTrue(AppDriver.preference("age").length() > 0);

		AppDriver.click(tabs, R.id.head_img);
		Activity picker = startNext(OpenCameraOrGellaryActivity.class);
		// The gallery answers with a red picture.
		Intent gallery = AppDriver.pickFromGallery(picker, AppDriver.png("red.png", 0xFF0000));
		assertEquals(Intent.ACTION_PICK, gallery.getAction());

		AppDriver.waitUntil("the upload", () -> AppDriver.preference("head_img_url").contains("/files/"));
		// The stored URL is the server's base plus the path the upload saved on the user.
		assertEquals(server.baseUrl() + user.headImg, AppDriver.preference("head_img_url"));
		final ImageView head = (ImageView) tabs.findViewById(R.id.head_img);
		// Thresholds rather than exact red allow for scaling while the picture is drawn.
		AppDriver.waitUntil("the new avatar", () -> Color.red(centre(head)) > 200 && Color.green(centre(head)) < 60);
	}

	@Test
	public void settingsClearTheCacheAndLogOut() throws Exception {
		login("13800000001", "123456");
		final TabActivity tabs = AppDriver.start(TabActivity.class);
		AppDriver.openTab(tabs, 3);
		final ImageView head = (ImageView) tabs.findViewById(R.id.head_img);
		// Waiting for the avatar puts something in the cache, so the size reads other than "0M"
		// before the clear.
		AppDriver.waitUntil("the avatar in the cache", () -> head.getDrawable() != null);
		AppDriver.click(tabs, R.id.setting);
		SettingActivity settings = startNext(SettingActivity.class);
		TextView cache = (TextView) settings.findViewById(R.id.cache);
		assertNotEquals("0M", cache.getText().toString());

		// layout10 clears the cache; both the label and ImageUtil's figure then read "0M".
		AppDriver.click(settings, R.id.layout10);
		assertEquals("0M", cache.getText().toString());
		assertEquals("0M", ImageUtil.getFileSize(settings));

		// Logging out clears the token, opens the register/login screen and finishes both settings
		// and the tabs.
		AppDriver.click(settings, R.id.quit);
		assertEquals("", AppDriver.preference("token"));
		startNext(RegistLoginActivity.class);
		assertTrue(settings.isFinishing());
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void babyProfileChangesComeBackFromTheServer() throws Exception {
		User user = login("13800000002", "654321");
		TabActivity tabs = AppDriver.start(TabActivity.class);
		AppDriver.openTab(tabs, 3);
		AppDriver.click(tabs, R.id.layout3);
		BabySettingActivity baby = startNext(BabySettingActivity.class);
		AppDriver.type(baby, R.id.baby_name, "小米");
		AppDriver.click(baby, R.id.boy);
		AppDriver.click(baby, R.id.layout10);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month argument is zero-based, so 4 is shown as month 5.
		picker.updateDate(2023, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertEquals("2023-5-6", AppDriver.textOf(baby, R.id.baby_birthday));
		AppDriver.click(baby, R.id.btn_right);
		// The save is detected by the preference "sexString" holding the new name.
		AppDriver.waitUntil("the save", () -> "小米".equals(AppDriver.preference("sexString")));
		assertEquals("小米", user.babyNickname);
		assertEquals("0", user.babySex);
		assertEquals("2023-5-6", user.birthday);

		baby.finish();
		BabySettingActivity again = AppDriver.start(BabySettingActivity.class);
		assertEquals("小米", AppDriver.textOf(again, R.id.baby_name));
		assertEquals("2023-5-6", AppDriver.textOf(again, R.id.baby_birthday));
		// The stored sex comes back selected: the boy label takes the chosen colour.
		assertEquals(again.getResources().getColor(R.color.c88ddee), ((TextView) again.findViewById(R.id.boy)).getCurrentTextColor());
		// A stored birthday can't be picked again.
		int shown = ShadowDialog.getShownDialogs().size();
		AppDriver.click(again, R.id.layout10);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void growthTabChartsTheCompletedTasks() throws Exception {
		User user = login("13800000001", "123456");
		TabActivity tabs = AppDriver.start(TabActivity.class);
		// Both tasks are done through the API as this user, with points 8 and 5.
		assertEquals("1", AppDriver.askServer(server, user, "tasks/do_task", "task_id=4&types=0").getString("retcode")); // 身体运动, 8 points
		assertEquals("1", AppDriver.askServer(server, user, "tasks/do_task", "task_id=2&types=0").getString("retcode")); // another ability, 5 points

		AppDriver.openTab(tabs, 2);
		final PieChart pie = (PieChart) tabs.findViewById(R.id.controll_pie);
		AppDriver.waitUntil("the charts", () -> pie.getData() != null);
		assertEquals("8", AppDriver.textOf(tabs, R.id.shenti_num));
		assertEquals("5", AppDriver.textOf(tabs, R.id.nengli_num));
		// The pie's first two entries carry the two abilities' points in that order.
		assertEquals(8f, pie.getData().getDataSetByIndex(0).getValues().get(0).getY(), 0);
		assertEquals(5f, pie.getData().getDataSetByIndex(0).getValues().get(1).getY(), 0);
		assertEquals("2个", AppDriver.textOf(tabs, R.id.t_nengli));
		assertEquals("0个", AppDriver.textOf(tabs, R.id.t_baba));

		BarChart week = (BarChart) tabs.findViewById(R.id.chart1);
		// Bars are keyed by day of month, so today's stacked bar is found by its x value.
		int today = LocalDate.now().getDayOfMonth();
		float[] stack = null;
		for (BarEntry e : week.getData().getDataSetByIndex(0).getValues()) {
			if (e.getX() == today) {
				stack = e.getYVals();
			}
		}
		assertArrayEquals(new float[] { 2, 0, 0, 0, 5 }, stack, 0);

		LineChart happy = (LineChart) tabs.findViewById(R.id.chart3);
		List<Entry> mine = happy.getData().getDataSetByIndex(1).getValues();
		// The last point of the second line must be 8 + 5 + 30 = 43.
		assertEquals(8 + 5 + 30, mine.get(mine.size() - 1).getY(), 0);
	}

	@Test
	public void babyProfileEditsSurviveThePhotoPickerAndAnEmptyNameIsNotSaved() throws Exception {
		User user = login("13800000002", "654321");
		ActivityController<BabySettingActivity> controller = Robolectric.buildActivity(BabySettingActivity.class).setup();
		BabySettingActivity baby = controller.get();
		TextView save = (TextView) baby.findViewById(R.id.btn_right);
		AppDriver.type(baby, R.id.baby_name, "");
		AppDriver.click(baby, R.id.boy);
		assertEquals(baby.getResources().getColor(R.color.c33333), save.getCurrentTextColor());

		AppDriver.type(baby, R.id.baby_name, "小米");
		// The avatar's picker opens over the screen and is left again.
		AppDriver.click(baby, R.id.linearlayout1);
		controller.pause().stop().restart().resume();
		assertEquals("小米", AppDriver.textOf(baby, R.id.baby_name));
		AppDriver.click(baby, R.id.btn_right);
		AppDriver.waitUntil("the save", () -> "小米".equals(user.babyNickname));
		assertEquals("0", user.babySex);
	}

	@Test
	public void theDailyCardClosesWhenItCannotLoad() throws Exception {
		login("13800000001", "123456");
		// Stopping the server makes the card's load fail, and the activity finishes on start.
		server.stop(); // no network
		DayMarkActivity card = AppDriver.start(DayMarkActivity.class);
		assertTrue(card.isFinishing());
	}

	@Test
	public void theDailyCardIsSharedThroughTheChooser() throws Exception {
		login("13800000001", "123456");
		DayMarkActivity card = AppDriver.start(DayMarkActivity.class);
		final TextView title = (TextView) card.findViewById(R.id.title);
		AppDriver.waitUntil("the card", () -> title.getText().length() > 0);
		AppDriver.click(card, R.id.share);
		// The share tap is started for a result, so the intent comes from that list, not from
		// nextIntent.
		Intent chooser = shadowOf(card).getNextStartedActivityForResult().intent;
		final HSShareActivity share = AppDriver.start(HSShareActivity.class, chooser);
		// The card hands 10 pictures to the share screen.
		assertEquals(10, share.getIntent().getIntExtra("pic_num", 0));

		AppDriver.click(share, R.id.weixin);
		AppDriver.waitUntil("the share to complete", () -> share.isFinishing());
		assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGamePushOpensTheGameFromItsNotification() throws Exception {
		final User user = login("13800000001", "123456");
		// Logging in starts Getui, which hands over the client id; the app registers it.
		AppDriver.waitUntil("the client id registered", () -> user.deviceToken.length() > 0);
		assertEquals(AppDriver.preference("clientid"), user.deviceToken);
		assertEquals("android", user.os);

		Context app = RuntimeEnvironment.getApplication();
		String payload = "{\"msg\":\"今天来搭积木吧\",\"custome_arr\":{\"openType\":1,\"openUrl\":\"3\",\"title\":\"新游戏\"}}";
		// The broadcast carries action 10001 and the payload as UTF-8 bytes; the notification it
		// builds uses id 1.
		app.sendBroadcast(new Intent("com.igexin.sdk.action.GETUI_APPID").setPackage(app.getPackageName())
				.putExtra("action", 10001).putExtra("payload", payload.getBytes("UTF-8")));
		AppDriver.idle();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = shadowOf(nm).getNotification(1);
		assertEquals("新游戏", shadowOf(note).getContentTitle().toString());
		assertEquals("今天来搭积木吧", shadowOf(note).getContentText().toString());
		// Sending the notification's intent starts the game page, which then loads the title of
		// the game openUrl names.
		note.contentIntent.send();
		final GameDetailActivity game = startNext(GameDetailActivity.class);
		final TextView title = (TextView) game.findViewById(R.id.tv_title);
		AppDriver.waitUntil("the game", () -> "积木高楼".equals(title.getText().toString()));
	}

	@Test
	public void feedbackOpensItsScreen() throws Exception {
		login("13800000001", "123456");
		TabActivity tabs = AppDriver.start(TabActivity.class);
		AppDriver.openTab(tabs, 3);
		// Mine's layout4 row opens the feedback screen.
		AppDriver.click(tabs, R.id.layout4);
		ConversationActivity feedback = startNext(ConversationActivity.class);
		assertTrue(AppDriver.texts(feedback.getWindow().getDecorView()).contains("意见反馈"));
	}
}
