package com.telnero.app.tasks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import javax.imageio.ImageIO;

import com.bradanix.apps.util.SharedPreferencesUtil;
import com.telnero.app.AppDriver;
import com.telnero.app.R;
import com.telnero.server.StubServer;
import com.telnero.server.User;

/** What the task tests share: a logged-in seed user, asking the server, finding rows on screen. */
final class Tasks {

	private Tasks() {
	}

	/** Saves the token the server issues for seed user 13800000001 where AppLogin keeps it. */
	static User login(StubServer server) {
		User u = server.store().userByMobile("13800000001");
		SharedPreferencesUtil.setValue(RuntimeEnvironment.getApplication(), "token", server.store().issueToken(u));
		return u;
	}

	/** Asks the server directly as the user (query: "a=b&c=d", values not yet encoded); its reply. */
	static JSONObject call(StubServer server, User u, String modFunc, String query) throws Exception {
		String[] mf = modFunc.split("/");
		StringBuilder q = new StringBuilder("mod=" + mf[0] + "&func=" + mf[1] + "&token=" + u.token);
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			q.append('&').append(kv[0]).append('=').append(URLEncoder.encode(kv[1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + StubServer.API_PATH + "?" + q).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The shown text view with exactly this text, or null. */
	static TextView find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	private static TextView find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list row showing this text. */
	static View row(Activity activity, String text) {
		View v = find(activity, text);
		if (v == null) {
			throw new AssertionError("no row shows " + text);
		}
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}
	/**
	 * Plays the gallery for the photo screen: picks "from album", answers the started pick with a
	 * small real PNG, confirms the crop. The app then gets the photo broadcast.
	 */
	static void pickFromGallery(Activity photo) throws Exception {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AppDriver.idle();
		Intent pick = AppDriver.nextIntent();
		File png = new File(photo.getCacheDir(), "picked.png");
		BufferedImage img = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
		img.setRGB(10, 10, 0xFF8800);
		ImageIO.write(img, "png", png);
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		AppDriver.idle();
		AppDriver.click(photo, R.id.ok);
	}
}
