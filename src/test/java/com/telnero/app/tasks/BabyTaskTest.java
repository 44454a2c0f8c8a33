/*
 * Robolectric tests for baby tasks: the task list's two tabs and its unlocking limit, a task's
 * detail with marking and photo upload, a broadcast that arrives before the detail's reply,
 * sharing again after a second detail closes, and the wizard that creates a task. Tests create
 * owner tasks and parent marks on the stub server directly, then drive the screens through
 * AppDriver and check the server's replies. Native graphics and a tall 400 by 2400 dp screen make
 * the pager pages and rows lay out so they can be found and clicked.
 */
package com.telnero.app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.bradanix.apps.broadcast.YZBroadcast;
import com.telnero.app.AppDriver;
import com.telnero.app.R;
import com.telnero.app.StubServerFixture;
import com.telnero.app.biz.babydesc.BabyDescAcricity;
import com.telnero.app.biz.babylist.BabyListAcitivty;
import com.telnero.app.biz.babytasksetting.BabyTaskSettingActivity;
import com.telnero.app.biz.mygamedetail.MyGamedetailActivity;
import com.telnero.app.biz.updatababy.UpdataBabyMiActivity;
import com.telnero.app.biz.lock.LockActivity;
import com.telnero.app.biz.share.HSShareActivity;
import com.telnero.server.Progress;
import com.telnero.server.User;

