package com.obraren;

import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.f_2;

import app.ui2.AppUtils;

import support.Checks;

import text.StringUtils2;

/**
 * Keeps the title in step with the list and snaps the list to whole rows when scrolling stops.
 */
public final class ListScrollListener implements AbsListView.OnScrollListener {

    public final ListView listView;
    public final TextView titleView;

    public ListScrollListener(ListView listView, TextView titleView) {
        this.listView = listView;
        this.titleView = titleView;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Object item = listView.getAdapter().getItem(firstVisibleItem);
        // Only the first three characters of the top row's text go into the title.
        String currentRow = f_2.h(0, 3, item.toString());
        // The counter is 1-based: with the first row at the top of 30, it shows "1 / 30".
        SpannableString append = new SpannableString(currentRow + " - T\u00e4htp\u00e4evad, p\u00fchad ja s\u00fcndmused" + AppUtils.separator + "\n" + (firstVisibleItem + 1) + " / " + totalItemCount);
        append.setSpan(f_2.e(append, new ForegroundColorSpan(AppUtils.colorFor(14)), 0, 33, 2), 0, append.length(), 33);
        // The heading line is centred and the counter line sits on the opposite edge.
        append.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, StringUtils2.indexOfText(append, "\n", 0, false, 6), 33);
        append.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), StringUtils2.indexOfText(append, "\n", 0, false, 6) + 1, append.length(), 33);
        // The title is redrawn only when isDebugEnabled is set. Otherwise the listener changes
        // nothing on screen.
        if (AppUtils.isDebugEnabled) {
            TextView ab = titleView;
            Checks.checkExpressionNotNull(ab, "ab");
            AppUtils.animateTitle(4, append, ab);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE. When scrolling stops short of the last row, the list jumps to
        // its first visible row so that row sits at the top. At the end of the list, it stays
        // where it is.
        if (scrollState == 0) {
            Checks.checkNotNull(view);
            if (view.getLastVisiblePosition() < view.getCount() - 1) {
                view.setSelection(listView.getFirstVisiblePosition());
            }
        }
    }
}
