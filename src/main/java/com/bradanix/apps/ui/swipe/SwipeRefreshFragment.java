/*
 * Base for list or grid fragments that sit inside the MultiSwipeRefreshLayout from
 * fragment_multi_swipe_refresh. The layout is found in onCreateView and set up in onViewCreated,
 * so methods that touch it work only after onCreateView. A pull gesture calls onRefresh, which
 * runs onNetStart to send the request from getApi with this fragment as the ApiListener.
 * Completion and failure both turn the spinner off and pass on to AbsListFragment.
 */
package com.bradanix.apps.ui.swipe;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bradanix.apps.R;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.fragment.AbsListFragment;
import com.bradanix.apps.ui.view.swipe.MultiSwipeRefreshLayout;

import java.util.List;

public abstract class SwipeRefreshFragment<T extends AbsListView> extends AbsListFragment<T> implements
        SwipeRefreshLayout.OnRefreshListener,
        ApiListener {

    private MultiSwipeRefreshLayout swipeRefreshLayout;

    private View listContainer;

    private ImageView bgImage;

    @Override
    public int getContentView() {
        return R.layout.fragment_multi_swipe_refresh;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        swipeRefreshLayout = (MultiSwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registers the list and empty view, by their platform ids, as the layout's swipeable
        // children.
        swipeRefreshLayout.setSwipeableChildren(android.R.id.list, android.R.id.empty);

        swipeRefreshLayout.setColorSchemeResources(R.color.theme_color1, R.color.swipe_progress_color_2,
                R.color.theme_color1, R.color.swipe_progress_color_2);

        swipeRefreshLayout.setOnRefreshListener(this);

        listContainer = view.findViewById(R.id.list_container);
        bgImage = (ImageView) view.findViewById(R.id.bg_icon);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPreNetStart() {
        // Makes the request at once; onPreNetStart adds no step of its own before onNetStart.
        onNetStart();
    }

    @Override
    public void onNetStart() {
        ApiBase base = getApi();
        // A null API sends nothing, so neither success nor failure is called back for that
        // attempt.
        if (base != null) {
            base.get(mContext, false, false, this);
        }
    }

    @Override
    public void onRefresh() {
        onNetStart();
    }

    @Override
    public void onRefreshComplete(List list) {
        // Stops the spinner before handing the list to AbsListFragment.
        setRefreshing(false);
        super.onRefreshComplete(list);
    }

    @Override
    public abstract BZBaseAdapter getAdapter();

    @Override
    public void failure(ApiBase apiBase) {
        super.failure(apiBase);
        setRefreshing(false);
    }

    /**
     * Throws a NullPointerException if called before onCreateView has set swipeRefreshLayout.
     */
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public abstract ApiBase getApi();

    public MultiSwipeRefreshLayout getMultiSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public ImageView getBgImage() {
        return bgImage;
    }

    public View getListContainer() {
        return listContainer;
    }

    @Override
    public void setTipViewNoData() {
        getEmptyView().setEmptyImage(R.drawable.no_data_icon);
        getEmptyView().setEmptyText("暂时没有数据");
    }
}
