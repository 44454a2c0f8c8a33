/*
 * Callbacks for fragments that start a request, receive its item list, and supply the adapter and
 * API.
 */
package com.bradanix.apps.ui.swipe;

import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;

import java.util.List;

public interface OnNetListener<T> {

    void onRefreshComplete(List<T> list);

    void onPreNetStart();

    void onNetStart();

    BZBaseAdapter<T> getAdapter();

    ApiBase getApi();
}
