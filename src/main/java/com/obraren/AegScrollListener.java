/*
 * Rebuilds a two-line title on each scroll callback. ViewUtils.fieldText is centred on the first
 * line, and the 1-based first visible row over the total sits at the opposite edge on the second.
 * The title is shown through AppUtils.showOverlay only when AppUtils.zuum is set. When scrolling
 * stops, the list snaps to the first visible row.
 */
package com.obraren;

import app.ui.ViewUtils;

import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.TextHelpers;

import app.ui2.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import text.StringUtils;
import text.StringUtils2;

// Shows the list position in the title and snaps the list when scrolling stops
public final class AegScrollListener implements AbsListView.OnScrollListener {
    public final ListView listView;
    public final TextView titleView;

    public AegScrollListener(ListView listView, TextView titleView) {
        this.listView = listView;
        this.titleView = titleView;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        String position = firstVisibleItem + 1 + " / " + totalItemCount;
        // An empty list gives "1 / 0", which becomes an empty second line. No other position
        // contains that text, since a non-zero total never starts with 0.
        String label = StringUtils2.contains(position, "1 / 0") ? StringUtils.replace(position, "1 / 0", "") : position;
        SpannableString text = new SpannableString(TextHelpers.concatThree(ViewUtils.fieldText, "\n", label));
        text.setSpan(TextHelpers.spanAndStyle(text, new ForegroundColorSpan(AppUtils.pickIndex(14)), 0, 33, 2), 0,
                text.length(), 33);
        text.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0,
                StringUtils2.indexOf(text, "\n", 0, false, 6), 33);
        text.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE),
                StringUtils2.indexOf(text, "\n", 0, false, 6) + 1, text.length(), 33);
        if (AppUtils.zuum) {
            AppUtils.showOverlay(40, text, this.titleView);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 0) {
            Intrinsics.checkNotNull(view);
            // Snaps only when more than two positions are visible and the last item is not yet
            // shown, so a list resting at its end is left alone.
            if (view.getLastVisiblePosition() - view.getFirstVisiblePosition() > 1
                    && view.getLastVisiblePosition() < view.getCount() - 1) {
                view.setSelection(this.listView.getFirstVisiblePosition());
            }
        }
    }
}
