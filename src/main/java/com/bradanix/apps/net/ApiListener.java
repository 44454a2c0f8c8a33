package com.bradanix.apps.net;

/**
 * 请求结束
 */
public interface ApiListener {

	/**
	 * Called for a normal result and also for ERROR_NO_DATA; check isNoData() to tell them apart.
	 */
	void success(ApiBase apiBase);

	/**
	 * 失败
	 * 
	 * @param apiBase
	 */
	void failure(ApiBase apiBase);
}
