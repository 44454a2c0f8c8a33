/*
 * Drives the parent-task screens end to end against the stub server: the task detail, one mark per
 * day, the photo upload and delete, swapping the period's father task, and the task list's row
 * covers. Each test logs in the same user first and finds which of the two father tasks the server
 * assigned, so it passes whichever one that is. Screens are started or followed through AppDriver,
 * and each step is checked twice: once on the widgets, and again through a direct server request
 * or the Progress store.
 */
package com.telnero.app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.handmark.pulltorefresh.UpDownFragment;
import com.telnero.app.AppDriver;
import com.telnero.app.R;
import com.telnero.app.StubServerFixture;
import com.telnero.app.api.get_parents_by_user.model.ParentsByUserBean;
import com.telnero.app.biz.babylist.BabyListAcitivty;
import com.telnero.app.biz.lock.LockActivity;
import com.telnero.app.biz.myqinmidetail.MyQinmidetailActivity;
import com.telnero.app.biz.qinmidetail.QinmiDetailActivity;
import com.telnero.app.biz.qinmilist.QinmiListActivity;
import com.telnero.app.biz.tab.TabActivity;
import com.telnero.app.biz.updataqinmi.UploadQinMiActivity;
import com.telnero.server.Progress;
import com.telnero.server.User;

