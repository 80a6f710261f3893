/*
 * Redraws the title bar as the grid in IlmakiriActivity scrolls, and snaps the grid to whole rows
 * when scrolling stops. While AppGlobals.lastSender is "z" and the top row has a head in parts,
 * the title is built from that head; otherwise it is built from the first line of the matching
 * AppGlobals.itemList entry. The holders currentRef and parts are shared with the activity that
 * created them. Both branches load the zodiac1 font through IlmakiriActivity.InstanceAccessor, so
 * that activity must have been created first.
 */
package com.obraren;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.activity.Outlines;

import app.ui2.AppGlobals;
import app.ui2.AppUtils;
import app.ui2.TypefaceSpan;

import collections.ArrayUtils;

import kotlin.jvm.internal.Ref.ObjectRef;

import androidx.core.content.res.ResourcesCompat;

import kotlin.jvm.internal.Intrinsics;

import text.StringUtils2;

import app.ui.ViewUtils;
import kotlin.Pair;
import kotlin.ranges.IntRange;

public final class IlmakiriScrollListener implements AbsListView.OnScrollListener {
  public final GridView gridView;
  /**
   * Overwritten on each scroll callback with the title text of the row now on top.
   */
  public final ObjectRef<String> currentRef;
  public final ObjectRef<String[]> parts;
  public final TextView titleView;

  public IlmakiriScrollListener(GridView gridView, ObjectRef<String> currentRef, ObjectRef<String[]> parts, TextView titleView) {
    this.gridView = gridView;
    this.currentRef = currentRef;
    this.parts = parts;
    this.titleView = titleView;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    SpannableString spannableString;
    if (Intrinsics.areEqual(AppGlobals.lastSender, "z") && firstVisibleItem < ((String[]) parts.element).length) {
      // parts.element holds a head for each entry of the first list; the grid goes on with the
      // second list (the same list object), whose items the other branch describes.
      String part = ((String[]) parts.element)[firstVisibleItem];
      currentRef.element = part;
      String prefix = Outlines.substring(0, 0, part);
      // Keeps the head text after its first dash, so for the head "W - Title" the title text
      // starts with " Title"; with no dash the whole head is kept.
      currentRef.element = StringUtils2.substring((String) currentRef.element, ViewUtils.emptyRangeUntil(StringUtils2.indexOf((CharSequence) currentRef.element, "-", 0, false, 6) + 1, ((String) currentRef.element).length()));
      String counter = prefix + " " + (firstVisibleItem + 1) + " / " + totalItemCount;
      String joined = currentRef.element + counter;
      SpannableString title = new SpannableString(joined);
      // StyleSpan(2) is italic; the text after the title is aligned opposite, so the counter sits
      // on the far side.
      title.setSpan(new StyleSpan(2), 0, title.length(), 33);
      title.setSpan(new ForegroundColorSpan(AppUtils.color(14)), 0, title.length(), 33);
      title.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, title.length(), 33);
      title.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), ((String) currentRef.element).length(), title.length(), 33);
      Typeface typeface = ResourcesCompat.getFont(IlmakiriActivity.InstanceAccessor.getInstance(), R.font.zodiac1);
      // The zodiac1 span covers the single character after the first newline of the title text,
      // where the counter's prefix begins; with no newline, indexOf gives -1 and the span falls on
      // the first character instead.
      int start = StringUtils2.indexOf((CharSequence) currentRef.element, "\n", 0, false, 6) + 1;
      int end = StringUtils2.indexOf((CharSequence) currentRef.element, "\n", 0, false, 6) + 2;
      title.setSpan(new TypefaceSpan(typeface), start, end, 34);
      spannableString = title;
    }
    else {
      // In this branch positions are read from AppGlobals.itemList, which must match the grid's item
      // order.
      String entry = ((SpannableString) ((Pair) AppGlobals.itemList.get(firstVisibleItem)).getFirst()).toString();
      Intrinsics.checkNotNullExpressionValue(entry, "z2[firstVisibleItem].first.toString()");
      currentRef.element = entry;
      int lineEnd = StringUtils2.indexOf((CharSequence) currentRef.element, "\n", 0, false, 6);
      String firstLine = StringUtils2.substring(entry, new IntRange(0, lineEnd));
      String sign = "";
      boolean hasMarker = StringUtils2.contains((CharSequence) firstLine, AppUtils.text(93));
      if (hasMarker) {
        String symbol = Outlines.substring(0, 0, StringUtils2.trim((String) StringUtils2.split(firstLine, new String[]{AppUtils.text(93)}).get(1)).toString());
        if (ArrayUtils.indexOf(AppUtils.symbols, symbol) > -1) {
          // sign only marks that a symbol was found; its text is not put into the title.
          sign = " > ".concat(symbol);
        }
      }
      // The title is the entry's first line followed directly by this counter, with no separator
      // added.
      String counter = (firstVisibleItem + 1) + " / " + totalItemCount;
      String joined = Outlines.concat(firstLine, counter);
      SpannableString title = new SpannableString(joined);
      title.setSpan(new StyleSpan(2), 0, title.length(), 33);
      title.setSpan(new ForegroundColorSpan(AppUtils.color(14)), 0, title.length(), 33);
      title.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, firstLine.length() - 1, 33);
      title.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), StringUtils2.indexOf((CharSequence) firstLine, "\n", 0, false, 6) + 1, title.length(), 33);
      Typeface typeface = ResourcesCompat.getFont(IlmakiriActivity.InstanceAccessor.getInstance(), R.font.zodiac1);
      spannableString = title;
      spannableString.setSpan(new TypefaceSpan(typeface), 0, 1, 34);
      if (!Intrinsics.areEqual(sign, "")) {
        // Marker positions are taken from the full entry, which also holds in the title because
        // firstLine is a prefix of the entry; the span again covers the single character two
        // places after the marker's start.
        int start = StringUtils2.indexOf((CharSequence) currentRef.element, AppUtils.text(93), 0, false, 6) + 2;
        int end = StringUtils2.indexOf((CharSequence) currentRef.element, AppUtils.text(93), 0, false, 6) + 3;
        spannableString.setSpan(new TypefaceSpan(typeface), start, end, 34);
      }
    }
    TextView shownTitleView = titleView;
    Intrinsics.checkNotNullExpressionValue(shownTitleView, "ab");
    AppUtils.setTitle(4, spannableString, shownTitleView);
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) {
    // 0 is SCROLL_STATE_IDLE. With at least three positions visible and the last row not yet
    // reached, the grid snaps to its first visible row: rows 4 to 7 of 20 snap to 4, while rows 17
    // to 19 of 20 stay put.
    if (scrollState == 0) {
      Intrinsics.checkNotNull(view);
      int lastVisiblePosition = view.getLastVisiblePosition();
      int firstVisiblePosition = view.getFirstVisiblePosition();
      if (lastVisiblePosition - firstVisiblePosition > 1 && view.getLastVisiblePosition() < view.getCount() - 1) {
        view.setSelection(gridView.getFirstVisiblePosition());
      }
    }
  }
}
