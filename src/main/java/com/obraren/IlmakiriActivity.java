/*
 * Builds a one-column grid of explanation cards from two string-array resources, then sets up the
 * title bar, side menu and swipe handling around it. Entries of the first array get their leading
 * word swapped for a symbol and five marker texts replaced. Each is then split into a head, kept
 * in parts for the title, and a body, and the resulting spans fill AppGlobals.pendingItems, which
 * is the grid's adapter data. Entries of the second array get symbol swaps on their first and
 * fourth words and go, with symbol-font spans, into AppGlobals.itemList. IlmakiriScrollListener
 * reads parts, itemList and AppGlobals.lastSender to redraw the title as the grid moves, and the
 * grid opens at the row given by field 13 of the ndate extra.
 */
package com.obraren;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.activity.Outlines;
import androidx.cardview.widget.CardView;

import app.ui2.ActivityTouchListener;
import app.ui2.AppGlobals;
import app.ui2.AppUtils;
import app.ui2.ScreenGestureListener;
import app.ui2.RecordAdapter;
import app.ui2.TouchDispatcher;
import app.ui2.TypefaceSpan;

import base.BaseActivity;

import collections.ArrayUtils;

import gesture.SwipeDetector;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref.ObjectRef;

import androidx.core.content.res.ResourcesCompat;

import kotlin.jvm.internal.Intrinsics;

import text.StringUtils2;
import text.StringUtils;

import app.ui.ViewUtils;
import kotlin.Pair;
import kotlin.ranges.IntRange;

public final class IlmakiriActivity extends BaseActivity {

  /**
   * Set to the newest activity in onCreate; both this class and the scroll listener reach it
   * through InstanceAccessor to load the zodiac1 font.
   */
  public static IlmakiriActivity instance;

  /**
   * Returns the stored activity, or throws Kotlin's uninitialized-property exception when no
   * IlmakiriActivity has run onCreate yet; the throw null after that call is never reached.
   */
  public static final class InstanceAccessor {
    public static IlmakiriActivity getInstance() {
      IlmakiriActivity instance = IlmakiriActivity.instance;
      if (instance != null) return instance;
      Intrinsics.throwUninitializedPropertyAccessException("instance");
      throw null;
    }
  }

