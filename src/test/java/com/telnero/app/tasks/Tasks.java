package com.telnero.app.tasks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import com.bradanix.apps.util.SharedPreferencesUtil;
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
			JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			return reply;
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
}