/** Baby tasks: the list with its two tabs and unlocking, the detail, the creating wizard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2400dp")
public class BabyTaskTest extends StubServerFixture {

	private User user;

	@Before
	public void logIn() {
		user = AppDriver.logIn(server, "13800000001");
	}

	@Test
	public void listShowsBothTabsAndUnlocksWithinTheAllowance() throws Exception {
		// A running owner task is created first, so opening another open task later is refused.
		AppDriver.askServer(server, user, "tasks/create_baby_owner_task", "task_id=101&task_qa_id=1011&skill=10111"
				+ "&baby_skill_title=小脚快跑&hold_day=3&remind=10131&celebrate=1");
		// Eight parent marks earn exactly one unlock, per the limit message checked below.
		for (int i = 0; i < 8; i++) {
			Progress.of(server.store()).add(server.store(), user, Progress.FATHER, "201", 0, "");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyListAcitivty.class).putExtra("show", false);
		final Activity list = AppDriver.start(BabyListAcitivty.class, intent);
		// Each tab has a row in view. The first is from the task list and the second is the owner
		// task created above.
		AppDriver.waitUntil("both tabs", () -> AppDriver.findText(list, "整理玩具") != null && AppDriver.findText(list, "小脚快跑") != null);
		assertTrue(AppDriver.texts(list.getWindow().getDecorView()).containsAll(
				java.util.Arrays.asList("● 玩前必看", "● 任务列表", "自己穿鞋", "自己刷牙")));

		// Each tab loads its list twice on first show: let every load land before the tap.
		for (int i = 0; i < 2; i++) {
			AppDriver.letRequestsFinish();
			AppDriver.waitUntil("the lists to settle", () -> true);
		}

		// One unlock earned by 8 parent marks: a locked task asks, then opens.
		AppDriver.row(list, "自己刷牙").performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The detail panel, layout2, showing on the row means the unlock went through.
		AppDriver.waitUntil("the unlock", () -> AppDriver.row(list, "自己刷牙").findViewById(R.id.layout2).getVisibility() == View.VISIBLE);
		JSONArray tasks = AppDriver.askServer(server, user, "tasks/get_baby_task_list", "page=1").getJSONObject("data").getJSONArray("lists");
		// Index 1 in the server's list is the task just unlocked, and index 2 is still locked.
		assertEquals("0", tasks.getJSONObject(1).getString("is_locked"));
		assertEquals("1", tasks.getJSONObject(2).getString("is_locked"));

		// The allowance is used up: the next locked task is refused.
		AppDriver.row(list, "整理玩具").performClick();
		// With the one unlock spent, a second locked task opens the lock screen with the server's
		// message instead of the dialog.
		Intent refused = AppDriver.nextIntent();
		assertEquals(LockActivity.class.getName(), refused.getComponent().getClassName());
		assertEquals("完成8个爸爸妈妈任务，可以解锁1个宝宝任务。", refused.getStringExtra("str"));

		// While my task runs, an open task does not start the wizard: the server says why.
		AppDriver.row(list, "自己穿鞋").performClick();
		// This task is already open, but the running task blocks the wizard. The reason comes
		// through the same str extra.
		assertTrue(AppDriver.nextIntent().getStringExtra("str").startsWith("宝宝任务「小脚快跑」还在进行中"));

		// The second tab shows my own tasks.
		AppDriver.click(list, R.id.textview3);
		assertTrue(list.findViewById(R.id.textview3).isSelected());
		assertEquals(1, ((android.support.v4.view.ViewPager) list.findViewById(R.id.viewpagerLayout_show)).getCurrentItem());
	}
	@Test
	public void detailMarksDoneAndUploadsItsPhoto() throws Exception {
		String id = AppDriver.askServer(server, user, "tasks/create_baby_owner_task", "task_id=101&task_qa_id=1011&skill=10111"
				+ "&baby_skill_title=小脚快跑&hold_day=3&remind=10131&celebrate=1").getJSONObject("data").getString("task_id");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyDescAcricity.class).putExtra("id", id);
		final Activity detail = AppDriver.start(BabyDescAcricity.class, intent);
		final TextView mark = (TextView) detail.findViewById(R.id.upload3);
		// The total 3 comes from hold_day=3 in the create request, and no marks exist yet.
		AppDriver.waitUntil("the task", () -> "标记任务完成 0/3".equals(mark.getText().toString()));
		assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("小脚快跑", "分清左右脚", "上传任务照片")));

		AppDriver.click(detail, R.id.upload3);
		AppDriver.waitUntil("the mark", () -> "标记任务完成 1/3".equals(mark.getText().toString()));
		// The tap creates exactly one baby mark on the server for this task.
		assertEquals(1, Progress.of(server.store()).marks(user.uid, Progress.BABY, id).size());

		AppDriver.click(detail, R.id.msg_1);
		AppDriver.pickFromGallery(AppDriver.follow(), AppDriver.png("picked.png", 0xFF8800));
		Activity upload = AppDriver.follow(UpdataBabyMiActivity.class);
		AppDriver.type(upload, R.id.message, "第一天自己穿好了");
		AppDriver.click(upload, R.id.btn_right);
		AppDriver.waitUntil("the upload", () -> upload.isFinishing());
		// After the upload the app opens the work's screen, and the detail screen still open below
		// updates its text as well.
		assertEquals(MyGamedetailActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
		AppDriver.waitUntil("the photo on the detail", () -> AppDriver.findText(detail, "第一天自己穿好了") != null);
		assertEquals("更新任务照片", AppDriver.textOf(detail, R.id.msg_1));
		JSONObject works = AppDriver.askServer(server, user, "tasks/get_baby_desc", "task_id=" + id).getJSONObject("data").getJSONObject("works");
		assertEquals("第一天自己穿好了", works.getString("works_description"));

		// The photo opened from the detail can be deleted there.
		AppDriver.click(detail, R.id.pic_two);
		Activity photo = AppDriver.follow();
		AppDriver.click(photo, R.id.btn_right);
		Activity menu = AppDriver.follow();
		AppDriver.click(menu, R.id.menu_2);
		AppDriver.waitUntil("the delete", () -> "上传任务照片".equals(AppDriver.textOf(detail, R.id.msg_1)));
		// Once the work is deleted the server reports no uploaded works for the task.
		assertEquals("0", AppDriver.askServer(server, user, "tasks/get_baby_desc", "task_id=" + id).getJSONObject("data").getString("is_uploaded_works"));
	}
	@Test
	public void photoNewsBeforeTheDetailLoadsWaitsForIt() throws Exception {
		String id = AppDriver.askServer(server, user, "tasks/create_baby_owner_task", "task_id=101&task_qa_id=1011&skill=10111"
				+ "&baby_skill_title=小脚快跑&hold_day=3&remind=10131&celebrate=1").getJSONObject("data").getString("task_id");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyDescAcricity.class).putExtra("id", id);
		final Activity detail;
		// The server holds its reply back while a photo is deleted from its menu, which tells every open page.
		synchronized (server.store()) {
			detail = Robolectric.buildActivity(BabyDescAcricity.class, intent).setup().get();
			YZBroadcast.sendBroadcast(detail, new Intent().putExtra("close", true), "change_games");
			AppDriver.idle();
		}
		final TextView mark = (TextView) detail.findViewById(R.id.upload3);
		AppDriver.waitUntil("the task", () -> "标记任务完成 0/3".equals(mark.getText().toString()));
	}

	@Test
	public void detailSharesAgainAfterAnotherDetailClosed() throws Exception {
		String id = AppDriver.askServer(server, user, "tasks/create_baby_owner_task", "task_id=101&task_qa_id=1011&skill=10111"
				+ "&baby_skill_title=小脚快跑&hold_day=3&remind=10131&celebrate=1").getJSONObject("data").getString("task_id");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyDescAcricity.class).putExtra("id", id);
		final Activity detail = AppDriver.start(BabyDescAcricity.class, intent);
		AppDriver.waitUntil("the task", () -> detail.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
		AppDriver.click(detail, R.id.share);
		// The first share's intent is dropped, so the next intent must come from the share after
		// the second page closes.
		AppDriver.dropStartedScreens();
		// The same task's page opens again over it (from a photo's menu) and is left without sharing.
		Robolectric.buildActivity(BabyDescAcricity.class, intent).setup().pause().stop().destroy();

		AppDriver.click(detail, R.id.share);
		// Starting the share screen with the next queued intent is the check: the share tapped
		// after the second page closed must have queued one.
		AppDriver.start(HSShareActivity.class, AppDriver.nextIntent());
	}

	@Test
	public void wizardCreatesATaskThatAppearsInMyTasks() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyListAcitivty.class).putExtra("show", false);
		// The controller is kept so the list can be paused and resumed after the wizard, as it
		// would be on returning to it.
		ActivityController<BabyListAcitivty> controller = Robolectric.buildActivity(BabyListAcitivty.class, intent).setup();
		final Activity list = controller.get();
		AppDriver.waitUntil("the list", () -> AppDriver.findText(list, "自己穿鞋") != null);
		AppDriver.row(list, "自己穿鞋").performClick();
		final Activity wizard = AppDriver.follow(BabyTaskSettingActivity.class);
		final TextView step = (TextView) wizard.findViewById(R.id.title);
		AppDriver.waitUntil("the options", () -> "你的宝宝属于下面哪种情况".equals(step.getText().toString()));
		assertEquals("还不会自己穿鞋", AppDriver.textOf(wizard, R.id.radio0));

		// One answer per wizard step, seven in all, each followed by the down button. The created
		// task's fields below follow from these choices.
		int[] answers = { R.id.radio1, R.id.radio0, R.id.textview_2, R.id.textview_1, R.id.radio1, R.id.radio0, R.id.radio1 };
		for (int answer : answers) {
			AppDriver.click(wizard, answer);
			AppDriver.click(wizard, R.id.down);
		}
		AppDriver.waitUntil("the invite panel", () -> wizard.findViewById(R.id.share).getVisibility() == View.VISIBLE);
		assertEquals("邀请支持者", step.getText().toString());

		// The newest owner task, at index 0, is the one the wizard just created.
		JSONObject mine = AppDriver.askServer(server, user, "tasks/get_owner_baby_task_list", "page=1").getJSONArray("data").getJSONObject(0);
		JSONObject desc = AppDriver.askServer(server, user, "tasks/get_baby_desc", "task_id=" + mine.getString("task_id")).getJSONObject("data");
		assertEquals(Arrays.asList("1012", "分清左右脚", "鞋子小达人", "小闹钟", "7", "出门前提醒", "去公园玩一次"),
				Arrays.asList(desc.getString("task_qa_id"), desc.getString("skill_title"), desc.getString("baby_skill_title"),
						desc.getString("magic"), desc.getString("hold_day"), desc.getString("remind_title"), desc.getString("celebrate_title")));

		AppDriver.click(wizard, R.id.pass);
		// The pass button opens the new task's detail with its id.
		Intent opened = AppDriver.nextIntent();
		assertEquals(BabyDescAcricity.class.getName(), opened.getComponent().getClassName());
		assertEquals(mine.getString("task_id"), opened.getStringExtra("id"));

		controller.pause().resume();
		AppDriver.click(list, R.id.textview3);
		// After the pause and resume, the my-tasks tab lists the new task by its baby skill title.
		AppDriver.waitUntil("my created task", () -> AppDriver.findText(list, "鞋子小达人") != null);
	}
}
