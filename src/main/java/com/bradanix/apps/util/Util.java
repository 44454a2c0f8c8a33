/*
 * Opens and closes the soft keyboard for an EditText through InputMethodManager, taken by imm from
 * the given context or else from the field's own.
 */
package com.bradanix.apps.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers; both are null-safe.
 */
public class Util {

	private Util() {
	}

	private static InputMethodManager imm(Context context, EditText editText) {
		Context c = context != null ? context : (editText != null ? editText.getContext() : null);
		return c == null ? null : (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/** Focuses the field and opens the keyboard for it. */
	public static void showInput(Context context, EditText editText) {
		if (editText == null) {
			return;
		}
		// Focus comes first, since showSoftInput acts on the focused view.
		editText.requestFocus();
		InputMethodManager imm = imm(context, editText);
		if (imm != null) {
			// SHOW_IMPLICIT is a soft request that the system may decline.
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** Closes the keyboard of the field's window. */
	public static void hideInput(Context context, EditText editText) {
		if (editText == null) {
			return;
		}
		InputMethodManager imm = imm(context, editText);
		if (imm != null) {
			// A field not attached to a window has a null token, and then nothing is hidden.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
