/*
 * Hosts a WebView inside the ActionBarActivity frame and reads the title and url extras in
 * onCreate. The page's own title is shown only when no title extra was given. Back presses walk
 * the WebView history before leaving, and onDestroy tears the view down.
 */
package com.bradanix.apps.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradanix.apps.R;

/**
 * Shows a web page under the title bar. Extras: "title" (title bar text; the page's own title
 * when empty) and "url". Back goes back in the page history first.
 */
public class WebviewActivity extends ActionBarActivity {

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_URL = "url";

	private WebView mWebView;

	public static void launch(Context context, String title, String url) {
		Intent intent = new Intent(context, WebviewActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_URL, url);
		// NEW_TASK is added when the context is not an Activity, such as an application context,
		// because starting an activity from there requires it.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public String getTitleString() {
		// Never null: a missing extra becomes "", which onReceivedTitle reads as the cue to use
		// the page title.
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		return title == null ? "" : title;
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_webview;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout from getContentView must hold a WebView with id fragment_webview.
		mWebView = (WebView) findViewById(R.id.fragment_webview);
		WebSettings settings = mWebView.getSettings();
		// JavaScript and DOM storage are on; wide viewport with overview mode fits wide pages to
		// the screen width.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Links open in this view, not in a browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// A non-empty title extra always wins over the page title, and the bar is only
				// touched when mActionBar exists.
				if (TextUtils.isEmpty(getTitleString()) && mActionBar != null && title != null) {
					mActionBar.setTitle(title);
				}
			}
		});
		String url = getIntent().getStringExtra(EXTRA_URL);
		// A null or empty url leaves the view blank.
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// Loading is stopped and the view is removed from its parent before destroy(), after
			// which the view must not be used. Nulling the field makes onBackPressed fall through
			// to the default.
			mWebView.stopLoading();
			if (mWebView.getParent() instanceof ViewGroup) {
				((ViewGroup) mWebView.getParent()).removeView(mWebView);
			}
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}
}
