/*
 * Like SwipeRefreshScrollFragment, but the refresh layout stays hidden behind the EmptyView until
 * a request succeeds. The empty view shows a loading state, error messages, and a tap-to-retry
 * that runs onNetStart again. Success clears the loading state and swaps the empty view for the
 * content. Failure stops both the spinner and the loading state, then sets an error image and text
 * on the empty view. Nothing in this class writes to cachePath.
 */
package com.bradanix.apps.ui.swipe;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradanix.apps.R;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.ui.view.BZScrollView;
import com.bradanix.apps.ui.view.EmptyView;

import java.io.File;

public abstract class SwipeRefreshScrollFragment2 extends ActionBarFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        ApiListener, BZScrollView.OnScrollListener {

    private SwipeRefreshLayout swipeRefreshLayout;

    private View listContainer;

    private ImageView bgImage;

    private EmptyView emptyView;

    private BZScrollView scrollView;

    @Override
    public int getContentView() {
        return R.layout.fragment_single_swipe_refresh;
    }

    /**
     * Public and first set in onCreate, so it is null before then.
     */
    public String cachePath = null;

    public boolean cacheFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Per-class cache file name; e.g. a subclass HomeFragment gets <files
        // dir>/HomeFragment_data.
        setCachePath(mContext.getFilesDir() + File.separator + this
                .getClass().getSimpleName() + "_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);

        scrollView = new BZScrollView(mContext);
        // The scroll view is created in code and fills the refresh layout; the inflated content
        // gets match-parent size from addView.
        scrollView.setBackgroundResource(R.color.white_theme_background_color);
        swipeRefreshLayout.addView(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View view = inflater.inflate(getScrollContentView(), null);
        scrollView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setOnScrollListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.theme_color1, R.color.swipe_progress_color_2,
                R.color.theme_color1, R.color.swipe_progress_color_2);
        swipeRefreshLayout.setOnRefreshListener(this);
        bgImage = (ImageView) v.findViewById(R.id.bg_icon);
        listContainer = v.findViewById(R.id.list_container);
        // Hidden until the first success, so only the EmptyView from the layout is seen while the
        // first request runs or after it fails.
        swipeRefreshLayout.setVisibility(View.GONE);
        emptyView = (EmptyView) v.findViewById(android.R.id.empty);
        // Tapping the empty view shows its loading state and retries; success or failure clears
        // that state again.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setLoadingData(true);
                onNetStart();
            }
        });
        return v;
    }

    public BZScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public void onScroll(int y) {

    }

    @Override
    public void onRefresh() {
        onNetStart();
    }

    public void onNetStart() {
        ApiBase base = getApi();

        // A null API sends nothing, so the empty view's loading state and the spinner stay as they
        // were.
        if (base != null) {
            base.get(mContext, false, false, this);
        }
    }

    @Override
    public void success(ApiBase apiBase) {
        // Clears the loading state, then shows the content and hides the empty view; the spinner
        // is left to onRefreshComplete.
        emptyView.setLoadingData(false);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

    }

    public void onRefreshComplete() {
        setRefreshing(false);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void failure(ApiBase apiBase) {
        // Stops both the spinner and the loading state before setting the error display.
        setRefreshing(false);
        emptyView.setLoadingData(false);
        // Network errors get a fixed no-signal text; any other failure shows the API's status
        // message, both with the same error image.
        if (apiBase.isNetError()) {
            emptyView.setEmptyImage(R.drawable.erro_image2);
            emptyView.setEmptyText("无法连接网络\nNo signal...");
        } else {
            emptyView.setEmptyImage(R.drawable.erro_image2);
            emptyView.setEmptyText(apiBase.getStatusMessage());
        }
    }

    public abstract ApiBase getApi();

    public abstract int getScrollContentView();

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public ImageView getBgImage() {
        return bgImage;
    }

    public View getListContainer() {
        return listContainer;
    }

    /**
     * 获取本地cache文件路径
     */
    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public boolean getCacheFlag() {
        return cacheFlag;
    }

    public void setCacheFlag(boolean cacheFlag) {
        this.cacheFlag = cacheFlag;
    }
}
