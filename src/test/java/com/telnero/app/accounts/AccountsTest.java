/*
 * Drives the real account screens on a fresh stub server per test. Each test types into fields,
 * clicks, waits for a toast or for the screen to finish, then checks both the server's store and
 * the preferences the app saved. Robolectric does not deliver a finished screen's result to its
 * caller, so passResultsBack hands results back up the chain by hand and reports which screen was
 * started last. Intents are kept as they are popped, because each nextIntent call consumes one.
 */
package com.telnero.app.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import com.bradanix.apps.util.SharedPreferencesUtil;
import com.telnero.app.AppDriver;
import com.telnero.app.MainActivity;
import com.telnero.app.R;
import com.telnero.app.StubServerFixture;
import com.telnero.app.api.HSApi;
import com.telnero.app.biz.findpassword.FindPasswordActivity;
import com.telnero.app.biz.login.LoginActivity;
import com.telnero.app.biz.register.RegisterActivity;
import com.telnero.app.biz.register.RegisterEndActivity;
import com.telnero.app.biz.registerlogin.RegistLoginActivity;
import com.telnero.app.biz.registerlogin.RegistLoginActivity2;
import com.telnero.app.biz.tab.TabActivity;
import com.telnero.app.biz.xyActivity.XyActivity;
import com.telnero.server.User;

