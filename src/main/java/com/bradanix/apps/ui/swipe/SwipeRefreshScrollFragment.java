/*
 * Base for single-page fragments whose content, from getScrollContentView, sits in a BZScrollView
 * built in code inside a plain SwipeRefreshLayout. A pull gesture runs onNetStart, which sends the
 * request from getApi with this fragment as the listener. On success FileUtil writes the returned
 * ApiBase to a file named after the concrete class; on failure the spinner stops. Success does not
 * stop the spinner, so that is left to onRefreshComplete.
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
import com.bradanix.apps.util.FileUtil;

import java.io.File;

public abstract class SwipeRefreshScrollFragment extends ActionBarFragment implements SwipeRefreshLayout.OnRefreshListener,
        ApiListener, BZScrollView.OnScrollListener {

    private SwipeRefreshLayout swipeRefreshLayout;

    private View listContainer;

    private ImageView bgImage;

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
        // Names the cache file after the runtime class, so each subclass has its own file; e.g. a
        // subclass HomeFragment gets <files dir>/HomeFragment_data. A later setCachePath call
        // replaces it.
        setCachePath(mContext.getFilesDir() + File.separator + this.getClass().getSimpleName() + "_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);

        // The scroll view is created in code and fills the refresh layout; the content, inflated
        // with no parent, gets match-parent size from addView.
        scrollView = new BZScrollView(mContext);
        scrollView.setBackgroundResource(R.color.white);
        swipeRefreshLayout.addView(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View view = inflater.inflate(getScrollContentView(), null);
        scrollView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setOnScrollListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.theme_color1, R.color.swipe_progress_color_2,
                R.color.theme_color1, R.color.swipe_progress_color_2);
        swipeRefreshLayout.setOnRefreshListener(this);
        bgImage = (ImageView) v.findViewById(R.id.bg_icon);
        listContainer = v.findViewById(R.id.list_container);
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

        // A null API sends nothing, so no callback arrives and the spinner is not stopped here.
        if (base != null) {
            base.get(mContext, false, false, this);
        }
    }

    @Override
    public void success(ApiBase apiBase) {
        // Saves each successful response to the cache path; a subclass that overrides success must
        // call super to keep this.
        FileUtil.writeFileOOS(getCachePath(), apiBase, false);
    }

    public void onRefreshComplete() {
        // Ends the refresh animation; success does not call this itself.
        setRefreshing(false);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void failure(ApiBase apiBase) {
        setRefreshing(false);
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