/** Parent tasks: the detail, marking, the photo (shown and deleted) and swapping the task of the period. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2400dp")
public class ParentTaskTest extends StubServerFixture {

	private User user;

	@Before
	public void logIn() {
		user = AppDriver.logIn(server, "13800000001");
	}

	/** The father task of this period (201 or 202), as the home row names it. */
	private String assignedFatherTask() throws Exception {
		// Asks the server about each candidate in turn and returns the first whose is_assigned is
		// "1"; if neither is, the AssertionError fails the calling test at once.
		for (String id : Arrays.asList("201", "202")) {
			if ("1".equals(AppDriver.askServer(server, user, "tasks/get_parents_desc", "task_id=" + id).getJSONObject("data").getString("is_assigned"))) {
				return id;
			}
		}
		throw new AssertionError("no father task assigned");
	}

	@Test
	public void detailMarksUploadsShowsMyPhotoAndSwaps() throws Exception {
		String id = assignedFatherTask();
		// The other father task and its title are the ones the swap at the end must move to, so
		// both are derived from whichever task is assigned now.
		String other = id.equals("201") ? "202" : "201";
		String otherTitle = id.equals("201") ? "爸爸讲睡前故事" : "和宝宝一起搭积木";
		// The id and old_id extras both carry the assigned task, so the detail opens as the
		// current task of the period.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QinmiDetailActivity.class)
				.putExtra("id", id).putExtra("ok", true).putExtra("old_id", id);
		final Activity detail = AppDriver.start(QinmiDetailActivity.class, intent);
		final TextView mark = (TextView) detail.findViewById(R.id.upload3);
		// The label counts marks out of three; a freshly logged-in user starts at 0/3.
		AppDriver.waitUntil("the task", () -> "标记任务完成 0/3".equals(mark.getText().toString()));
		assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("+10 快乐值", "上传任务照片", "换任务")));

		AppDriver.click(detail, R.id.upload3);
		AppDriver.waitUntil("the mark", () -> "标记任务完成 1/3".equals(mark.getText().toString()));
		// The store must hold exactly one father mark for this task, so the label did not move
		// without the server recording it.
		assertEquals(1, Progress.of(server.store()).marks(user.uid, Progress.FATHER, id).size());

		AppDriver.click(detail, R.id.msg_1);
		// The screen the photo button starts is handed a generated PNG as if it had been picked
		// from the gallery.
		AppDriver.pickFromGallery(AppDriver.follow(), AppDriver.png("picked.png", 0xFF8800));
		Activity upload = AppDriver.follow(UploadQinMiActivity.class);
		AppDriver.type(upload, R.id.message, "积木搭到了天花板");
		AppDriver.click(upload, R.id.btn_right);
		// The upload screen must finish before the next follow, which then finds the user's own
		// photo screen it opened.
		AppDriver.waitUntil("the upload", () -> upload.isFinishing());
		Activity mine = AppDriver.follow(MyQinmidetailActivity.class);
		assertEquals("积木搭到了天花板", AppDriver.textOf(mine, R.id.message));
		// The detail that stayed underneath must show the new description too, not only the new
		// screen.
		AppDriver.waitUntil("the photo on the detail", () -> AppDriver.findText(detail, "积木搭到了天花板") != null);
		JSONObject works = AppDriver.askServer(server, user, "tasks/get_parents_desc", "task_id=" + id).getJSONObject("data").getJSONObject("works");
		assertEquals("积木搭到了天花板", works.getString("works_description"));

		// My photo's menu deletes it; the detail asks for a photo again.
		AppDriver.click(mine, R.id.btn_right);
		Activity menu = AppDriver.follow();
		AppDriver.click(menu, R.id.menu_2);
		// Deleting from the menu returns the detail's photo button to its upload prompt, and the
		// server below reports no uploaded work.
		AppDriver.waitUntil("the delete", () -> "上传任务照片".equals(AppDriver.textOf(detail, R.id.msg_1)));
		assertEquals("0", AppDriver.askServer(server, user, "tasks/get_parents_desc", "task_id=" + id).getJSONObject("data").getString("is_uploaded_works"));

		// Swap: the list of father tasks, the other one previewed, then confirmed.
		AppDriver.click(detail, R.id.btn_right);
		final Activity list = AppDriver.follow(QinmiListActivity.class);
		AppDriver.waitUntil("the father tasks", () -> AppDriver.findText(list, otherTitle) != null);
		AppDriver.row(list, otherTitle).performClick();
		final Activity preview = AppDriver.follow();
		AppDriver.waitUntil("the preview", () -> AppDriver.findText(preview, otherTitle) != null);
		assertEquals("确认更换", AppDriver.textOf(preview, R.id.btn_right));
		AppDriver.click(preview, R.id.btn_right);
		// Confirming the swap closes the preview, the list and the detail together, and the home
		// tab is the next screen started.
		AppDriver.waitUntil("the swap", () -> preview.isFinishing() && detail.isFinishing() && list.isFinishing());
		assertEquals(TabActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
		// The assignment has moved: the other task is now assigned and the old one no longer is.
		assertEquals("1", AppDriver.askServer(server, user, "tasks/get_parents_desc", "task_id=" + other).getJSONObject("data").getString("is_assigned"));
		assertEquals("0", AppDriver.askServer(server, user, "tasks/get_parents_desc", "task_id=" + id).getJSONObject("data").getString("is_assigned"));
	}
	@Test
	public void aLockedTaskShownInAReusedRowHasNoCover() throws Exception {
		String id = assignedFatherTask();
		final Activity list = AppDriver.start(QinmiListActivity.class, new Intent(RuntimeEnvironment.getApplication(), QinmiListActivity.class)
				.putExtra("type", "2").putExtra("old_id", id));
		AppDriver.waitUntil("the father tasks", () -> AppDriver.findText(list, "周末公园探险") != null);
		View row = AppDriver.row(list, "和宝宝一起搭积木");
		final ImageView cover = (ImageView) row.findViewById(R.id.image1);
		// The unlocked task's cover loads after the row is shown, so the test waits for it; the
		// locked task's row has none.
		AppDriver.waitUntil("its cover", () -> cover.getDrawable() != null);
		assertNull(((ImageView) AppDriver.row(list, "周末公园探险").findViewById(R.id.image1)).getDrawable());

		// The list scrolls and hands this row to the locked task, as a list reuses its rows.
		BZBaseAdapter<?> adapter = ((UpDownFragment) ((FragmentActivity) list).getSupportFragmentManager().getFragments().get(0)).mAdapter;
		// Finds the adapter position of the locked task by its title, counting up from the first
		// item.
		int locked = 0;
		while (!"周末公园探险".equals(((ParentsByUserBean) adapter.getItem(locked)).title)) {
			locked++;
		}
		// Passing the existing row as the convert view makes the adapter rebind it for the locked
		// task, as a scrolling list would.
		adapter.getView(locked, row, (ViewGroup) row.getParent());
		// Lets any pending image load finish, so a cover still arriving for the earlier task would
		// show up before the check below.
		AppDriver.idle();
		assertEquals("周末公园探险", AppDriver.textOf(row, R.id.txt_1));
		// The same ImageView that held the earlier cover must now be empty.
		assertNull(cover.getDrawable());
	}

	@Test
	public void eighthParentMarkOffersABabyUnlockAndADayTakesOneMark() throws Exception {
		String id = assignedFatherTask();
		// Seven mother marks on task 301 make the father mark below the eighth parent mark, which
		// is the count the unlock message names.
		for (int i = 0; i < 7; i++) {
			Progress.of(server.store()).add(server.store(), user, Progress.MOTHER, "301", 0, "");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QinmiDetailActivity.class)
				.putExtra("id", id).putExtra("ok", true).putExtra("old_id", id);
		final Activity detail = AppDriver.start(QinmiDetailActivity.class, intent);
		final TextView mark = (TextView) detail.findViewById(R.id.upload3);
		AppDriver.waitUntil("the task", () -> "标记任务完成 0/3".equals(mark.getText().toString()));

		AppDriver.click(detail, R.id.upload3);
		AppDriver.waitUntil("the mark", () -> "标记任务完成 1/3".equals(mark.getText().toString()));
		Activity lock = AppDriver.follow(LockActivity.class);
		assertEquals("完成了8个爸爸妈妈任务，可以解锁1个宝宝任务啦！", AppDriver.textOf(lock, R.id.msg));
		AppDriver.click(lock, R.id.btn_ok);
		Intent babyList = AppDriver.nextIntent();
		assertEquals(BabyListAcitivty.class.getName(), babyList.getComponent().getClassName());
		// The default passed here is true, so a baby list started without the show extra would
		// fail this check.
		assertEquals(false, babyList.getBooleanExtra("show", true));

		// A second mark the same day is refused with the server's reason.
		AppDriver.click(detail, R.id.upload3);
		AppDriver.waitUntil("the refusal", () -> "今天已经标记过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal, neither the label nor the store count has moved: there is still one
		// mark.
		assertEquals("标记任务完成 1/3", mark.getText().toString());
		assertEquals(1, Progress.of(server.store()).marks(user.uid, Progress.FATHER, id).size());
	}
}
