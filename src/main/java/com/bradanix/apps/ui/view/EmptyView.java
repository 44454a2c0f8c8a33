/*
 * A vertical, centred layout that holds a spinner, an image and a text from widget_empty_view,
 * switched between two visible states by setLoadingData. Both constructors run init, which ends in
 * the loading state. setEmptyImage and setEmptyText change the content and then call
 * setLoadingData(false), so the shown state follows the last content change.
 */
package com.bradanix.apps.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradanix.apps.R;

/**
 * Placeholder of a list: a spinner while loading, else an image above a text (no data, no network,
 * server error). It starts in the loading state. Setting an image or a text ends the loading
 * state, since every caller sets them to show them. Content: R.layout.widget_empty_view.
 */
public class EmptyView extends LinearLayout {

	private ProgressBar mProgress;
	private ImageView mImage;
	private TextView mText;

	public EmptyView(Context context) {
		super(context);
		init(context);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Inflates into this layout itself, so the three ids are found among its own children
		// right after.
		inflate(context, R.layout.widget_empty_view, this);
		mProgress = (ProgressBar) findViewById(R.id.progress);
		mImage = (ImageView) findViewById(R.id.empty_image);
		mText = (TextView) findViewById(R.id.empty_text);
		// Needs all three fields, so it must come after the lookups.
		setLoadingData(true);
	}

	/** 0 clears the image. */
	public void setEmptyImage(int resId) {
		// 0 is never a valid resource id, so it serves as "no image" here.
		if (resId == 0) {
			mImage.setImageDrawable(null);
		} else {
			mImage.setImageResource(resId);
		}
		setLoadingData(false);
	}

	public void setEmptyText(String text) {
		mText.setText(text);
		// An empty text also ends loading, but setLoadingData keeps that text GONE.
		setLoadingData(false);
	}

	/** true: spinner only; false: image and text. */
	public void setLoadingData(boolean loading) {
		mProgress.setVisibility(loading ? VISIBLE : GONE);
		mImage.setVisibility(loading ? GONE : VISIBLE);
		// An empty text stays GONE, so an image-only placeholder keeps no blank line; for example,
		// setEmptyImage before any setEmptyText shows the image alone.
		mText.setVisibility(loading || mText.length() == 0 ? GONE : VISIBLE);
	}
}
