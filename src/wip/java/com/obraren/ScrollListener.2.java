package com.obraren;

import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.activity.f_2;

import app.ui2.AppUtils;

import kotlin.text.StringsKt;

/**
 * Keeps the title view showing "Ruunid" and the position of the first visible row.
 */
public final class ScrollListener implements AbsListView.OnScrollListener {
    public final GridView gridView;
    public final TextView textView;

    public ScrollListener(GridView gridView, TextView textView) {
        this.gridView = gridView;
        this.textView = textView;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The position is 1-based, so the first of 28 rows gives "Ruunid\n1 / 28".
        String labText = "\n" + (firstVisibleItem + 1) + " / " + totalItemCount;
        SpannableString seltitle = new SpannableString("Ruunid" + labText);
        seltitle.setSpan(f_2.e(seltitle, new ForegroundColorSpan(AppUtils.themeColor(14)), 0, 33, 2), 0, seltitle.length(), 33);
        AlignmentSpan as = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
        seltitle.setSpan(as, 0, StringsKt.indexOf(seltitle, "\n", 0, false), 33);
        as = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
        seltitle.setSpan(as, StringsKt.indexOf(seltitle, "\n", 0, false) + 1, seltitle.length(), 33);
        // The title text is built on every scroll but shown only while
        // AppUtils.titleUpdatesEnabled is set.
        if (AppUtils.titleUpdatesEnabled) {
            TextView tab = this.textView;
            AppUtils.updateTitle(4, seltitle, tab);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // when scrolling stops before the end, snap to the first visible row
        if (scrollState == 0 && absListView.getLastVisiblePosition() < absListView.getCount() - 1) {
            // This runs only at SCROLL_STATE_IDLE (0) while the last row is still off screen, so
            // no snap happens at the end of the list.
            absListView.setSelection(this.gridView.getFirstVisiblePosition());
        }

    }
}
