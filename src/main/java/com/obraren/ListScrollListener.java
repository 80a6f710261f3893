package com.obraren;

import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.Outlines;

import app.ui2.AppUtils;
import app.ui2.ListStateController;

import kotlin.jvm.internal.Intrinsics;

import text.StringUtils;
import text.StringUtils2;

/**
 * Keeps the title in step with the list and snaps the list to whole rows when scrolling stops.
 * Mode 0 (Kirjad) shows the status line and counter, mode 1 (Rahvapuhad) the top row and counter,
 * mode 2 (Tunnid, no title view) only snaps.
 */
public final class ListScrollListener implements AbsListView.OnScrollListener {
  public final ListView listView;
  public final TextView titleView;
  public final int mode;

  public ListScrollListener(ListView listView, TextView titleView) {
    this(listView, titleView, 0);
  }

  public ListScrollListener(ListView v) { this(v, null, 2); }

  public ListScrollListener(ListView listView, TextView titleView, int mode) {
    this.listView = listView;
    this.titleView = titleView;
    this.mode = mode;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (mode == 2) {
      return;
    }
    if (mode == 1) {
      Object item = listView.getAdapter().getItem(firstVisibleItem);
      // Only the first four characters (0..3) of the top row's text go into the title.
      String currentRow = Outlines.substring(0, 3, item.toString());
      // The counter is 1-based: with the first row at the top of 30, it shows "1 / 30".
      SpannableString append = new SpannableString(currentRow + " - T\u00e4htp\u00e4evad, p\u00fchad ja s\u00fcndmused" + AppUtils.separator + "\n" + (firstVisibleItem + 1) + " / " + totalItemCount);
      append.setSpan(Outlines.spanAndStyle(append, new ForegroundColorSpan(AppUtils.colorFor(14)), 0, 33, 2), 0, append.length(), 33);
      // The heading line is centred and the counter line sits on the opposite edge.
      append.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, StringUtils2.indexOfText(append, "\n", 0, false, 6), 33);
      append.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), StringUtils2.indexOfText(append, "\n", 0, false, 6) + 1, append.length(), 33);
      // The title is redrawn only when AppUtils.zuum (pref "Zuum") is on. Otherwise the listener
      // changes nothing on screen.
      if (AppUtils.zuum) {
        TextView ab = titleView;
        Intrinsics.checkNotNullExpressionValue(ab, "ab");
        AppUtils.animateTitle(4, append, ab);
      }
      return;
    }
    // The counter is 1-based: the third of 20 rows reads "3 / 20".
    String counter = (firstVisibleItem + 1) + " / " + totalItemCount;
    // An empty list shows no counter
    String shownCounter = StringUtils2.contains(counter, "1 / 0") ? StringUtils.replace(counter, "1 / 0", "") : counter;
    String status = Outlines.concatThree(ListStateController.statusText, "\n", shownCounter);
    SpannableString title = new SpannableString(status);
    title.setSpan(Outlines.spanAndStyle(title, new ForegroundColorSpan(AppUtils.color(14)), 0, 33, 2), 0, title.length(), 33);
    // The status line is centred, and the counter line after the newline is aligned to the
    // opposite side.
    title.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, StringUtils2.indexOf((CharSequence) title, "\n", 0, false, 6), 33);
    title.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), StringUtils2.indexOf((CharSequence) title, "\n", 0, false, 6) + 1, title.length(), 33);
    // The title changes only while AppUtils.zuum is set.
    if (AppUtils.zuum) AppUtils.setTitle(40, title, titleView);
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) {
    // 0 is SCROLL_STATE_IDLE. When scrolling stops with the last row not yet shown, the list
    // snaps back to the first visible row; in mode 0 only with at least three rows visible. At
    // the end of the list, it stays where it is.
    if (scrollState == 0) {
      Intrinsics.checkNotNull(view);
      int lastVisiblePosition = view.getLastVisiblePosition();
      int firstVisiblePosition = view.getFirstVisiblePosition();
      if ((mode != 0 || lastVisiblePosition - firstVisiblePosition > 1) && view.getLastVisiblePosition() < view.getCount() - 1) {
        view.setSelection(listView.getFirstVisiblePosition());
      }
    }
  }
}
