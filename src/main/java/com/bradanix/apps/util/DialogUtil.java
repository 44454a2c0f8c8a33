/*
 * Keeps a single ProgressDialog, and the activity it was shown on, in static fields shared by
 * every caller in the process. showLoadingDialog reuses the dialog on the same activity and
 * otherwise dismisses it before creating a new one, so at most one is open. dismissLoadingDialog
 * closes it only for its owner, a null context, or a finishing owner. Both paths clear the fields
 * through dismiss.
 */
package com.bradanix.apps.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One modal loading dialog at a time (shown by requests while they run) and a two-button alert
 * factory.
 */
public class DialogUtil {

	/**
	 * Null when no dialog is open; it is set only after show succeeds.
	 */
	private static ProgressDialog sLoadingDialog;
	private static Activity sLoadingOwner;

	private DialogUtil() {
	}

	/**
	 * Shows the loading dialog on the activity, or updates its text if it is already showing
	 * there. Does nothing for a context that is not a running activity.
	 */
	public static void showLoadingDialog(Context context, String message) {
		if (!(context instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) context;
		// A finishing activity gets no new dialog.
		if (activity.isFinishing()) {
			return;
		}
		// Same activity and still showing: only the text changes, so repeated requests do not
		// stack dialogs.
		if (sLoadingDialog != null && sLoadingOwner == activity && sLoadingDialog.isShowing()) {
			sLoadingDialog.setMessage(message);
			return;
		}
		// A dialog still open on another activity is closed first.
		dismiss();
		try {
			ProgressDialog dialog = new ProgressDialog(activity);
			dialog.setMessage(message);
			dialog.setIndeterminate(true);
			// Outside taps do not close the dialog, but cancelable is left at its default, so back
			// can. The fields then keep pointing at it until the next show, where isShowing is
			// false and a new dialog is created.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOwnerActivity(activity);
			dialog.show();
			// Stored only after show returns, so a failed show leaves nothing recorded.
			sLoadingDialog = dialog;
			sLoadingOwner = activity;
		} catch (Exception e) {
			// The window may already be gone.
			sLoadingDialog = null;
			sLoadingOwner = null;
		}
	}

	/**
	 * Dismisses the loading dialog if it belongs to this context (or its activity is finishing);
	 * never throws, and does nothing when none is showing.
	 */
	public static void dismissLoadingDialog(Context context) {
		if (sLoadingDialog == null) {
			return;
		}
		// For example, if screen A showed the dialog and screen B calls this with its own context,
		// the dialog stays open unless A is finishing.
		if (context == null || context == sLoadingOwner || sLoadingOwner == null
				|| sLoadingOwner.isFinishing()) {
			dismiss();
		}
	}

	private static void dismiss() {
		try {
			if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
				sLoadingDialog.dismiss();
			}
		} catch (Exception e) {
			// The activity was destroyed with the dialog attached.
		}
		// Cleared even when dismiss threw, so the next show always starts fresh.
		sLoadingDialog = null;
		sLoadingOwner = null;
	}

	/**
	 * Builds (does not show) an alert with a negative and a positive button; a null listener
	 * just closes the dialog.
	 */
	public static AlertDialog initAlertDialog(Context context, String title, String message,
			String negativeText, DialogInterface.OnClickListener negativeListener,
			String positiveText, DialogInterface.OnClickListener positiveListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// A null text leaves that button out; a text with a null listener still adds a button that
		// only closes.
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, positiveListener);
		}
		return builder.create();
	}
}
