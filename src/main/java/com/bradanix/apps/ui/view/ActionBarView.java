/*
 * Inflates its own row of back button, title and right button into itself and exposes them, so a
 * screen can style and wire them. setTitle is the single switch for the bar's visibility as well
 * as its text. ActionBarListener lists what a hosting screen supplies; nothing in this class calls
 * it.
 */
package com.bradanix.apps.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradanix.apps.R;

/**
 * Title bar: a back button on the left (shown by default), the title in the middle and a right
 * button that stays hidden until a screen shows it. Its content is R.layout.bz_actionbar.
 */
public class ActionBarView extends RelativeLayout {

	/**
	 * What a screen under the bar supplies. getTitleString may return a String, a string resource
	 * id (Integer) or null to hide the bar.
	 */
	public interface ActionBarListener {
		Object getTitleString();

		void onLeftButtonClick();

		void onRightButtonClick();

		void initLeftButton(Button leftButton);

		void initRightButton(Button rightButton);
	}

	private Button mLeftButton;
	private Button mRightButton;
	private TextView mTitleView;

	/**
	 * Only the XML constructor exists, so the bar is created by inflating a layout that names this
	 * class.
	 */
	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true makes the layout's views children of this RelativeLayout; the three
		// ids must exist in bz_actionbar or the fields stay null.
		LayoutInflater.from(context).inflate(R.layout.bz_actionbar, this, true);
		mLeftButton = (Button) findViewById(R.id.btn_left);
		mRightButton = (Button) findViewById(R.id.btn_right);
		mTitleView = (TextView) findViewById(R.id.tv_title);
	}

	public Button getLeftButton() {
		return mLeftButton;
	}

	public Button getRightButton() {
		return mRightButton;
	}

	public TextView getTitleView() {
		return mTitleView;
	}

	/**
	 * null hides the whole bar. Otherwise the bar is shown with the title: an Integer is read as a
	 * string resource, a CharSequence is kept as it is (spans too), anything else is
	 * String.valueOf(title).
	 */
	public void setTitle(Object title) {
		if (title == null) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		// A string resource id shows that text. An Integer such as 42 that names no string throws
		// NotFoundException and falls through, so the bar shows "42".
		if (title instanceof Integer) {
			try {
				mTitleView.setText((Integer) title);
				return;
			} catch (Resources.NotFoundException e) {
				// not a string resource: shown as a number below
			}
		}
		if (title instanceof CharSequence) {
			mTitleView.setText((CharSequence) title);
		} else {
			mTitleView.setText(String.valueOf(title));
		}
	}
}
