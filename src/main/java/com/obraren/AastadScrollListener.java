/*
 * Keeps the year table's title showing which years are in view. Each scroll callback rebuilds the
 * text as the title plus a line "first / last", counted from the first row's year. It colours the
 * whole text, centres the title line and aligns the range line to the opposite side. When
 * scrolling stops, the list snaps so its first visible row starts at the top.
 */
package com.obraren;

import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.Outlines;

import text.StringUtils2;

import app.ui2.AppUtils;

public final class AastadScrollListener implements AbsListView.OnScrollListener {

    public final ListView list;
    public final String title;
    public final int firstYear;
    public final TextView view;

    public AastadScrollListener(ListView listView, String str, int i, TextView textView) {
        this.list = listView;
        this.title = str;
        this.firstYear = i;
        this.view = textView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        // State 0 is SCROLL_STATE_IDLE. No snap is made once the last item is visible.
        if (i != 0) {
            return;
        }
        if (absListView.getLastVisiblePosition() < absListView.getCount() - 1) {
            absListView.setSelection(list.getFirstVisiblePosition());
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        int i4 = firstYear;
        // With firstYear 1990, first visible row 5 and 40 rows, this appends "\n1995 / 2029". The
        // last number is the year of the last row, not of the last visible one.
        String string = title + "\n" + (i + i4) + " / " + (i4 - 1 + i3);

        SpannableString spannableString = new SpannableString(string);
        int color = AppUtils.themeColor(14);
        spannableString.setSpan(Outlines.spanAndStyle(spannableString, new ForegroundColorSpan(color), 0, 33, 2), 0, spannableString.length(), 33);
        Layout.Alignment centerAlignment = Layout.Alignment.ALIGN_CENTER;

        // Flag 33 is SPAN_EXCLUSIVE_INCLUSIVE. Both alignment spans split at the first newline, so
        // a newline inside the title itself would move the split.
        spannableString.setSpan(new AlignmentSpan.Standard(centerAlignment), 0, StringUtils2.indexOf(spannableString, "\n", 0, false, 6), 33);
        Layout.Alignment oppositeAlignment = Layout.Alignment.ALIGN_OPPOSITE;

        spannableString.setSpan(new AlignmentSpan.Standard(oppositeAlignment), StringUtils2.indexOf(spannableString, "\n", 0, false, 6) + 1, spannableString.length(), 33);
        // The text is built on every scroll callback but shown only when AppUtils.zuum is set.
        if (AppUtils.zuum) {
            TextView textView = view;
            AppUtils.showTitle(4, spannableString, textView);
        }
    }
}
