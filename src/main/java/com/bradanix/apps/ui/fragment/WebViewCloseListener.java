package com.bradanix.apps.ui.fragment;

/**
 * 关闭 WEBView 监听
 */
public interface WebViewCloseListener {

	/**
	 * Implementations must override colse with exactly this spelling.
	 */
	void colse();
	
}
