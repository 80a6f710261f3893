/*
 * Keeps the Pööripäevad title's position line in step with the list. On every scroll it writes the
 * first visible year and the last year into the shared string holder. When AppUtils.zuum is set,
 * it also shows that line after the title kept in the other holder. When scrolling stops, it snaps
 * the list so the first visible row starts at the top.
 */
package com.obraren;

import android.text.SpannableString;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import kotlin.jvm.internal.Ref.ObjectRef;

import app.ui2.AppUtils;

public final class AastaajadScrollListener implements AbsListView.OnScrollListener {

    public final ListView list;
    public final ObjectRef<String> objectRef;
    public final ObjectRef<SpannableString> objectRef2;
    public final TextView view;

    public AastaajadScrollListener(ListView listView, ObjectRef<String> objectRef, ObjectRef<SpannableString> objectRef2, TextView textView) {
        this.list = listView;
        this.objectRef = objectRef;
        this.objectRef2 = objectRef2;
        this.view = textView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView listView, int i) {
        // State 0 is SCROLL_STATE_IDLE. No snap is made once the last item is visible.
        if (i != 0) {
            return;
        }
        if (listView.getLastVisiblePosition() < listView.getCount() - 1) {
            listView.setSelection(list.getFirstVisiblePosition());
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Integer.parseInt(AppUtils.sessionData.size() > 0 ? AppUtils.runeStart : AppUtils.calendarStart);
        // The base year comes from runeStart once sessionData has entries, otherwise from
        // calendarStart; whichever is used must parse as an integer.
        int i2 = Integer.parseInt(AppUtils.sessionData.size() > 0 ? AppUtils.runeStart : AppUtils.calendarStart);
        // With start year 2025, first visible 0 and 3 items this reads "\n2025 / 2027"; it stays in objectRef for
        // CalcTask to append.
        objectRef.element = "\n" + (firstVisibleItem + i2) + " / " + (i2 - 1 + totalItemCount);
        SpannableString spannableString = new SpannableString("" + objectRef2.element + objectRef.element);
        if (AppUtils.zuum) {
            TextView textView = this.view;
            AppUtils.showTitle(4, spannableString, textView);
        }
    }
}
