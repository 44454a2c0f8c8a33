/*
 * Resolves the launcher activity from the manifest by querying a MAIN/LAUNCHER intent for the
 * app's package, then starts it against a fresh stub server. It waits for the splash to finish,
 * follows the screen the splash started, and prints that screen's class and visible texts. Native
 * graphics mode makes drawing produce real pixels for the PNG. The server is stopped in finally
 * even when a step fails.
 */
package com.telnero.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.telnero.server.StubServer;

/**
 * The start (not a test: run it with -Dtest=AppStart): the application and launcher activity from
 * the manifest, against the replacement backend; prints the screen shown once the splash has moved
 * on and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer server = AppDriver.startServer();
		try {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The first matching activity is taken; with none, get(0) throws.
			ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
			// Naming the class makes the intent explicit and matches what the system would deliver
			// on launch.
			final Activity splash = AppDriver.start(cls, main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
			AppDriver.waitUntil("the splash to move on", () -> splash.isFinishing());
			Activity shown = AppDriver.follow();
			// The condition is already true, so this only advances looper time by one 100 ms step
			// before the picture is drawn.
			AppDriver.waitUntil("the screen to settle", () -> true);
			System.out.println("Screen: " + shown.getClass().getName());
			for (String text : AppDriver.texts(shown.getWindow().getDecorView())) {
				System.out.println("  " + text);
			}
			File png = new File("target/start.png");
			AppDriver.savePng(shown, png);
			System.out.println("Picture: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