/** The account jobs from the entry screen: register, log in, recover the password, read the legal texts, 4002. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends StubServerFixture {

	/**
	 * Must belong to a user in the stub's seed data; aPhoneRegistersOnce and the login tests rely
	 * on it.
	 */
	private static final String SEED_PHONE = "13800000001";
	private static final String SEED_PASS = "123456";

	@Before
	public void clearTheQuitFlag() {
		// A static field keeps its value across tests in the same JVM, so it is reset before each
		// one.
		HSApi.isQuit = false;
	}

	@Test
	public void registerFromTheEntryScreenOpensTheTabs() throws Exception {
		RegistLoginActivity entry = AppDriver.start(RegistLoginActivity.class);
		AppDriver.click(entry, R.id.register);
		// Kept for passResultsBack, which needs the exact intent to route the result.
		Intent toRegister = AppDriver.nextIntent();
		Activity register = AppDriver.start(RegisterActivity.class, toRegister);

		String phone = "13912345678";
		AppDriver.type(register, R.id.editText1, phone);
		AppDriver.click(register, R.id.button_code);
		AppDriver.waitUntil("the code to be sent", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The code the server issued for this phone, read directly from it.
		String code = server.lastCode(phone);
		assertNotNull(code);

		// Changes only the last digit, plus one modulo 10: "123459" becomes "123450". The code
		// must be at least six characters long, with a digit at index 5.
		String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
		AppDriver.type(register, R.id.editText_pwd, wrong);
		AppDriver.type(register, R.id.editText2, "secret1");
		AppDriver.click(register, R.id.register);
		AppDriver.waitUntil("the wrong code to be refused", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code starts no screen.
		assertNull(AppDriver.nextIntent());

		AppDriver.type(register, R.id.editText_pwd, code);
		AppDriver.click(register, R.id.register);
		Intent[] toEnd = new Intent[1];
		// The condition stores the popped intent in an array slot, since a lambda cannot assign a
		// local and a second nextIntent call would lose it.
		AppDriver.waitUntil("the baby step", () -> (toEnd[0] = AppDriver.nextIntent()) != null);
		Activity end = AppDriver.start(RegisterEndActivity.class, toEnd[0]);

		AppDriver.waitUntil("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 2 is March; the store and the preferences hold
		// "2024-3-7" without padding.
		picker.updateDate(2024, 2, 7);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		AppDriver.click(end, R.id.girl);
		AppDriver.click(end, R.id.register);
		AppDriver.waitUntil("registering", end::isFinishing);

		User user = server.store().userByMobile(phone);
		assertNotNull(user);
		assertEquals("1", user.babySex);
		assertEquals("2024-3-7", user.birthday);
		assertTrue(user.checkPassword("secret1"));
		assertEquals(user.token, AppDriver.preference("token"));
		assertEquals(user.uid, AppDriver.preference("uid"));
		assertEquals("2024-3-7", AppDriver.preference("birthday"));
		// After registering, sexString is empty and sex_string holds the label; after logging in,
		// both are set.
		assertEquals("", AppDriver.preference("sexString"));
		assertEquals("女孩", AppDriver.preference("sex_string"));
		assertTrue(SharedPreferencesUtil.getBooleanValue(RuntimeEnvironment.getApplication(), "showlog1"));

		// Chain: the baby step back to register through toEnd, then register back to the entry
		// screen through toRegister.
		assertEquals(TabActivity.class.getName(), passResultsBack(end, toEnd[0], register, toRegister, entry));
	}

	@Test
	public void aPhoneRegistersOnce() throws Exception {
		Activity register = AppDriver.start(RegisterActivity.class);
		AppDriver.type(register, R.id.editText1, SEED_PHONE);
		AppDriver.click(register, R.id.button_code);
		AppDriver.waitUntil("the registered phone to be refused", () -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
		TextView button = register.findViewById(R.id.button_code);
		// A refused phone leaves the button enabled with its first label, and no code is issued.
		assertTrue(button.isEnabled());
		assertEquals("获取验证码", button.getText().toString());
		assertNull(server.lastCode(SEED_PHONE));
	}

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		RegistLoginActivity entry = AppDriver.start(RegistLoginActivity.class);
		AppDriver.click(entry, R.id.login);
		Intent toLogin = AppDriver.nextIntent();
		Activity login = AppDriver.start(LoginActivity.class, toLogin);

		AppDriver.type(login, R.id.editText1, SEED_PHONE);
		AppDriver.click(login, R.id.login);
		// An empty password is caught before any request, so the toast is there right after the
		// click's idle.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		AppDriver.type(login, R.id.editText2, "wrong-pass");
		AppDriver.click(login, R.id.login);
		AppDriver.waitUntil("the wrong password to be refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// A refused login saves no token.
		assertEquals("", AppDriver.preference("token"));

		AppDriver.type(login, R.id.editText2, SEED_PASS);
		AppDriver.click(login, R.id.login);
		AppDriver.waitUntil("logging in", login::isFinishing);
		assertEquals(server.store().userByMobile(SEED_PHONE).token, AppDriver.preference("token"));
		assertEquals("豆豆", AppDriver.preference("sexString"));
		assertEquals("男孩", AppDriver.preference("sex_string"));

		assertEquals(TabActivity.class.getName(), passResultsBack(login, toLogin, entry));
	}

	@Test
	public void recoverThePasswordBySms() throws Exception {
		RegistLoginActivity entry = AppDriver.start(RegistLoginActivity.class);
		AppDriver.click(entry, R.id.login);
		Activity login = AppDriver.follow();
		AppDriver.click(login, R.id.findpwd);
		Activity find = AppDriver.follow(FindPasswordActivity.class);

		AppDriver.type(find, R.id.editText1, SEED_PHONE);
		AppDriver.click(find, R.id.button_code);
		AppDriver.waitUntil("the code to be sent", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		AppDriver.type(find, R.id.editText_pwd, server.lastCode(SEED_PHONE));
		AppDriver.type(find, R.id.editText2, "newpass9");
		AppDriver.click(find, R.id.register);
		AppDriver.waitUntil("the new password to be set", find::isFinishing);
		assertEquals("密码已重置，请用新密码登录", ShadowToast.getTextOfLatestToast());

		// The login screen stays open under the recovery screen, so the test types into it again.
		AppDriver.type(login, R.id.editText1, SEED_PHONE);
		AppDriver.type(login, R.id.editText2, SEED_PASS);
		AppDriver.click(login, R.id.login);
		AppDriver.waitUntil("the old password to be refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());

		AppDriver.type(login, R.id.editText2, "newpass9");
		AppDriver.click(login, R.id.login);
		AppDriver.waitUntil("logging in with the new password", login::isFinishing);
		// A successful login finishes with result code 999.
		assertEquals(999, shadowOf(login).getResultCode());
	}

	@Test
	public void readTheAgreementAndThePrivacyText() throws Exception {
		RegistLoginActivity entry = AppDriver.start(RegistLoginActivity.class);
		AppDriver.click(entry, R.id.register);
		Activity register = AppDriver.follow();

		AppDriver.click(register, R.id.xieyi);
		Activity agreement = AppDriver.follow(XyActivity.class);
		assertTrue(AppDriver.texts(agreement.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
				"用户协议", agreement.getString(R.string.xieyi).trim())));

		// On the register screen, the findpwd id opens the privacy text.
		AppDriver.click(register, R.id.findpwd);
		Activity privacy = AppDriver.follow();
		assertTrue(AppDriver.texts(privacy.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
				"隐私政策", privacy.getString(R.string.yinsi).trim())));
	}

	@Test
	public void anExpiredLoginGoesBackToTheEntryScreen() throws Exception {
		User user = server.store().userByMobile(SEED_PHONE);
		String stale = server.store().issueToken(user);
		// A second token is issued, and the test relies on it making the first one stale, so the
		// saved token draws the 4002 reply.
		server.store().issueToken(user);
		SharedPreferencesUtil.setValue(RuntimeEnvironment.getApplication(), "token", stale);
		SharedPreferencesUtil.setValue(RuntimeEnvironment.getApplication(), "uid", user.uid);

		MainActivity splash = AppDriver.start(MainActivity.class);
		// showedToast checks every toast shown so far, not only the latest.
		AppDriver.waitUntil("the 4002 reply", () -> ShadowToast.showedToast("亲，您需要重新登录一下哦！"));
		AppDriver.idle();
		// The toast precedes the redirect, so one more idle is needed before the intent is queued.
		assertEquals(RegistLoginActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
		assertEquals("", AppDriver.preference("token"));
		assertEquals("", AppDriver.preference("uid"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theEntryScreensVideoGoesWithItsSurfaceAndTheOtherEntryScreenComesBackRecreated() throws Exception {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Any media source reports a 1000 ms duration with no preparation delay, so playback can
		// start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Players are recorded in creation order: index 0 is the first surface's, index 1 the
		// recreated one's.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		RegistLoginActivity entry = AppDriver.start(RegistLoginActivity.class);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) entry.findViewById(R.id.sv)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			// The fake holder never creates a surface, so its callbacks are invoked by hand.
			callback.surfaceCreated(holder);
		}
		assertTrue(players.get(0).isPlaying());
		// To the background and back: the surface goes and comes again, with one player at a time.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
			callback.surfaceCreated(holder);
		}
		// END means the first player was released before the second was made.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertTrue(players.get(1).isPlaying());

		ActivityController<RegistLoginActivity2> second = Robolectric.buildActivity(RegistLoginActivity2.class).setup();
		// recreate destroys and rebuilds the activity; second.get() now returns the new instance,
		// whose button must still start login.
		second.recreate();
		AppDriver.click(second.get(), R.id.login);
		assertEquals(LoginActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
	}

	/**
	 * Plays the system: each screen (callee, the intent that started it, caller, ...) hands its result
	 * to the screen that started it for a result; returns the class of the screen started last.
	 */
	private static String passResultsBack(Object... chain) {
		// The chain has odd length, alternating screen and intent. [end, toEnd, register,
		// toRegister, entry] hands end to register at i=0 and register to entry at i=2, and stops
		// at i=4.
		for (int i = 0; i + 2 < chain.length; i += 2) {
			Activity callee = (Activity) chain[i];
			Activity caller = (Activity) chain[i + 2];
			assertTrue(callee.isFinishing());
			// The intent lets the shadow find the request code the caller used when it started the
			// callee.
			shadowOf(caller).receiveResult((Intent) chain[i + 1], shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
			AppDriver.idle();
		}
		Activity last = (Activity) chain[chain.length - 1];
		assertTrue(last.isFinishing());
		// Pops the intent, so the caller's own nextIntent will not see it.
		Intent next = AppDriver.nextIntent();
		return next == null ? null : next.getComponent().getClassName();
	}
}
