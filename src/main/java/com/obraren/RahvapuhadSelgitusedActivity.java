/*
 * Shows the explanation text for one item of AppUtils.qr, picked by the "py" intent extra. The
 * item's sixthPair text becomes the animated title, and its seventhPair text is the key searched
 * for in R.array.pyhad_array. The first entry containing the key is cleaned of the key and some
 * leading digit groups. Its heading is coloured and each '@'-marked character is restyled. The
 * title, body and command grid each get their own SwipeDetector. The static instance is set before
 * the span loop, which loads the marker font through it.
 */
package com.obraren;

import app.ui.ViewUtils;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.GridView;
import android.widget.TextView;

import androidx.activity.Outlines;
import androidx.core.content.res.ResourcesCompat;

import app.ui2.ActivityTouchListener;
import app.ui2.AppUtils;
import app.ui2.ScreenGestureListener;
import app.ui2.TouchDispatcher;
import app.ui2.TypefaceSpan;

import base.BaseActivity;

import gesture.SwipeDetector;

import java.util.ArrayList;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

/**
 * Shows the first R.array.pyhad_array entry that contains the selected AppUtils.qr item's seventhPair text,
 * with '@'-marked characters restyled.
 */
public final class RahvapuhadSelgitusedActivity extends BaseActivity {
    public static RahvapuhadSelgitusedActivity instance;

