/*
 * Small working replacement of the Android-PullToRefresh library (com.handmark.pulltorefresh):
 * only the members the project calls. Labels of the pull header/footer.
 */
package com.handmark.pulltorefresh.library;

/**
 * Texts shown by a pull header or footer.
 */
public interface ILoadingLayout {

	/** Shown while the user pulls but has not yet pulled far enough. */
	void setPullLabel(CharSequence pullLabel);

	/** Shown once the user has pulled far enough that letting go refreshes. */
	void setReleaseLabel(CharSequence releaseLabel);

	/** Second line (the project's fork names it so); null or empty hides it. */
	void setSubHeaderText(CharSequence label);
}
