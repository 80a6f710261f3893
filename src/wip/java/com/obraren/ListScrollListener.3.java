package com.obraren;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Snaps the list to a whole row once scrolling stops.
 */
public final class ListScrollListener implements AbsListView.OnScrollListener {
    public final ListView listView;

    public ListScrollListener(ListView v) { listView = v; }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // If the last row is visible, the list stays where it stopped. Otherwise the first visible
        // row is re-selected at the top.
        if(scrollState == SCROLL_STATE_IDLE) {
            if(view.getLastVisiblePosition() < view.getCount() - 1) view.setSelection(listView.getFirstVisiblePosition());
        }
    }

    @Override public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