    @Override
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_rahvapyhad_list);
        instance = this;
        AppUtils.setupWindow(this);
        getIntent().getIntExtra("px", -1);
        // This index selects one AppUtils.qr item, and both the title and the search key come from
        // that same item.
        int i2 = getIntent().getIntExtra("py", -1);
        TextView ab = (TextView) findViewById(R.id.rpab141);
        TextView content = (TextView) findViewById(R.id.rptxt);
        content.setMovementMethod(new ScrollingMovementMethod());
        String aaa = AppUtils.qr.get(i2).sixthPair.getFirst().toString();
        SpannableString holidayTitleText = new SpannableString(aaa);
        AppUtils.animateTitle(ab, holidayTitleText, holidayTitleText, 4, 4, 150L, 600L);
        String holidayKey = AppUtils.qr.get(i2).seventhPair.getFirst().toString();
        String[] holidayEntries = getResources().getStringArray(R.array.pyhad_array);
        ArrayList<String> found = new ArrayList<>();
        ArrayList<String> matchingEntries = new ArrayList<>();
        // The match is a case-sensitive substring test. Every matching entry is collected in array
        // order, but only the first is used below.
        for (String holidayEntry : holidayEntries) {
            if (StringsKt.contains(holidayEntry.toString(), holidayKey, false)) matchingEntries.add(holidayEntry);
        }
        ArrayList<String> matches = new ArrayList<>(found.size() + 1);
        matches.addAll(found);
        for (String item : matchingEntries) {
            matches.add(item);
        }

        String holidayText = "";
        // With no match the text stays empty, and every later step leaves it empty, so the body
        // shows nothing.
        if (matches.isEmpty()) {
            holidayText = "";
        } else {
            holidayText = matches.get(0);
            // Every occurrence of holidayKey is removed, not only the first.
            holidayText = StringsKt.replace(holidayText, holidayKey, "", false);
        }
        // strip numeric prefixes from the matched entry
        if (!Intrinsics.areEqual(holidayText, "") && holidayText.length() >= 3 && StringsKt.contains(StringsKt.substring(holidayText, new IntRange(0, 1)), "90", false))
            holidayText = StringsKt.replace(holidayText, StringsKt.substring(holidayText, new IntRange(0, 1)), "", false);
        // IntRange is inclusive, so (0, 1) is the first two characters. Here the check is on two
        // characters but only the first character is removed, and from everywhere in the text:
        // "97x9" becomes "7x".
        if (!Intrinsics.areEqual(holidayText, "") && holidayText.length() >= 3 && StringsKt.contains(StringsKt.substring(holidayText, new IntRange(0, 1)), "97", false))
            holidayText = StringsKt.replace(holidayText, StringsKt.substring(holidayText, new IntRange(0, 0)), "", false);
        // A text starting "860" has every "860" turned into "60", so "860 rest" becomes "60 rest".
        if (!Intrinsics.areEqual(holidayText, "") && holidayText.length() >= 3 && StringsKt.contains(StringsKt.substring(holidayText, new IntRange(0, 2)), "860", false))
            holidayText = StringsKt.replace(holidayText, StringsKt.substring(holidayText, new IntRange(0, 2)), "60", false);
        // The bounds are compared as strings, not numbers. When the prefix falls between "101" and
        // "109", every occurrence of the first two characters is removed. These steps run in
        // sequence on the running result, so one text can be changed by several of them; the
        // length guard keeps the three-character ranges in bounds.
        if (!Intrinsics.areEqual(holidayText, "") && holidayText.length() >= 3 && Outlines.substring(0, 2, holidayText).compareTo("101") >= 0 && Outlines.substring(0, 2, holidayText).compareTo("109") <= 0)
            holidayText = StringsKt.replace(holidayText, StringsKt.substring(holidayText, new IntRange(0, 1)), "", false);
        if (!Intrinsics.areEqual(holidayText, "") && holidayText.length() >= 3 && Outlines.substring(0, 2, holidayText).compareTo("110") >= 0 && Outlines.substring(0, 2, holidayText).compareTo("112") <= 0)
            holidayText = StringsKt.substring(holidayText, ViewUtils.emptyRangeUntil(1, holidayText.length()));
        // The first '€' and the two characters after it form a chunk, and every occurrence of that
        // chunk is removed. At least two characters must follow that '€' for the substring call.
        if (StringsKt.contains(holidayText, "€", false)) {
            String euroChunk = holidayText.substring(StringsKt.indexOf(holidayText, "€", 0, false), StringsKt.indexOf(holidayText, "€", 0, false) + 3);
            holidayText = StringsKt.replace(holidayText, euroChunk, "", false);
        }
        SpannableString absssb = new SpannableString(holidayText);
        // Theme colour slot 8 is used only for the heading.
        int color = AppUtils.themeColor(8);
        // 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The heading before the blank line is coloured; a text
        // without one (no entry found) gets no colour, as indexOf would give -1.
        if (StringsKt.contains(absssb, "\n\n", false))
            absssb.setSpan(new ForegroundColorSpan(color), 0, StringsKt.indexOf(absssb, "\n\n", 0, false), 33);
        if (StringsKt.contains(absssb, "@", false)) {

            // each '@' marker is shrunk away and the character after it is styled
            Integer[] markerPositions = {};
            // Each '@' position is collected into a new array, which grows by one element per
            // marker.
            for (int i3 = 0, j = absssb.length(); i3 < j; ++i3) {
                char r = absssb.charAt(i3);
                boolean result = Intrinsics.areEqual(String.valueOf(r), "@");
                if (result) {
                    markerPositions = ArraysKt.plus(markerPositions, i3);
                }
            }
            // markerPositions is never empty here because of the contains check above.
            int lastMarkerIndex = ArraysKt.getLastIndex(markerPositions);
            if (0 <= lastMarkerIndex) {
                int markerIndex = 0;
                while (true) {
                    // For a marker at markerPos, the '@' itself is shrunk to 0.001 size so it is
                    // practically invisible, and the next character gets the styling. With "@A",
                    // span 0..1 is hidden and span 1..2 styled. Every '@' must therefore have a
                    // character after it.
                    int markerPos = markerPositions[markerIndex];
                    RelativeSizeSpan hideSpan = new RelativeSizeSpan(0.001f);
                    absssb.setSpan(hideSpan, markerPos, markerPos + 1, 33);
                    RelativeSizeSpan enlargeSpan = new RelativeSizeSpan(1.3f);
                    absssb.setSpan(enlargeSpan, markerPos + 1, markerPos + 2, 33);
                    StyleSpan styleSpan = new StyleSpan(0);
                    absssb.setSpan(styleSpan, markerPos + 1, markerPos + 2, 33);
                    Typeface markerFont = ResourcesCompat.getFont(instance, R.font.oracle2);
                    absssb.setSpan(new TypefaceSpan(markerFont), markerPos + 1, markerPos + 2, 33);
                    styleSpan = new StyleSpan(Typeface.BOLD);
                    absssb.setSpan(styleSpan, markerPos + 1, markerPos + 2, 33);
                    // color is reused here for theme slot 4, the marker colour.
                    color = AppUtils.themeColor(4);
                    absssb.setSpan(new ForegroundColorSpan(color), markerPos + 1, markerPos + 2, 33);
                    // The loop stops once the last collected marker has been styled.
                    if (markerIndex != lastMarkerIndex) {
                        ++markerIndex;
                    } else {
                        break;
                    }
                }
            }
        }

        content.setText(absssb);
        // The title, body and grid each get their own detector, with listener ids 1400, 1401 and
        // 1402.
        final SwipeDetector swipeDetector2 = new SwipeDetector(this, new ScreenGestureListener(1400));
        ab.setOnTouchListener(new ActivityTouchListener(swipeDetector2, 24));
        final SwipeDetector swipeDetector3 = new SwipeDetector(this, new ScreenGestureListener(1401));
        content.setOnTouchListener(new TouchDispatcher(swipeDetector3, 27));
        GridView gridView0 = (GridView) findViewById(R.id.rpcom);
        // The command grid gets an empty command array, and its id 1402 matches the grid's swipe
        // listener below.
        AppUtils.setupCommandGrid(gridView0, new String[0], AppUtils.themeColor(14), AppUtils.themeColor(19), 1402);
        final SwipeDetector swipeDetector1 = new SwipeDetector(this, new ScreenGestureListener(1402));
        gridView0.setOnTouchListener(new ActivityTouchListener(swipeDetector1, 25));
    }
}
