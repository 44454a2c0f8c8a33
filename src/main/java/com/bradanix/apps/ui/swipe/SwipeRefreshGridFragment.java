/*
 * Grid variant that inflates fragment_grid_view into the swipe layout. It has no paging, so every
 * completed request replaces the whole grid.
 */
package com.bradanix.apps.ui.swipe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bradanix.apps.R;

import java.util.List;

public abstract class SwipeRefreshGridFragment extends SwipeRefreshFragment<GridView> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so its width and height come from the addView call below.
        View layout = inflater.inflate(R.layout.fragment_grid_view, null);
        getMultiSwipeRefreshLayout().addView(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return v;
    }

    @Override
    public void onRefreshComplete(List list) {
        // Clears before every result because this grid has no page counter; each response replaces
        // the previous items.
        clear();
        super.onRefreshComplete(list);
    }

    @Override
    public void setTipViewNoData() {
        getEmptyView().setEmptyImage(R.drawable.no_data_icon);
        getEmptyView().setEmptyText("暂时没有数据");
    }

}
