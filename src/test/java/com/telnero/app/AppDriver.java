/*
 * Runs the app's screens under Robolectric against a local stub backend and waits for their
 * network replies before handing control back to the test. startServer and
 * startServerWithMoreGames set the hs.api.base system property to the stub's URL, and logIn plants
 * an issued token in shared preferences. start and follow launch an activity, then alternate
 * idling the main looper with waiting for the HTTP client's pool to drain, so replies land before
 * they return. waitUntil advances fake looper time instead. The other helpers walk view trees for
 * texts and rows, play the gallery and camera chooser, and write pictures. A test must call
 * startServer before any screen and letRequestsFinish before stopping the server.
 */
package com.telnero.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import com.bradanix.apps.util.SharedPreferencesUtil;
import com.telnero.app.biz.tab.TabActivity;
import com.telnero.server.Store;
import com.telnero.server.StubServer;
import com.telnero.server.User;

/** Drives the app under Robolectric as a person and the system would: starts screens, follows intents, waits for replies. */
public final class AppDriver {

	/**
	 * Only static helpers; no instance is ever made.
	 */
	private AppDriver() {
	}

	/** Starts the replacement backend on loopback and points every request of the app at it. */
	public static StubServer startServer() throws Exception {
		// The support library keeps one broadcast manager per process: screens of an earlier test must not hear this one's broadcasts.
		java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		// Nulling the static field drops the held manager, so the next lookup builds a fresh one
		// with no receivers.
		instance.set(null, null);
		// pointAt runs after start, so the base URL is read from the running server.
		return pointAt(new StubServer().start());
	}