  @Override
  @SuppressLint({"SimpleDateFormat", "RtlHardcoded", "ClickableViewAccessibility", "RestrictedApi", "SuspiciousIndentation"})
  public final void onCreate(Bundle state) {
    super.onCreate(state);
    setContentView(R.layout.activity_ilmakiri);
    instance = this;
    AppUtils.initActivity(this);
    TextView ab = (TextView) findViewById(R.id.ab120);
    GridView gi = (GridView) findViewById(R.id.gi1);
    CardView explanationCard = (CardView) findViewById(R.id.crdi);
    TextView explanationText = (TextView) findViewById(R.id.ti1);
    explanationText.setPaddingRelative(20, 20, 20, 20);
    explanationCard.setElevation(0);
    gi.setVerticalSpacing(1);
    gi.setNumColumns(1);
    gi.setBackgroundColor(AppUtils.color(18));
    // The ndate extra must be present, and its field at index 13 as split by AppUtils.fields must
    // parse as an integer; that number is the 1-based row the grid opens at.
    String ndate = getIntent().getStringExtra("ndate");
    Intrinsics.checkNotNull(ndate);
    Object source = AppUtils.fields(ndate, "").get(13);
    Intrinsics.checkNotNull(source);
    int number = Integer.parseInt((String) source);
    // the shared list is static: a screen opened again starts it afresh
    AppGlobals.pendingItems.clear();
    String[] firstArray = getResources().getStringArray(R.array.selgitused_1_array);
    Intrinsics.checkNotNullExpressionValue(firstArray, "resources.getStringArray\u2026array.selgitused_1_array)");
    List<String> firstEntries = new ArrayList<>();
    for (String q : firstArray) {
      Intrinsics.checkNotNullExpressionValue(q, "xs");
      if (!Intrinsics.areEqual(StringUtils2.substring(q, new IntRange(0, 0)), "")) firstEntries.add(q);
    }
    // parts is a shared holder handed to IlmakiriScrollListener at the end, so the listener reads
    // whatever head array this method leaves in it.
    ObjectRef parts = new ObjectRef();
    parts.element = new String[0];
    // Replace the leading word of each first line by its symbol and swap the marker texts
    for (int i = 0; i <= ViewUtils.lastIndexOfList(firstEntries); ++i) {
      Object entry = firstEntries.get(i);
      Intrinsics.checkNotNullExpressionValue(entry, "fx[i]");
      // Entries without a line break are left as they are; only the text before the first newline
      // counts as the first line.
      if (StringUtils2.indexOfFrom(0, (CharSequence) entry, "\n", true) > -1) {
        Object entryValue = firstEntries.get(i);
        Intrinsics.checkNotNullExpressionValue(entryValue, "fx[i]");
        String entryString = (String) entryValue;
        int lineEnd = StringUtils2.indexOfFrom(0, (CharSequence) firstEntries.get(i), "\n", true);
        String firstLine = StringUtils2.substring(entryString, ViewUtils.emptyRangeUntil(0, lineEnd));
        List<String> tokens = StringUtils2.split(firstLine, new String[]{" "});
        // The first space-separated token is looked up in AppUtils.words and, if found, replaced
        // by the AppUtils.symbols entry at the same index, so both arrays must line up. If the
        // leading token is the word at index 2 of words, it becomes symbols[2] and the rest of the
        // line is kept.
        String replaced = !tokens.isEmpty() && ArrayUtils.indexOf(AppUtils.words, tokens.get(0)) > -1 ? StringUtils.replace(firstLine, (String) tokens.get(0), AppUtils.symbols[ArrayUtils.indexOf(AppUtils.words, tokens.get(0))]) : firstLine;
        ArrayList<String> copy = new ArrayList<>(firstEntries);
        Object symbolLine = copy.get(i);
        Intrinsics.checkNotNullExpressionValue(symbolLine, "this[i]");
        // The write-back replaces the old first line inside the entry text with the new one; each
        // step works on a fresh copy of the list, which then becomes firstEntries.
        copy.set(i, StringUtils.replace((String) symbolLine, firstLine, replaced));
        firstEntries = copy;
        ArrayList<String> updated = new ArrayList<>(firstEntries);
        Object line200 = updated.get(i);
        Intrinsics.checkNotNullExpressionValue(line200, "this[i]");
        // Marker texts 200 to 204 are swapped for texts 80 to 84 anywhere in the entry, not only
        // on the first line, one after another in this order.
        updated.set(i, StringUtils.replace((String) line200, AppUtils.text(200), AppUtils.text(80)));
        updated = new ArrayList<>(updated);
        Object line201 = updated.get(i);
        Intrinsics.checkNotNullExpressionValue(line201, "this[i]");
        updated.set(i, StringUtils.replace((String) line201, AppUtils.text(201), AppUtils.text(81)));
        updated = new ArrayList<>(updated);
        Object line202 = updated.get(i);
        Intrinsics.checkNotNullExpressionValue(line202, "this[i]");
        updated.set(i, StringUtils.replace((String) line202, AppUtils.text(202), AppUtils.text(82)));
        updated = new ArrayList<>(updated);
        Object line203 = updated.get(i);
        Intrinsics.checkNotNullExpressionValue(line203, "this[i]");
        updated.set(i, StringUtils.replace((String) line203, AppUtils.text(203), AppUtils.text(83)));
        firstEntries = new ArrayList<>(updated);
        Object line204 = firstEntries.get(i);
        Intrinsics.checkNotNullExpressionValue(line204, "this[i]");
        firstEntries.set(i, StringUtils.replace((String) line204, AppUtils.text(204), AppUtils.text(84)));
      }
    }
    int lastFirst = ViewUtils.lastIndexOfList(firstEntries);
    if (lastFirst >= 0) {
      int index = 0;
      while (true) {
        String entry = (String) firstEntries.get(index);
        String[] previous = (String[]) parts.element;
        Intrinsics.checkNotNullExpressionValue(entry, "x");
        // parts.element gains exactly one head per entry, in list order. The scroll listener indexes it
        // by grid position, so it must stay aligned with pendingItems.
        parts.element = ArrayUtils.append(previous, StringUtils2.substring(entry, new IntRange(0, StringUtils2.indexOf(entry, "\n", 0, false, 6))));
        // The body is the entry with the head text removed.
        String body = StringUtils.replace(entry, ((String[]) parts.element)[index], "");
        String head = ((String[]) parts.element)[index];
        // With no dash, indexOf gives -1, so the title starts at index 0 and takes the whole head.
        // For the head "W - Title", the dash is at 2, so the title starts at index 3 and trims to
        // "Title".
        int dash = StringUtils2.indexOf(head, "-", 0, false, 6);
        int headLength = ((String[]) parts.element)[index].length();
        String title = StringUtils2.substring(head, ViewUtils.emptyRangeUntil(dash + 1, headLength));
        String joined = Outlines.concatThree(StringUtils2.trim(title).toString(), "\n\n", body);
        final SpannableString spannable = new SpannableString(joined);
        // Each card is paired with AppUtils.color(10) for the adapter.
        AppGlobals.pendingItems.add(new Pair(spannable, AppUtils.color(10)));
        if (index == lastFirst) break;
        index++;
      }
    }
    String[] secondArray = getResources().getStringArray(R.array.selgitused_2_array);
    Intrinsics.checkNotNullExpressionValue(secondArray, "resources.getStringArray\u2026array.selgitused_2_array)");
    List<String> secondEntries = new ArrayList<>();
    for (String q : secondArray) {
      Intrinsics.checkNotNullExpressionValue(q, "x");
      if (!Intrinsics.areEqual(StringUtils2.substring(q, new IntRange(0, 0)), "")) secondEntries.add(q);
    }
    // Replace the first and fourth word of each first line by their symbols
    for (int i = 0; i <= ViewUtils.lastIndexOfList(secondEntries); ++i) {
      Object entry = secondEntries.get(i);
      Intrinsics.checkNotNullExpressionValue(entry, "fy[i]");
      if (StringUtils2.indexOfFrom(0, (CharSequence) entry, "\n", true) > -1) {
        Object entryValue = secondEntries.get(i);
        Intrinsics.checkNotNullExpressionValue(entryValue, "fy[i]");
        final String entryString = (String) entryValue;
        int lineEnd = StringUtils2.indexOfFrom(0, (CharSequence) secondEntries.get(i), "\n", true);
        String firstLine = StringUtils2.substring(entryString, ViewUtils.emptyRangeUntil(0, lineEnd));
        List<String> tokens = StringUtils2.split(firstLine, new String[]{" "});
        // This is the same word-to-symbol swap as for the first list, applied to the first token
        // and also to the fourth when the first line has at least four tokens; no marker texts are
        // replaced here.
        String replaced = ArrayUtils.indexOf(AppUtils.words, tokens.get(0)) > -1 ? StringUtils.replace(firstLine, (String) tokens.get(0), AppUtils.symbols[ArrayUtils.indexOf(AppUtils.words, tokens.get(0))]) : firstLine;
        if (tokens.size() >= 4 && ArrayUtils.indexOf(AppUtils.words, tokens.get(3)) > -1) {
          replaced = StringUtils.replace(replaced, (String) tokens.get(3), AppUtils.symbols[ArrayUtils.indexOf(AppUtils.words, tokens.get(3))]);
        }
        ArrayList<String> copy = new ArrayList<>(secondEntries);
        Object symbolLine = copy.get(i);
        Intrinsics.checkNotNullExpressionValue(symbolLine, "this[i]");
        copy.set(i, StringUtils.replace((String) symbolLine, firstLine, replaced));
        secondEntries = copy;
      }
    }
    int lastSecond = ViewUtils.lastIndexOfList(secondEntries);
    if (lastSecond >= 0) {
      int index = 0;
      while (true) {
        String entry = (String) secondEntries.get(index);
        Intrinsics.checkNotNullExpressionValue(entry, "x");
        int lineEnd = StringUtils2.indexOf(entry, "\n", 0, false, 6);
        String firstLine = StringUtils2.substring(entry, new IntRange(0, lineEnd));
        final SpannableString spannable = new SpannableString(entry);
        Typeface typeface = ResourcesCompat.getFont(InstanceAccessor.getInstance(), R.font.zodiac1);
        // Span flag 34 is SPAN_EXCLUSIVE_INCLUSIVE and 33 is SPAN_EXCLUSIVE_EXCLUSIVE; the first
        // character of every second-list entry is drawn in the zodiac1 font.
        spannable.setSpan(new TypefaceSpan(typeface), 0, 1, 34);
        // When the first line holds marker text 93, the text after the marker is trimmed and
        // reduced by Outlines.substring. If the result is one of AppUtils.symbols, a zodiac1 span
        // is also set on the single character two places after the marker's start, which assumes
        // that layout.
        if (StringUtils2.contains((CharSequence) firstLine, AppUtils.text(93))) {
          String symbol = Outlines.substring(0, 0, StringUtils2.trim((String) StringUtils2.split(firstLine, new String[]{AppUtils.text(93)}).get(1)).toString());
          if (ArrayUtils.indexOf(AppUtils.symbols, symbol) > -1) {
            final int start = StringUtils2.indexOf((CharSequence) entry, AppUtils.text(93), 0, false, 6) + 2;
            final int end = StringUtils2.indexOf((CharSequence) entry, AppUtils.text(93), 0, false, 6) + 3;
            spannable.setSpan(new TypefaceSpan(typeface), start, end, 34);
          }
        }
        spannable.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, entry.length(), 33);
        // itemList is not the grid's adapter data; only the scroll listener's second branch reads
        // it, by grid position.
        AppGlobals.itemList.add(new Pair(spannable, AppUtils.color(10)));
        if (index == lastSecond) break;
        index++;
      }
    }
    // "z" sends IlmakiriScrollListener down the branch that reads parts.element, matching the pendingItems
    // adapter set here.
    AppGlobals.lastSender = "z";
    // RecordAdapter shows pendingItems, so the grid rows are the first-list cards in their order.
    ListAdapter adapter = new RecordAdapter(1, AppGlobals.pendingItems);
    gi.setAdapter(adapter);
    gi.setElevation(0);
    gi.setVerticalSpacing(3);
    gi.setBackground(new ColorDrawable(AppUtils.color(11)));
    // selectedId is 0-based: an ndate field of 5 opens the grid at row 4, and the menu below then
    // shows symbols[4]. The number must be at least 1 for that lookup to stay in range.
    AppGlobals.selectedId = number - 1;
    gi.setSelection(AppGlobals.selectedId);
    // currentRef starts empty and is overwritten by the scroll listener with the title text it
    // derives.
    final ObjectRef currentRef = new ObjectRef();
    currentRef.element = "";
    gi.setOnScrollListener(new IlmakiriScrollListener(gi, currentRef, parts, ab));
    SpannableString empty = new SpannableString("");
    Intrinsics.checkNotNullExpressionValue(ab, "ab");
    AppUtils.animateTitle(ab, empty, empty, 4, 4, 150L, 350L);
    // Each touch target gets its own ScreenGestureListener code: 121 for the grid, 120 for the
    // title bar and 122 for the menu.
    SwipeDetector swipeDetectorV = new SwipeDetector(this, new ScreenGestureListener(121));
    gi.setOnTouchListener(new ActivityTouchListener(swipeDetectorV, 7));
    String[] menuItems = new String[0];
    // Builds 13 menu labels. Positions 0 to 11 show symbols[0] to symbols[11] padded with spaces,
    // and position 12 shows marker text 93 followed by the symbol at selectedId, so
    // AppUtils.symbols needs at least 12 entries and one at selectedId.
    for (int i = 0; i < 13; ++i) {
      menuItems = (String[]) ArrayUtils.append(menuItems, (i == 12 ? AppUtils.text(93) + " " + AppUtils.symbols[AppGlobals.selectedId] : " " + AppUtils.symbols[i] + "  "));
    }
    SwipeDetector swipeDetectorV1 = new SwipeDetector(this, new ScreenGestureListener(120));
    ab.setOnTouchListener(new TouchDispatcher(swipeDetectorV1, 9));
    GridView com = (GridView) findViewById(R.id.gic);
    Intrinsics.checkNotNullExpressionValue(com, "com");
    // fillMenu gets the labels with colors 14 and 19 and code 122, the same code as the menu's
    // swipe listener.
    AppUtils.fillMenu(com, menuItems, AppUtils.color(14), AppUtils.color(19), 122);
    SwipeDetector swipeDetectorV2 = new SwipeDetector(this, new ScreenGestureListener(122));
    com.setOnTouchListener(new ActivityTouchListener(swipeDetectorV2, 8));
  }
}
