/*
 * List variant that gets paging from SwipeRefreshBaseListFragment and inflates fragment_list_view
 * into the swipe layout. Its empty tip uses erro_image2, not the no_data_icon default.
 */
package com.bradanix.apps.ui.swipe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradanix.apps.R;
import com.bradanix.apps.ui.view.BZListView;

public abstract class SwipeRefreshListFragment extends SwipeRefreshBaseListFragment<BZListView> {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.fragment_list_view, null);
        // Added with default layout params, since the view was inflated without a parent.
        getMultiSwipeRefreshLayout().addView(layout);
        return v;
    }

    @Override
    public void setTipViewNoData() {
        getEmptyView().setEmptyImage(R.drawable.erro_image2);
        getEmptyView().setEmptyText("暂时没有数据");
    }
}