	/** Lets the requests still in flight get their answers, so none of them answers into the next test. */
	public static void letRequestsFinish() throws Exception {
		// The HTTP helper's client is a private static field, reached by reflection; the cast
		// below assumes its pool is a ThreadPoolExecutor, since getActiveCount needs that type.
		java.lang.reflect.Field client = com.bradanix.apps.util.HttpUtil.class.getDeclaredField("client");
		client.setAccessible(true);
		com.loopj.android.http.AsyncHttpClient http = (com.loopj.android.http.AsyncHttpClient) client.get(null);
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) http.getThreadPool();
		// Gives up after 15 s of real time without failing, unlike waitUntil.
		long end = System.currentTimeMillis() + 15000;
		while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// A reply is parsed on a thread of its own, started from the main looper, and handed back to it.
		idle();
		// The short real sleep lets the parse thread post its result before the second idle runs
		// it.
		Thread.sleep(50);
		idle();
		// A later test's server may get this one's port: no kept-alive connection may outlive it.
		http.getHttpClient().getConnectionManager().closeIdleConnections(0, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	private static StubServer pointAt(StubServer server) {
		// The property is JVM-wide, so each start overwrites what the previous test set.
		System.setProperty("hs.api.base", server.baseUrl());
		return server;
	}

	/**
	 * Stops the running backend and starts another on its seed with more games: copies of the seed's
	 * first game under the ids firstId to lastId, titled 游戏 and the id, in no plan week.
	 */
	public static StubServer startServerWithMoreGames(StubServer running, int firstId, int lastId) throws Exception {
		// Parsing the string form gives an independent copy, so the edits below never touch the
		// running store's seed.
		JSONObject seed = new JSONObject(running.store().seed().toString());
		JSONArray games = seed.getJSONArray("games");
		// The range is inclusive: 5 to 7 adds three games, and firstId greater than lastId adds
		// none. Each copy is a fresh parse of games[0], and games are only appended, so index 0
		// stays the original.
		for (int id = firstId; id <= lastId; id++) {
			games.put(new JSONObject(games.getJSONObject(0).toString()).put("game_id", String.valueOf(id))
					.put("game_title", "游戏" + id).put("weeks", ""));
		}
		// The old server is stopped first; the new one serves a Store built on the edited seed,
		// and hs.api.base is pointed at it.
		running.stop();
		return pointAt(new StubServer(0, new Store(seed)).start());
	}

	/** Logged in as the seed user of this phone: see {@link #logIn(StubServer, User)}. */
	public static User logIn(StubServer server, String mobile) {
		return logIn(server, server.store().userByMobile(mobile));
	}

	/** Logged in as the user: saves the token the server issues for it the way AppLogin saves it. */
	public static User logIn(StubServer server, User user) {
		// "token" is the preference key the tests read back as the logged-in token.
		SharedPreferencesUtil.setValue(RuntimeEnvironment.getApplication(), "token", server.store().issueToken(user));
		return user;
	}

	/** The string the app saved under this key ("" when none). */
	public static String preference(String key) {
		return SharedPreferencesUtil.getStringValue(RuntimeEnvironment.getApplication(), key);
	}

	/**
	 * Asks the server directly as the user, as another client would (modFunc: "mod/func"; query:
	 * "a=b&c=d" with values not yet encoded, or ""); its reply.
	 */
	public static JSONObject askServer(StubServer server, User user, String modFunc, String query) throws Exception {
		// modFunc must contain a '/': "user/info" gives mod=user&func=info. The token and keys go
		// in unencoded; only values are URL-encoded, so "n=a b" becomes "&n=a+b".
		String[] mf = modFunc.split("/");
		StringBuilder q = new StringBuilder("mod=" + mf[0] + "&func=" + mf[1] + "&token=" + user.token);
		// An empty query yields no pairs; splitting "" would give [""], and kv[1] would then fail.
		for (String pair : query.isEmpty() ? new String[0] : query.split("&")) {
			// Limit 2 keeps an '=' inside a value: "q=a=b" gives key q and value "a=b". Every pair
			// must contain '='.
			String[] kv = pair.split("=", 2);
			q.append('&').append(kv[0]).append('=').append(URLEncoder.encode(kv[1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + StubServer.API_PATH + "?" + q).openConnection();
		// getInputStream throws on a status of 400 or more, so an error reply surfaces as an
		// exception, not as JSON. The body is read as UTF-8 and must be a JSON object.
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	public static <T extends Activity> T start(Class<T> cls) throws Exception {
		// An explicit intent naming cls, as if the app had started it.
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
		// setup takes the activity through create, start, resume and visible before any reply is
		// awaited.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		// A screen may load twice as it opens (create and resume): both answers land before the test goes on.
		for (int i = 0; i < 2; i++) {
			idle();
			letRequestsFinish();
		}
		// A final idle runs whatever the last wait's replies posted.
		idle();
		return activity;
	}

	/** The intent of the next screen the app asked for, or null. */
	public static Intent nextIntent() {
		// Each call pops the intent, so two calls return different intents; a test that needs one
		// later must keep it.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the next screen the app asked for. */
	@SuppressWarnings("unchecked")
	public static Activity follow() throws Exception {
		Intent next = nextIntent();
		if (next == null) {
			throw new AssertionError("no screen was started");
		}
		// The intent must name an explicit component; its class is loaded by name and started with
		// the same intent.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return start(cls, next);
	}

	/** Starts the next screen the app asked for, which must be of this class. */
	public static <T extends Activity> T follow(Class<T> expected) throws Exception {
		Activity next = follow();
		// Exact class match, so a subclass fails.
		assertEquals(expected, next.getClass());
		return expected.cast(next);
	}

	/** Forgets the screens the app asked for so far (the day's mood card the home opens first, ...). */
	public static void dropStartedScreens() {
		// Each nextIntent call removes one intent, so the empty loop ends once none are queued.
		while (nextIntent() != null) {
		}
	}

	/** Taps tab i of the tab bar and returns its fragment (screens opened on the way are dropped). */
	public static Fragment openTab(TabActivity tabs, int i) {
		((ViewGroup) tabs.findViewById(R.id.fragment_sailfishbar)).getChildAt(i).performClick();
		// Idling runs the work the click posted, and that work may start screens that are then
		// dropped.
		idle();
		dropStartedScreens();
		// The fragment is looked up by the tag "TAB" plus the index; null if none was added under
		// that tag.
		return tabs.getSupportFragmentManager().findFragmentByTag("TAB" + i);
	}

	public static void idle() {
		// Runs every task already due on the main looper without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, letting time pass, until the condition holds (a reply arrived, a screen moved on). */
	public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Each round moves looper time by 100 ms, so delayed tasks such as timers come due.
			// The condition is checked only after that step, so even a condition that is already
			// true costs one step.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			// The real sleep gives background threads time to post their replies.
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			// The failure names the id's resource entry, not its number.
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
		}
		view.performClick();
		idle();
	}

	/**
	 * Sets the text directly: no key events, and no idle afterwards. The view must be a TextView
	 * or the cast fails.
	 */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The text of the text view with this id on the screen. */
	public static String textOf(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the text view with this id under the view. */
	public static String textOf(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The drawable resource the view's background was made from. */
	public static int backgroundResource(View view) {
		// The shadow's record of which drawable resource the background was inflated from.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The shown text view with exactly this text, or null. */
	public static TextView findText(Activity activity, String text) {
		return findText(activity.getWindow().getDecorView(), text);
	}

	private static TextView findText(View view, String text) {
		// A view that is not VISIBLE hides its whole subtree. The search is depth-first in child
		// order, compares trimmed text exactly, and returns the first match. Only the activity's
		// own window is searched.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView found = findText(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list row showing this text. */
	public static View row(Activity activity, String text) {
		View v = findText(activity, text);
		if (v == null) {
			throw new AssertionError("no row shows " + text);
		}
		// Climbs until the direct parent is an AdapterView, so the returned view is the row
		// itself. The text must sit inside an AdapterView; otherwise the climb runs past the top
		// of the tree.
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** A small real picture of one colour (0xRRGGBB), written as a PNG into the app's cache. */
	public static File png(String name, int rgb) throws Exception {
		// A later call with the same name overwrites the file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// A 64 by 48 opaque image filled pixel by pixel; 0xFF0000 gives solid red.
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ImageIO.write(image, "png", file);
		return file;
	}

	/**
	 * Plays the gallery for OpenCameraOrGellaryActivity: picks "from album" in its chooser, answers the
	 * pick it started with the picture and confirms the crop. Returns the pick's intent.
	 */
	public static Intent pickFromGallery(Activity picker, File picture) {
		// Item 1 is the second entry of the most recent alert dialog's list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		// Popping the started-for-result record gives the intent, which receiveResult uses to
		// match the request code.
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		// The reply carries a file URI to the picture, as a gallery pick would.
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		idle();
		// click idles after confirming, so the crop's follow-up work has run by return.
		click(picker, R.id.ok);
		return pick;
	}

	/**
	 * Makes frames wait for the clock (100 ms each): a screen whose animation runs for ever would
	 * otherwise keep its start from returning under Robolectric.
	 */
	public static void pauseFramesForEndlessAnimations() {
		// A paused choreographer posts frames only as looper time advances, 100 ms per frame.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
	}

	/** The texts a person sees on the screen, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		// Pre-order walk: a parent's text comes before its children's. Texts are trimmed, blank
		// ones skipped, and invisible subtrees left out.
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the screen into a PNG file. */
	public static void savePng(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// A view never laid out has width and height 0, so 480 by 800 is used instead.
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The file must have a parent path; a bare name would give a null parent here.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// Closed in finally, so a failing compress still releases the file.
			out.close();
		}
	}
}
