package com.obraren;

import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.Outlines;

import app.ui2.AppUtils;
import app.ui2.AppState;

import kotlin.text.StringsKt;

/**
 * Keeps the header text in step with the list and aligns the list to a row when scrolling stops.
 * Mode 0 (a ListView) updates the record table header; mode 1 (a GridView and its title view) keeps
 * the title view showing "Ruunid" and the position of the first visible row.
 */
public final class ScrollListener implements AbsListView.OnScrollListener {

	public final AbsListView listView;
	public final TextView textView;
	public final int mode;

	public ScrollListener(final ListView lv) { listView = lv; textView = null; mode = 0; }

	public ScrollListener(GridView gridView, TextView textView) {
		this.listView = gridView;
		this.textView = textView;
		this.mode = 1;
	}

	@Override public void onScroll(final AbsListView view, final int firstVisible, final int visibleCount, final int totalCount) {

		if (mode == 1) {
			// The position is 1-based, so the first of 28 rows gives "Ruunid\n1 / 28".
			String counterLine = "\n" + (firstVisible + 1) + " / " + totalCount;
			SpannableString runeTitle = new SpannableString("Ruunid" + counterLine);
			runeTitle.setSpan(Outlines.spanAndStyle(runeTitle, new ForegroundColorSpan(AppUtils.themeColor(14)), 0, 33, 2), 0, runeTitle.length(), 33);
			AlignmentSpan as = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
			runeTitle.setSpan(as, 0, StringsKt.indexOf(runeTitle, "\n", 0, false), 33);
			as = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
			runeTitle.setSpan(as, StringsKt.indexOf(runeTitle, "\n", 0, false) + 1, runeTitle.length(), 33);
			// The title text is built on every scroll but shown only while
			// AppUtils.zuum is set.
			if (AppUtils.zuum) {
				TextView tab = this.textView;
				AppUtils.updateTitle(4, runeTitle, tab);
			}
			return;
		}

		// The header is updated only while AppUtils.zuum is set.
		if ( AppUtils.zuum ) {

			AppState.updateHeaderText( AppState.viewMode, firstVisible,totalCount );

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
