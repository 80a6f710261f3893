package com.obraren;

import android.text.SpannableString;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui2.AppUtils;
import app.ui2.ListHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

// Shows the list position under the title and snaps the list when scrolling stops
public final class AegListAzScrollListener implements AbsListView.OnScrollListener {
    public final ListView listView;
    public final ObjectRef<String> labelRef;
    public final TextView titleView;

    public AegListAzScrollListener(ListView listView, ObjectRef<String> labelRef, TextView titleView) {
        this.listView = listView;
        this.labelRef = labelRef;
        this.titleView = titleView;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The leading newline puts the position under the title. Example: first item 0 of 350
        // gives "\n1 / 350". An empty list shows "1 / 0".
        String position = "\n" + (firstVisibleItem + 1) + " / " + totalItemCount;
        ObjectRef<String> ref = this.labelRef;
        ref.element = position;
        SpannableString title = ListHelper.firstSpan;
        Object label = ref.element;
        // String concatenation keeps only the text of firstSpan, so its spans are lost.
        String text = "" + title + label;
        SpannableString textSpan = new SpannableString(text);
        if (AppUtils.zuum) {
            TextView target = this.titleView;
            Intrinsics.checkNotNullExpressionValue(target, "ab");
            AppUtils.showOverlay(4, textSpan, target);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 0) {
            Intrinsics.checkNotNull(view);
            // 0 is SCROLL_STATE_IDLE. Unlike AegScrollListener, this snaps however few rows are
            // visible, and skips only once the last item is shown.
            if (view.getLastVisiblePosition() < view.getCount() - 1) {
                view.setSelection(this.listView.getFirstVisiblePosition());
            }
        }
    }
}
