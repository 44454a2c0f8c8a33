package com.telnero.app.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import com.bradanix.apps.ui.photo.OpenCameraOrGellaryActivity;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.telnero.app.AppDriver;
import com.telnero.app.R;
import com.telnero.app.biz.gamedetail.GameDetailActivity;
import com.telnero.app.biz.mygamedetail.MyGamedetailActivity;
import com.telnero.app.biz.updatagame.UpdataGameActivity;
import com.telnero.server.StubServer;

/** Task photos: upload for a game, my work, delete, mark done and medals, all my photos. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startServer();
		// Logged in as the seed user, the way AppLogin keeps the token; the game guide was seen.
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		String token = server.store().issueToken(server.store().userByMobile("13800000001"));
		SharedPreferencesUtil.setValue(ctx, "token", token);
		SharedPreferencesUtil.setValue(ctx, "guide_3", true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private GameDetailActivity gameDetail(String id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
				.putExtra("id", id).putExtra("show", false);
		final GameDetailActivity detail = AppDriver.start(GameDetailActivity.class, intent);
		AppDriver.waitUntil("the game to load", () -> detail.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** The user picks a picture in the gallery app (played here) and confirms the square. */
	private void pickFromGallery(File picture) throws Exception {
		Activity picker = AppDriver.follow();
		assertEquals(OpenCameraOrGellaryActivity.class, picker.getClass());
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		AppDriver.idle();
		ShadowActivity.IntentForResult asked = shadowOf(picker).getNextStartedActivityForResult();
		assertTrue(Intent.ACTION_PICK.equals(asked.intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(asked.intent.getAction()));
		shadowOf(picker).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		AppDriver.idle();
		AppDriver.click(picker, R.id.ok);
	}

	private static File png(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		image.setRGB(10, 10, 0xff3366);
		ImageIO.write(image, "png", file);
		return file;
	}

	@Test
	public void uploadAPhotoForAGameTaskThenMyWorkShowsIt() throws Exception {
		GameDetailActivity detail = gameDetail("1");
		AppDriver.click(detail, R.id.msg_1);
		pickFromGallery(png("pick.png"));

		Activity upload = AppDriver.follow();
		assertEquals(UpdataGameActivity.class, upload.getClass());
		AppDriver.type(upload, R.id.message, "宝宝学会了说你好");
		AppDriver.click(upload, R.id.btn_right);
		AppDriver.waitUntil("the upload", () -> upload.isFinishing());

		Activity mine = AppDriver.follow();
		assertEquals(MyGamedetailActivity.class, mine.getClass());
		assertTrue(AppDriver.texts(mine.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("小小传声筒", "宝宝学会了说你好")));
	}
}
