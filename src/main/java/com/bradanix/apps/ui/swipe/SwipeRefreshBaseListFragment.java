/*
 * Adds paged loading to a swipe-refresh fragment whose view is a BZListView. Pull-to-refresh
 * resets PAGE to 1 and scrolling to the end increments it, and both then run onNetStart. The
 * completion and failure handlers read PAGE to choose between the empty tip, a cleared list, or
 * the footer's load-more and no-data states.
 */
package com.bradanix.apps.ui.swipe;

import android.os.Bundle;
import android.view.View;

import com.bradanix.apps.R;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.view.BZListView;

import java.util.List;

public abstract class SwipeRefreshBaseListFragment<T extends BZListView> extends SwipeRefreshFragment<T> implements
        BZListView.OnLoadMoreListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this fragment so the list's load-more callback reaches onLoadMore.
        getRefreshView().setOnLoadMoreListener(this);
        getRefreshView().setFastScrollEnabled(false);
    }

    @Override
    public void onRefreshComplete(List list) {

        // An empty first page shows the empty tip; an empty later page only marks the list footer
        // as having no more data.
        if (list.isEmpty()) {
            if (PAGE == 1) {
                setTipViewNoData();
            } else {
                getRefreshView().setNoData();
            }
        } else {
            if (PAGE == 1) {
                // Only page 1 clears the adapter, so a refresh replaces the old items while later
                // pages keep the earlier ones before super.onRefreshComplete gets the new list.
                clear();
                if (list.size() == TOTAL_NUM) {
                    this.setNoData();
                } else {
                    getRefreshView().setLoadMore();
                }
            } else {
                getRefreshView().setLoadMore();
            }
        }

        super.onRefreshComplete(list);
    }

    @Override
    public void setNoData() {
        getRefreshView().setNoData();
    }

    @Override
    public void failure(ApiBase apiBase) {
        super.failure(apiBase);
        getRefreshView().setLoadMore();
        if (PAGE != 1) {
            // Undoes the increment from onLoadMore so the next load more asks for the same page
            // again; e.g. if loading page 3 fails, PAGE goes back to 2.
            PAGE--;
        } else {
            if (apiBase.isNetError()) {
                getEmptyView().setEmptyImage(R.drawable.erro_image2);
                getEmptyView().setEmptyText("无法连接网络\nNo signal...");
            } else {
                getEmptyView().setEmptyImage(R.drawable.erro_image2);
                getEmptyView().setEmptyText(apiBase.getStatusMessage());
            }
        }
    }

    @Override
    public void setTipViewNoData() {
        getEmptyView().setEmptyImage(R.drawable.erro_image2);
        getEmptyView().setEmptyText("暂时没有数据");
    }

    @Override
    public void onLoadMore() {
        PAGE++;
        getRefreshView().setLoadingMore();
        onNetStart();
    }

    @Override
    public void onRefresh() {
        PAGE = 1;
        onNetStart();
    }


}
