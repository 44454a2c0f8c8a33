/*
 * Defines an adapter for lists with pinned section headers: it reports which positions are
 * headers, maps a position to its section, and builds header views that can reuse a convertView.
 */
package com.bradanix.apps.ui.view.pinner;

import android.view.View;
import android.view.ViewGroup;

public interface PinnedSectionedHeaderAdapter {
    boolean isSectionHeader(int position);
    View getSectionHeaderView(int position, View convertView, ViewGroup parent);
    int getSectionForPosition(int position);

    int getSectionHeaderViewType(int position);
    int getCount();
}
