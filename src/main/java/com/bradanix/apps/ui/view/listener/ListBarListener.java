/*
 * Declares a pair of callbacks, one to show an action bar and one to hide it.
 */
package com.bradanix.apps.ui.view.listener;

public interface ListBarListener {
	 public void showActionbar();
	 public void hideActionbar();
}
