package com.obraren;

import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.f_2;

import app.AppUtils;
import app.ListState;

import support.Checks;

import text.StringUtils;
import text.StringUtils2;

public final class ListScrollListener implements AbsListView.OnScrollListener {
  public final ListView listView;
  public final TextView titleView;

  public ListScrollListener(ListView listView, TextView titleView) {
    this.listView = listView;
    this.titleView = titleView;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // The counter is 1-based: the third of 20 rows reads "3 / 20".
    String counter = (firstVisibleItem + 1) + " / " + totalItemCount;
    // An empty list shows no counter
    String shownCounter = StringUtils2.contains(counter, "1 / 0") ? StringUtils.replace(counter, "1 / 0", "") : counter;
    String status = f_2.u(ListState.statusText, "\n", shownCounter);
    SpannableString title = new SpannableString(status);
    title.setSpan(f_2.e(title, new ForegroundColorSpan(AppUtils.color(14)), 0, 33, 2), 0, title.length(), 33);
    // The status line is centred, and the counter line after the newline is aligned to the
    // opposite side.
    title.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, StringUtils2.indexOf((CharSequence) title, "\n", 0, false, 6), 33);
    title.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), StringUtils2.indexOf((CharSequence) title, "\n", 0, false, 6) + 1, title.length(), 33);
    // The title changes only while AppUtils.titleUpdates is set.
    if (AppUtils.titleUpdates) AppUtils.setTitle(40, title, titleView);
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) {
    // 0 is SCROLL_STATE_IDLE. When scrolling stops with at least three rows visible and the last
    // row not yet shown, the list snaps back to the first visible row.
    if (scrollState == 0) {
      Checks.checkNotNull(view);
      int lastVisiblePosition = view.getLastVisiblePosition();
      int firstVisiblePosition = view.getFirstVisiblePosition();
      if (lastVisiblePosition - firstVisiblePosition > 1 && view.getLastVisiblePosition() < view.getCount() - 1) {
        view.setSelection(listView.getFirstVisiblePosition());
      }
    }
  }
}
