package com.obraren;

import android.widget.AbsListView;
import android.widget.ListView;

import app.ui2.AppUtils;
import app.ui2.RecordTable;

/**
 * Keeps the header text in step with the list and aligns the list to a row when scrolling stops.
 */
public final class ScrollListener implements AbsListView.OnScrollListener {

	public final ListView listView;

	public ScrollListener(final ListView lv) { listView = lv; }

	@Override public void onScroll(final AbsListView view, final int firstVisible, final int visibleCount, final int totalCount) {

		// The header is updated only while AppUtils.trackScroll is set.
		if ( AppUtils.trackScroll ) {

			RecordTable.updateHeaderText( RecordTable.viewMode, firstVisible,totalCount );

		}

	}

	@Override public void onScrollStateChanged(final AbsListView view, final int scrollState) {

		if ( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ) {

			// unless scrolled to the end, snap back to the first visible row

			if ( view.getLastVisiblePosition() < view.getCount() - 1 ) {
				view.setSelection(listView.getFirstVisiblePosition());
			}

		}

	}

}
