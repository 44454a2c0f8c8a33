/*
 * Starts MainActivity with no saved token and no stub server, advancing looper time until the
 * splash finishes. It then follows into RegistLoginActivity and waits until the button layout
 * turns visible. Finally it asserts that both buttons are shown and their labels appear among the
 * visible texts.
 */
package com.telnero.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.telnero.app.biz.registerlogin.RegistLoginActivity;

/** The start path: with no saved token the splash moves on to the entry screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void withoutTokenTheSplashEndsOnTheEntryScreen() throws Exception {
		final MainActivity splash = AppDriver.start(MainActivity.class);
		AppDriver.waitUntil("the splash to move on", () -> splash.isFinishing());
		Activity entry = AppDriver.follow(RegistLoginActivity.class);
		// an_layout is visible only after looper time has passed, so the isShown checks must wait
		// for it.
		AppDriver.waitUntil("the buttons to fade in", () -> entry.findViewById(R.id.an_layout).getVisibility() == View.VISIBLE);
		assertTrue(entry.findViewById(R.id.login).isShown());
		assertTrue(entry.findViewById(R.id.register).isShown());
		assertTrue(AppDriver.texts(entry.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("登录", "注册")));
	}
}
